/*
 * Supplies the constant true key-set entry for ComponentDetailViewModel as a Factory<Boolean>.
 * create always returns one shared instance, held in a nested class that the JVM initializes on
 * first use. Both get and the static provide delegate to KeyModule.provide.
 */
package com.jaltetix.jaltetix.compose.base.ui.componentdetail;

import dagger.internal.Factory;

public final class ComponentDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ComponentDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ComponentDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ComponentDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ComponentDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
