/*
 * Keeps the class-name string for the binds map key, alongside a typed null field referencing
 * AsyncContainerViewModel.
 */
package com.jaltetix.jaltetix.compose.base.ui.components;

public final class AsyncContainerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.jaltetix.jaltetix.compose.base.ui.components.AsyncContainerViewModel";

  static AsyncContainerViewModel keepFieldType = null;
}
