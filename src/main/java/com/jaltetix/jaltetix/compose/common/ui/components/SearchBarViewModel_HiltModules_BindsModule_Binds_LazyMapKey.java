/*
 * Holds SearchBarViewModel's fully qualified name as a string for the BindsModule lazy class-key
 * entry, beside a field typed with that class.
 */
package com.jaltetix.jaltetix.compose.common.ui.components;

public final class SearchBarViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.jaltetix.jaltetix.compose.common.ui.components.SearchBarViewModel";

  static SearchBarViewModel keepFieldType;
}
