/*
 * Declares two Dagger modules keyed by DynamicSelectViewModel's class: BindsModule adds the view
 * model to a map of ViewModel, and KeyModule adds true to a boolean map under the same class key.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.dynamicselect;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DynamicSelectViewModel_HiltModules {
  private DynamicSelectViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DynamicSelectViewModel.class)
    public abstract ViewModel binds(DynamicSelectViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
            DynamicSelectViewModel.class
    )
    public static boolean provide() {
      return true;
    }
  }
}
