/*
 * Exposes KeyModule's boolean as a Dagger factory. create returns one shared, stateless instance,
 * built when the nested holder class is first used, and get boxes the result of provide.
 */
package com.jaltetix.jaltetix.compose.common.ui.components;

import dagger.internal.Factory;

public final class SearchBarViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SearchBarViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SearchBarViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SearchBarViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SearchBarViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
