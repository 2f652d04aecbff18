/*
 * Supplies KeyModule's boolean map entry for ImageFieldViewModel through one shared factory; get()
 * and provide() both return the module's constant true, with get() boxing it.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.image;

import dagger.internal.Factory;

public final class ImageFieldViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ImageFieldViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ImageFieldViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is built the first time create() touches this class, and JVM class
   * initialization guarantees that happens only once.
   */
  private static final class InstanceHolder {
    static final ImageFieldViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ImageFieldViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
