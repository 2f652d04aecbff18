/*
 * Wraps KeyModule.provide() as a Dagger Factory of Boolean for the MoreOptionsViewModel key entry.
 * create() always returns the same shared instance.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.moreoptions;

import dagger.internal.Factory;

public final class MoreOptionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive true from provide() into a Boolean.
    return provide();
  }

  public static MoreOptionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MoreOptionsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder on the first INSTANCE read, so the single factory is built
   * once and thread-safely.
   */
  private static final class InstanceHolder {
    static final MoreOptionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MoreOptionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
