/*
 * Exposes KeyModule's class-name string as a Dagger Factory. The factory is stateless, so create
 * hands out one shared instance, and get and the static provide return the same string after a
 * null check.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DynamicSelectViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DynamicSelectViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is initialized only when first touched, so the shared instance is created
    // lazily with no explicit locking.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the module returns null, keeping null out of the contributed set.
    return Preconditions.checkNotNullFromProvides(DynamicSelectViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final DynamicSelectViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DynamicSelectViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
