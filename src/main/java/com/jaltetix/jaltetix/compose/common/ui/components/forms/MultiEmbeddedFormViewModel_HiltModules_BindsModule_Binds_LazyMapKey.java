/*
 * Holds the fully qualified class name used as the lazy map key for the BindsModule entry of
 * MultiEmbeddedFormViewModel.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.forms;

public final class MultiEmbeddedFormViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.jaltetix.jaltetix.compose.common.ui.components.forms.MultiEmbeddedFormViewModel";

  static MultiEmbeddedFormViewModel keepFieldType;
}
