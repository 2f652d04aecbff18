/*
 * Registers ListViewModel for Hilt view model lookup, binding it into a ViewModel map under its
 * fully qualified class name and adding that name to a string set.
 */
package com.jaltetix.jaltetix.compose.ui.list;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ListViewModel_HiltModules {
  private ListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.jaltetix.jaltetix.compose.ui.list.ListViewModel")
    public abstract ViewModel binds(ListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Has to equal the StringKey on binds character for character, or the set and the map would
      // name different keys.
      return "com.jaltetix.jaltetix.compose.ui.list.ListViewModel";
    }
  }
}
