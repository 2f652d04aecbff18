/*
 * Supplies KeyModule's boolean map entry for DynamicSelectViewModel through one shared factory;
 * get() and provide() both return the module's constant true, with get() boxing it.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.dynamicselect;

import dagger.internal.Factory;

public final class DynamicSelectViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DynamicSelectViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DynamicSelectViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is built the first time create() touches this class, and JVM class
   * initialization guarantees that happens only once.
   */
  private static final class InstanceHolder {
    static final DynamicSelectViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DynamicSelectViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
