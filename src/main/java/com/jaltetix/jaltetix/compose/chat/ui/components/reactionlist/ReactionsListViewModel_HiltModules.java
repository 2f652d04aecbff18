/*
 * Declares two Dagger modules under the same lazy class key. BindsModule puts the
 * ReactionsListViewModel into a ViewModel map, and KeyModule puts the value true under that key
 * into a boolean map. The private constructors keep the holder class and BindsModule from being
 * instantiated.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.reactionlist;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Dagger modules that register {@link ReactionsListViewModel} in the view model map.
 */
public final class ReactionsListViewModel_HiltModules {
  private ReactionsListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReactionsListViewModel.class)
    public abstract ViewModel binds(ReactionsListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReactionsListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
