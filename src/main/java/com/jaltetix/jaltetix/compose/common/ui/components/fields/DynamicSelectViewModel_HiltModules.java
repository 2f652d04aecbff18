/*
 * Registers DynamicSelectViewModel with Hilt's view-model multibindings. BindsModule places the
 * view model in a map of ViewModel keyed by its fully qualified class name, and KeyModule
 * contributes the identical class-name string to a set of strings.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class DynamicSelectViewModel_HiltModules {
  /**
   * Private so this holder of the two nested modules is never instantiated.
   */
  private DynamicSelectViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds carries no body: Dagger supplies DynamicSelectViewModel's own binding as the value for
     * this string key in the map.
     */
    @Binds
    @IntoMap
    @StringKey("com.jaltetix.jaltetix.compose.common.ui.components.fields.DynamicSelectViewModel")
    public abstract ViewModel binds(DynamicSelectViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds one element to a Set<String> multibinding; the value equals the StringKey in
     * BindsModule.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.jaltetix.jaltetix.compose.common.ui.components.fields.DynamicSelectViewModel";
    }
  }
}
