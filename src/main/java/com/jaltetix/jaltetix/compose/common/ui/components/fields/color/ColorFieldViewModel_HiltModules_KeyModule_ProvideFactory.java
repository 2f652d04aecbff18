/*
 * Supplies KeyModule's boolean map entry for ColorFieldViewModel through one shared factory; get()
 * and provide() both return the module's constant true, with get() boxing it.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.color;

import dagger.internal.Factory;

public final class ColorFieldViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ColorFieldViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ColorFieldViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is built the first time create() touches this class, and JVM class
   * initialization guarantees that happens only once.
   */
  private static final class InstanceHolder {
    static final ColorFieldViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ColorFieldViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
