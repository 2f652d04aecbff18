/*
 * Holds the class-name string that stands in for BindsModule's LazyClassKey, matching
 * MoreOptionsViewModel's fully qualified name.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.moreoptions;

public final class MoreOptionsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.jaltetix.jaltetix.compose.chat.ui.components.moreoptions.MoreOptionsViewModel";

  static MoreOptionsViewModel keepFieldType;
}
