/*
 * Registers ComponentDetailViewModel for Hilt's view model lookup: BindsModule puts it into a
 * ViewModel map keyed by its fully qualified class name, and KeyModule adds that same name to a
 * string set.
 */
package com.jaltetix.jaltetix.compose.ui.componentdetail;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ComponentDetailViewModel_HiltModules {
  private ComponentDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.jaltetix.jaltetix.compose.ui.componentdetail.ComponentDetailViewModel")
    public abstract ViewModel binds(ComponentDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must match the StringKey on binds exactly, or the set entry and the map key would name
      // different classes.
      return "com.jaltetix.jaltetix.compose.ui.componentdetail.ComponentDetailViewModel";
    }
  }
}
