/*
 * Registers EmbeddedListViewModel in two Hilt maps, both keyed lazily by its class: BindsModule
 * puts the view model in as a ViewModel, and KeyModule puts a boolean under the same key.
 */
package com.jaltetix.jaltetix.compose.common.ui.components;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EmbeddedListViewModel_HiltModules {
  private EmbeddedListViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EmbeddedListViewModel.class)
    public abstract ViewModel binds(EmbeddedListViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EmbeddedListViewModel.class)
    public static boolean provide() {
      // The value is the constant true for every such entry, so only the class key tells entries
      // apart.
      return true;
    }
  }
}
