/*
 * Registers PollOptionsViewModel in two Dagger map multibindings keyed lazily by class. KeyModule
 * contributes a key entry, and BindsModule maps that key to the concrete view model as a
 * ViewModel.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.polloptions;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PollOptionsViewModel_HiltModules {
  private PollOptionsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PollOptionsViewModel.class)
    public static boolean provide() {
      // Always true, so entries in this map differ only by their key.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PollOptionsViewModel.class)
    public abstract ViewModel binds(PollOptionsViewModel vm);
  }
}
