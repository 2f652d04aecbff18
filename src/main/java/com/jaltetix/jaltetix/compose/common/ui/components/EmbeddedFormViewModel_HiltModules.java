/*
 * Registers EmbeddedFormViewModel with Hilt's view-model multibindings. BindsModule adds the view
 * model to a map of ViewModel keyed by its fully qualified class name, and KeyModule adds that
 * same class-name string to a set of strings.
 */
package com.jaltetix.jaltetix.compose.common.ui.components;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class EmbeddedFormViewModel_HiltModules {
  /**
   * Private so this container of nested modules cannot be instantiated.
   */
  private EmbeddedFormViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds has no body: Dagger uses EmbeddedFormViewModel's own binding as the map value stored
     * under this string key.
     */
    @Binds
    @IntoMap
    @StringKey("com.jaltetix.jaltetix.compose.common.ui.components.EmbeddedFormViewModel")
    public abstract ViewModel binds(EmbeddedFormViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes one string to a Set<String> multibinding, matching the StringKey used in
     * BindsModule.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.jaltetix.jaltetix.compose.common.ui.components.EmbeddedFormViewModel";
    }
  }
}
