/*
 * Registers AsyncContainerViewModel with Hilt's view-model multibindings. BindsModule contributes
 * the view model to a map of ViewModel keyed by its fully qualified class name, while KeyModule
 * adds the same class-name string to a set of strings.
 */
package com.jaltetix.jaltetix.compose.common.ui.components;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AsyncContainerViewModel_HiltModules {
  /**
   * Private so this holder of nested modules is never instantiated.
   */
  private AsyncContainerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds needs no method body: Dagger supplies AsyncContainerViewModel's own binding as the map
     * value under this string key.
     */
    @Binds
    @IntoMap
    @StringKey("com.jaltetix.jaltetix.compose.common.ui.components.AsyncContainerViewModel")
    public abstract ViewModel binds(AsyncContainerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes one element to a Set<String> multibinding; the string equals the StringKey used
     * in BindsModule.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.jaltetix.jaltetix.compose.common.ui.components.AsyncContainerViewModel";
    }
  }
}
