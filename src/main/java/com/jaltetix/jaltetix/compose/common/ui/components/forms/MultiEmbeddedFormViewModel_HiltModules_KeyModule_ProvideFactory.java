/*
 * Supplies the constant true map value for MultiEmbeddedFormViewModel's KeyModule entry. create
 * returns one shared instance, and get boxes the result of provide, which delegates to
 * KeyModule.provide.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.forms;

import dagger.internal.Factory;

public final class MultiEmbeddedFormViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MultiEmbeddedFormViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MultiEmbeddedFormViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized only when create first touches INSTANCE, so the single shared
   * instance is created lazily and exactly once.
   */
  private static final class InstanceHolder {
    static final MultiEmbeddedFormViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MultiEmbeddedFormViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
