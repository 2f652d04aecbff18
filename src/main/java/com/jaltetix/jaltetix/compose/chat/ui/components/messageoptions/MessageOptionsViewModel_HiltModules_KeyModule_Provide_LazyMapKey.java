/*
 * Holds the class-name string that stands in for KeyModule's LazyClassKey, equal to
 * MessageOptionsViewModel's fully qualified name.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.messageoptions;

public final class MessageOptionsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.jaltetix.jaltetix.compose.chat.ui.components.messageoptions.MessageOptionsViewModel";

  static MessageOptionsViewModel keepFieldType;
}
