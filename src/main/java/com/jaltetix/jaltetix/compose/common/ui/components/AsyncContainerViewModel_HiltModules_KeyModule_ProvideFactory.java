/*
 * Exposes KeyModule's class-name string as a Dagger Factory. The factory holds no state, so create
 * returns one shared instance, and get and the static provide both yield that string after a null
 * check.
 */
package com.jaltetix.jaltetix.compose.common.ui.components;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AsyncContainerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AsyncContainerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is initialized by the JVM on first access, giving a lazily created single
    // instance with no explicit locking.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the module ever returns null instead of passing it into the set.
    return Preconditions.checkNotNullFromProvides(AsyncContainerViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final AsyncContainerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AsyncContainerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
