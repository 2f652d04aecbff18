/*
 * Holds the fully qualified class name used as the lazy map key for the KeyModule entry of
 * EmbeddedFormViewModel.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.forms;

public final class EmbeddedFormViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.jaltetix.jaltetix.compose.common.ui.components.forms.EmbeddedFormViewModel";

  static EmbeddedFormViewModel keepFieldType;
}
