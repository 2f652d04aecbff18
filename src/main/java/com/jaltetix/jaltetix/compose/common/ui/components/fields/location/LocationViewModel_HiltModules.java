/*
 * Registers LocationViewModel in two Dagger map multibindings under the same lazy class key.
 * BindsModule maps the key to the view model as a ViewModel, and KeyModule maps it to the constant
 * true.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.location;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LocationViewModel_HiltModules {
  /**
   * Private, so only the nested modules are used and this holder is never instantiated.
   */
  private LocationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LocationViewModel.class)
    public abstract ViewModel binds(LocationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LocationViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
