/*
 * Holds the class-name string that stands in for KeyModule's LazyClassKey, matching
 * PollOptionsViewModel's fully qualified name.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.polloptions;

public final class PollOptionsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.jaltetix.jaltetix.compose.chat.ui.components.polloptions.PollOptionsViewModel";

  static PollOptionsViewModel keepFieldType;
}
