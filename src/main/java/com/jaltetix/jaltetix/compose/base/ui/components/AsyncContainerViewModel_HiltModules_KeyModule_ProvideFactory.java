/*
 * Supplies the constant true map entry for AsyncContainerViewModel as a Factory<Boolean>. create
 * always returns one shared instance, held in a nested class that the JVM initializes on first
 * use. Both get and the static provide delegate to KeyModule.provide.
 */
package com.jaltetix.jaltetix.compose.base.ui.components;

import dagger.internal.Factory;

public final class AsyncContainerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AsyncContainerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AsyncContainerViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AsyncContainerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AsyncContainerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
