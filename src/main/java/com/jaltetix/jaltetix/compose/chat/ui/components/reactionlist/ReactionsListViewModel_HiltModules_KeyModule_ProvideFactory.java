/*
 * Supplies KeyModule's boolean map value through one shared factory whose get boxes the result of
 * KeyModule.provide.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.reactionlist;

import dagger.internal.Factory;

public final class ReactionsListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReactionsListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is initialized only on first access, so the single instance is created
    // once, on first use, under the JVM's class-initialization locking.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReactionsListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ReactionsListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReactionsListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
