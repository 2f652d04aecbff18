/*
 * Supplies KeyModule's constant true for CreatePollViewModel. get boxes it because the factory is
 * typed Factory<Boolean>.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.createpoll;

import dagger.internal.Factory;

public final class CreatePollViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CreatePollViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CreatePollViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * One stateless factory is shared, built when create first touches this holder.
   */
  private static final class InstanceHolder {
    static final CreatePollViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreatePollViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
