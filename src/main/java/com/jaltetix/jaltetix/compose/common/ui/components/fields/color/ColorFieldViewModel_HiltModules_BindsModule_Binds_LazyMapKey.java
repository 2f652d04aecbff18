/*
 * Holds ColorFieldViewModel's fully qualified name as a string, matching the class that
 * BindsModule uses as its lazy map key.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.color;

public final class ColorFieldViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ColorFieldViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jaltetix.jaltetix.compose.common.ui.components.fields.color.ColorFieldViewModel";
}
