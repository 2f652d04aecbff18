/*
 * Declares two Dagger modules keyed by ColorFieldViewModel's class: BindsModule adds the view
 * model to a map of ViewModel, and KeyModule adds true to a boolean map under the same class key.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.color;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ColorFieldViewModel_HiltModules {
  private ColorFieldViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ColorFieldViewModel.class)
    public abstract ViewModel binds(ColorFieldViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
            ColorFieldViewModel.class
    )
    public static boolean provide() {
      return true;
    }
  }
}
