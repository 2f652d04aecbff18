/*
 * Holds ColorFieldViewModel's fully qualified name as a string, matching the class that KeyModule
 * uses as its lazy map key.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.color;

public final class ColorFieldViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ColorFieldViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jaltetix.jaltetix.compose.common.ui.components.fields.color.ColorFieldViewModel";
}
