/*
 * Exposes the true value from VideoFieldViewModel_HiltModules.KeyModule as a Dagger Factory of
 * Boolean, and create always returns one shared instance.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.video;

import dagger.internal.Factory;

public final class VideoFieldViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VideoFieldViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VideoFieldViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the JVM initializes INSTANCE once, on the first create call, with no explicit
   * locking needed.
   */
  private static final class InstanceHolder {
    static final VideoFieldViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VideoFieldViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
