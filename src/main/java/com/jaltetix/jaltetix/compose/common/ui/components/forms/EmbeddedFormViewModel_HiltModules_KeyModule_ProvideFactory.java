/*
 * Supplies the constant true map value for EmbeddedFormViewModel's KeyModule entry. create returns
 * one shared instance, and get boxes the result of provide, which delegates to KeyModule.provide.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.forms;

import dagger.internal.Factory;

public final class EmbeddedFormViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EmbeddedFormViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EmbeddedFormViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized only when create first reads INSTANCE, so the single instance
   * is built lazily by class loading.
   */
  private static final class InstanceHolder {
    static final EmbeddedFormViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EmbeddedFormViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
