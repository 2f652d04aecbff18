/*
 * Registers ComponentDetailViewModel in two Dagger map multibindings, both keyed lazily by its
 * class. BindsModule exposes the concrete view model as a ViewModel map value. KeyModule adds a
 * constant true entry under the same key into the map marked HiltViewModelMap.KeySet.
 */
package com.jaltetix.jaltetix.compose.base.ui.componentdetail;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ComponentDetailViewModel_HiltModules {
  private ComponentDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ComponentDetailViewModel.class)
    public abstract ViewModel binds(ComponentDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ComponentDetailViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
