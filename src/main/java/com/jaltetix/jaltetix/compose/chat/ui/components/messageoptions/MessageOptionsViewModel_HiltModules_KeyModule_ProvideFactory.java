/*
 * Wraps KeyModule.provide() as a Dagger Factory of Boolean, so the MessageOptionsViewModel key
 * entry can be supplied like any other binding. create() hands out one shared instance.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.messageoptions;

import dagger.internal.Factory;

public final class MessageOptionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive true from provide() into a Boolean.
    return provide();
  }

  public static MessageOptionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MessageOptionsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is initialized the first time create() reads INSTANCE, so the JVM builds the single
   * factory once, thread-safely, on first use.
   */
  private static final class InstanceHolder {
    static final MessageOptionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MessageOptionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
