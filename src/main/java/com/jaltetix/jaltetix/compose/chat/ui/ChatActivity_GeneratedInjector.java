/*
 * Declares the single method that injects dependencies into a ChatActivity.
 */
package com.jaltetix.jaltetix.compose.chat.ui;

public interface ChatActivity_GeneratedInjector {
  void injectChatActivity(ChatActivity chatActivity);
}
