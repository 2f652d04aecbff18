/*
 * Registers MultiEmbeddedFormViewModel in two Dagger map multibindings sharing one lazy class key.
 * BindsModule maps the key to the instance typed as ViewModel, and KeyModule maps the same key to
 * true.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.forms;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MultiEmbeddedFormViewModel_HiltModules {
  private MultiEmbeddedFormViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(MultiEmbeddedFormViewModel.class)
    public abstract ViewModel binds(MultiEmbeddedFormViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(MultiEmbeddedFormViewModel.class)
    public static boolean provide() {
      // The value is constant true, so the entry carries no data beyond its key.
      return true;
    }
  }
}
