/*
 * Holds the view model's full class name as a string, the lazy map key for the binds entry.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen;

public final class ChatScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ChatScreenViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen.ChatScreenViewModel";
}
