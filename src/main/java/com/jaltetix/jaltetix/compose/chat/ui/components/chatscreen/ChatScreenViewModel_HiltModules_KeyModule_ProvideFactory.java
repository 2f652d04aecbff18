/*
 * Supplies the constant true from KeyModule.provide. get boxes it as a Boolean to satisfy
 * Factory<Boolean>.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen;

import dagger.internal.Factory;

public final class ChatScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChatScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChatScreenViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The shared instance is built on the first create call, when this holder class is initialised;
   * the factory holds no state.
   */
  private static final class InstanceHolder {
    static final ChatScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChatScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
