/*
 * Registers AsyncContainerViewModel in two Dagger map multibindings, both keyed lazily by its
 * class. BindsModule supplies the view model as a ViewModel value. KeyModule adds a constant true
 * entry under the same class key.
 */
package com.jaltetix.jaltetix.compose.base.ui.components;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AsyncContainerViewModel_HiltModules {
  private AsyncContainerViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AsyncContainerViewModel.class)
    public abstract ViewModel binds(AsyncContainerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AsyncContainerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
