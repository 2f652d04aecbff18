/*
 * Supplies an AdManager from SingletonModule, whose method takes no arguments, so the factory
 * holds only the module instance.
 */
package com.jaltetix.jaltetix.compose.di;

import com.jaltetix.jaltetix.compose.service.AdManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SingletonModule_ProvidesAdManagerFactory implements Factory<AdManager> {
  private final SingletonModule module;

  public SingletonModule_ProvidesAdManagerFactory(SingletonModule module) {
    this.module = module;
  }

  @Override
  public AdManager get() {
    return providesAdManager(module);
  }

  public static SingletonModule_ProvidesAdManagerFactory create(SingletonModule module) {
    return new SingletonModule_ProvidesAdManagerFactory(module);
  }

  public static AdManager providesAdManager(SingletonModule instance) {
    // The static form lets callers invoke the module method without a factory object, and a null
    // result still throws through checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.providesAdManager());
  }
}
