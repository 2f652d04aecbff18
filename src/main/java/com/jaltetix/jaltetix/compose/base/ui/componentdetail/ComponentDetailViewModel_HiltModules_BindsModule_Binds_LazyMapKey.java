/*
 * Keeps the class-name string for the binds map key, alongside a typed null field that references
 * ComponentDetailViewModel.
 */
package com.jaltetix.jaltetix.compose.base.ui.componentdetail;

public final class ComponentDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.jaltetix.jaltetix.compose.base.ui.componentdetail.ComponentDetailViewModel";

  static ComponentDetailViewModel keepFieldType = null;
}
