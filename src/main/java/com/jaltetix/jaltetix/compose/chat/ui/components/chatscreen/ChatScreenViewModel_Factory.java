/*
 * Builds ChatScreenViewModel instances in two steps. First the seven use-case providers feed the
 * constructor through newInstance; then the ChatAdManager is set on the finished object through
 * the members injector's static setter. create only stores the eight providers, and no dependency
 * is requested until get runs. Each get call asks every provider again, so two view models share
 * an object only if the provider itself returns the same one.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen;

import com.jaltetix.jaltetix.compose.chat.domain.usecase.GetChatRoomUseCase;
import com.jaltetix.jaltetix.compose.chat.domain.usecase.GetDraftUseCase;
import com.jaltetix.jaltetix.compose.chat.domain.usecase.InitialiseWebSocketUseCase;
import com.jaltetix.jaltetix.compose.chat.domain.usecase.JoinChannelUseCase;
import com.jaltetix.jaltetix.compose.chat.domain.usecase.PushWebSocketEventUseCase;
import com.jaltetix.jaltetix.compose.chat.domain.usecase.SaveDraftUseCase;
import com.jaltetix.jaltetix.compose.chat.domain.usecase.SendMediaUseCase;
import com.jaltetix.jaltetix.compose.chat.service.ChatAdManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChatScreenViewModel_Factory implements Factory<ChatScreenViewModel> {
  private final Provider<GetDraftUseCase> getDraftProvider;

  private final Provider<SaveDraftUseCase> saveDraftProvider;

  private final Provider<GetChatRoomUseCase> getChatRoomProvider;

  private final Provider<InitialiseWebSocketUseCase> initialiseWebSocketProvider;

  private final Provider<JoinChannelUseCase> joinChannelProvider;

  private final Provider<PushWebSocketEventUseCase> pushWebSocketEventProvider;

  private final Provider<SendMediaUseCase> sendMediaProvider;

  /**
   * Kept apart from the other providers because adManager is set as a field, not passed as a
   * constructor argument.
   */
  private final Provider<ChatAdManager> adManagerProvider;

  private ChatScreenViewModel_Factory(Provider<GetDraftUseCase> getDraftProvider,
      Provider<SaveDraftUseCase> saveDraftProvider,
      Provider<GetChatRoomUseCase> getChatRoomProvider,
      Provider<InitialiseWebSocketUseCase> initialiseWebSocketProvider,
      Provider<JoinChannelUseCase> joinChannelProvider,
      Provider<PushWebSocketEventUseCase> pushWebSocketEventProvider,
      Provider<SendMediaUseCase> sendMediaProvider, Provider<ChatAdManager> adManagerProvider) {
    this.getDraftProvider = getDraftProvider;
    this.saveDraftProvider = saveDraftProvider;
    this.getChatRoomProvider = getChatRoomProvider;
    this.initialiseWebSocketProvider = initialiseWebSocketProvider;
    this.joinChannelProvider = joinChannelProvider;
    this.pushWebSocketEventProvider = pushWebSocketEventProvider;
    this.sendMediaProvider = sendMediaProvider;
    this.adManagerProvider = adManagerProvider;
  }

  @Override
  public ChatScreenViewModel get() {
    // newInstance takes plain values, so callers that already hold the use cases can build the
    // view model without providers.
    ChatScreenViewModel instance = newInstance(getDraftProvider.get(), saveDraftProvider.get(), getChatRoomProvider.get(), initialiseWebSocketProvider.get(), joinChannelProvider.get(), pushWebSocketEventProvider.get(), sendMediaProvider.get());
    // This runs only after the constructor returns, so nothing in ChatScreenViewModel's
    // constructor or field initializers can use adManager. Any initializer value for that field is
    // overwritten here.
    ChatScreenViewModel_MembersInjector.injectAdManager(instance, adManagerProvider.get());
    return instance;
  }

  /**
   * Only stores the providers. They must be passed in this exact order, since each position
   * expects its own use-case type.
   */
  public static ChatScreenViewModel_Factory create(Provider<GetDraftUseCase> getDraftProvider,
      Provider<SaveDraftUseCase> saveDraftProvider,
      Provider<GetChatRoomUseCase> getChatRoomProvider,
      Provider<InitialiseWebSocketUseCase> initialiseWebSocketProvider,
      Provider<JoinChannelUseCase> joinChannelProvider,
      Provider<PushWebSocketEventUseCase> pushWebSocketEventProvider,
      Provider<SendMediaUseCase> sendMediaProvider, Provider<ChatAdManager> adManagerProvider) {
    return new ChatScreenViewModel_Factory(getDraftProvider, saveDraftProvider, getChatRoomProvider, initialiseWebSocketProvider, joinChannelProvider, pushWebSocketEventProvider, sendMediaProvider, adManagerProvider);
  }

  /**
   * Leaves adManager unset, so a caller using this directly must follow it with injectAdManager,
   * as get does.
   */
  public static ChatScreenViewModel newInstance(GetDraftUseCase getDraftUseCase,
      SaveDraftUseCase saveDraftUseCase, GetChatRoomUseCase getChatRoomUseCase,
      InitialiseWebSocketUseCase initialiseWebSocketUseCase, JoinChannelUseCase joinChannelUseCase,
      PushWebSocketEventUseCase pushWebSocketEventUseCase, SendMediaUseCase sendMediaUseCase) {
    return new ChatScreenViewModel(getDraftUseCase, saveDraftUseCase, getChatRoomUseCase, initialiseWebSocketUseCase, joinChannelUseCase, pushWebSocketEventUseCase, sendMediaUseCase);
  }
}
