/*
 * Holds the fully qualified ReactionsListViewModel class name as the string form of the lazy class
 * key used by KeyModule.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.reactionlist;

public final class ReactionsListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.jaltetix.jaltetix.compose.chat.ui.components.reactionlist.ReactionsListViewModel";

  static ReactionsListViewModel keepFieldType;
}
