/*
 * Registers MapViewModel in two Hilt maps, both keyed lazily by its class: BindsModule puts the
 * view model in as a ViewModel, and KeyModule puts a boolean under the same key.
 */
package com.jaltetix.jaltetix.compose.common.ui.components;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MapViewModel_HiltModules {
  private MapViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MapViewModel.class)
    public abstract ViewModel binds(MapViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MapViewModel.class)
    public static boolean provide() {
      // The value is the constant true for every such entry, so only the key differs.
      return true;
    }
  }
}
