/*
 * Sets ChatScreenViewModel's adManager field. injectMembers pulls a ChatAdManager from the stored
 * provider on each call, while the factory calls the static injectAdManager directly after
 * construction.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen;

import com.jaltetix.jaltetix.compose.chat.service.ChatAdManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ChatScreenViewModel_MembersInjector implements MembersInjector<ChatScreenViewModel> {
  private final Provider<ChatAdManager> adManagerProvider;

  private ChatScreenViewModel_MembersInjector(Provider<ChatAdManager> adManagerProvider) {
    this.adManagerProvider = adManagerProvider;
  }

  @Override
  public void injectMembers(ChatScreenViewModel instance) {
    injectAdManager(instance, adManagerProvider.get());
  }

  public static MembersInjector<ChatScreenViewModel> create(
      Provider<ChatAdManager> adManagerProvider) {
    return new ChatScreenViewModel_MembersInjector(adManagerProvider);
  }

  /**
   * This is a direct field write, so adManager must not be private and the view model class must
   * stay in this package.
   */
  public static void injectAdManager(ChatScreenViewModel instance, ChatAdManager adManager) {
    instance.adManager = adManager;
  }
}
