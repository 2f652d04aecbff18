/*
 * Fills ChatActivity's adManager field after the activity already exists. create wraps a provider,
 * and each injectMembers call draws one ChatAdManager from it and hands it to injectAdManager.
 */
package com.jaltetix.jaltetix.compose.chat.ui;

import com.jaltetix.jaltetix.compose.chat.service.ChatAdManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ChatActivity_MembersInjector implements MembersInjector<ChatActivity> {
  private final Provider<ChatAdManager> adManagerProvider;

  private ChatActivity_MembersInjector(Provider<ChatAdManager> adManagerProvider) {
    this.adManagerProvider = adManagerProvider;
  }

  @Override
  public void injectMembers(ChatActivity instance) {
    injectAdManager(instance, adManagerProvider.get());
  }

  public static MembersInjector<ChatActivity> create(Provider<ChatAdManager> adManagerProvider) {
    return new ChatActivity_MembersInjector(adManagerProvider);
  }

  /**
   * This writes the field directly, so adManager must not be private and ChatActivity must stay in
   * this package.
   */
  public static void injectAdManager(ChatActivity instance, ChatAdManager adManager) {
    instance.adManager = adManager;
  }
}
