/*
 * Registers VideoPlayerViewModel in two Dagger map multibindings under one lazy class key.
 * BindsModule maps the key to the instance as a ViewModel, and KeyModule maps the same key to
 * true.
 */
package com.jaltetix.jaltetix.compose.gallery.ui.components;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VideoPlayerViewModel_HiltModules {
  private VideoPlayerViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(VideoPlayerViewModel.class)
    public abstract ViewModel binds(VideoPlayerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(VideoPlayerViewModel.class)
    public static boolean provide() {
      // The value is constant true, so the entry carries nothing beyond its key.
      return true;
    }
  }
}
