/*
 * Holds CreatePollViewModel's full class name as the string key for the binds map entry.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.createpoll;

public final class CreatePollViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static CreatePollViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jaltetix.jaltetix.compose.chat.ui.components.createpoll.CreatePollViewModel";
}
