/*
 * Builds MessageOptionsViewModel instances for Dagger from two providers, one per constructor
 * dependency. Callers get a factory only through create(), because the constructor is private;
 * each get() then pulls a CopyMessageUseCase and a ReplyUseCase and hands them to newInstance.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.messageoptions;

import com.jaltetix.jaltetix.compose.chat.domain.usecase.CopyMessageUseCase;
import com.jaltetix.jaltetix.compose.chat.domain.usecase.ReplyUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MessageOptionsViewModel_Factory implements Factory<MessageOptionsViewModel> {
  private final Provider<CopyMessageUseCase> copyMessageProvider;

  private final Provider<ReplyUseCase> replyProvider;

  private MessageOptionsViewModel_Factory(Provider<CopyMessageUseCase> copyMessageProvider,
      Provider<ReplyUseCase> replyProvider) {
    this.copyMessageProvider = copyMessageProvider;
    this.replyProvider = replyProvider;
  }

  @Override
  public MessageOptionsViewModel get() {
    // Both providers are asked on every call, so a new view model is built each time. Whether the
    // use cases themselves are shared depends on how those providers are bound.
    return newInstance(copyMessageProvider.get(), replyProvider.get());
  }

  public static MessageOptionsViewModel_Factory create(
      Provider<CopyMessageUseCase> copyMessageProvider, Provider<ReplyUseCase> replyProvider) {
    return new MessageOptionsViewModel_Factory(copyMessageProvider, replyProvider);
  }

  /**
   * Static so the view model can be built from ready dependencies without going through providers.
   */
  public static MessageOptionsViewModel newInstance(CopyMessageUseCase copyMessage,
      ReplyUseCase reply) {
    return new MessageOptionsViewModel(copyMessage, reply);
  }
}
