/*
 * Holds DynamicSelectViewModel's fully qualified name as a string, matching the class that
 * KeyModule uses as its lazy map key.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.dynamicselect;

public final class DynamicSelectViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DynamicSelectViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jaltetix.jaltetix.compose.common.ui.components.fields.dynamicselect.DynamicSelectViewModel";
}
