/*
 * Registers EmbeddedFormViewModel in two Dagger map multibindings under the same lazy class key.
 * BindsModule maps the key to the instance typed as ViewModel, and KeyModule maps the key to true.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.forms;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EmbeddedFormViewModel_HiltModules {
  private EmbeddedFormViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(EmbeddedFormViewModel.class)
    public abstract ViewModel binds(EmbeddedFormViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(EmbeddedFormViewModel.class)
    public static boolean provide() {
      // The value is constant true, so the entry carries nothing beyond its key.
      return true;
    }
  }
}
