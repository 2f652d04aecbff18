/*
 * Holds EmbeddedListViewModel's fully qualified name as a string for the KeyModule lazy class-key
 * entry, beside a field typed with that class.
 */
package com.jaltetix.jaltetix.compose.common.ui.components;

public final class EmbeddedListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.jaltetix.jaltetix.compose.common.ui.components.EmbeddedListViewModel";

  static EmbeddedListViewModel keepFieldType;
}
