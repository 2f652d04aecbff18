/*
 * Registers CreatePollViewModel under its class key in two maps, one holding the view model as a
 * ViewModel and one holding a constant flag.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.createpoll;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CreatePollViewModel_HiltModules {
  private CreatePollViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CreatePollViewModel.class)
    public abstract ViewModel binds(CreatePollViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true; only which classes appear as keys in this map carries information.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CreatePollViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
