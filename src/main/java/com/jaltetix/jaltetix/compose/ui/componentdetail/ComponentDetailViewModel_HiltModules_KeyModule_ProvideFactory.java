/*
 * Exposes KeyModule's class-name string as a Dagger factory, and because it has no dependencies,
 * create returns one shared factory object.
 */
package com.jaltetix.jaltetix.compose.ui.componentdetail;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ComponentDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ComponentDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ComponentDetailViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class delays creating the single instance until create first touches it, relying on
   * class initialization for thread safety.
   */
  private static final class InstanceHolder {
    private static final ComponentDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ComponentDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
