/*
 * Registers GalleryScrollerViewModel with Hilt's ViewModel maps in the activity-retained
 * component. BindsModule puts the ViewModel itself into the class-keyed ViewModel map, and
 * KeyModule adds the same class key to the key-set map, so both entries share one key.
 */
package com.jaltetix.jaltetix.compose.gallery.ui.imagescroller;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = GalleryScrollerViewModel.class
)
public final class GalleryScrollerViewModel_HiltModules {
  private GalleryScrollerViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(GalleryScrollerViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(GalleryScrollerViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GalleryScrollerViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is constant; the class key is what marks this ViewModel as one Hilt can supply.
      return true;
    }
  }
}
