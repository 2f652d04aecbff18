/*
 * Exposes KeyModule's class-name string as a Dagger Factory. With no state to hold, create returns
 * a single shared instance, and both get and the static provide return the string after a null
 * check.
 */
package com.jaltetix.jaltetix.compose.common.ui.components;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EmbeddedFormViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static EmbeddedFormViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is initialized on first access, so the one instance is created lazily
    // without explicit synchronization.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the module returns null rather than letting null enter the set.
    return Preconditions.checkNotNullFromProvides(EmbeddedFormViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final EmbeddedFormViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EmbeddedFormViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
