/*
 * Declares two Dagger modules keyed by ImageFieldViewModel's class: BindsModule adds the view
 * model to a map of ViewModel, and KeyModule adds true to a boolean map under the same class key.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.image;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ImageFieldViewModel_HiltModules {
  private ImageFieldViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ImageFieldViewModel.class)
    public abstract ViewModel binds(ImageFieldViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
            ImageFieldViewModel.class
    )
    public static boolean provide() {
      return true;
    }
  }
}
