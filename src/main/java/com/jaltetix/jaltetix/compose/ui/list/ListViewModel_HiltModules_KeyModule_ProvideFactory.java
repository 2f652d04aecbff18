/*
 * Wraps ListViewModel_HiltModules.KeyModule.provide as a stateless Dagger factory; get and the
 * static provide both return its class-name string after a null check.
 */
package com.jaltetix.jaltetix.compose.ui.list;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ListViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * Created lazily on the first create call through holder-class initialization, so every caller
     * shares this one instance.
     */
    private static final ListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
