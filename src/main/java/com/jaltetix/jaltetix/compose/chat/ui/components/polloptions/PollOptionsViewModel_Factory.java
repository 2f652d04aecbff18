/*
 * Builds PollOptionsViewModel instances for Dagger from two providers: one for the poll list use
 * case and one for the option voters use case. create() wraps the providers in a factory, since
 * the constructor is private. Each get() resolves both providers and forwards them to newInstance.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.polloptions;

import com.jaltetix.jaltetix.compose.chat.domain.usecase.GetPollListUseCase;
import com.jaltetix.jaltetix.compose.chat.domain.usecase.GetPollOptionVotersUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PollOptionsViewModel_Factory implements Factory<PollOptionsViewModel> {
  private final Provider<GetPollListUseCase> getPollListProvider;

  private final Provider<GetPollOptionVotersUseCase> getVotersProvider;

  private PollOptionsViewModel_Factory(Provider<GetPollListUseCase> getPollListProvider,
      Provider<GetPollOptionVotersUseCase> getVotersProvider) {
    this.getPollListProvider = getPollListProvider;
    this.getVotersProvider = getVotersProvider;
  }

  @Override
  public PollOptionsViewModel get() {
    // The poll list provider is resolved before the voters provider. Both are asked on every call,
    // so each view model is new.
    return newInstance(getPollListProvider.get(), getVotersProvider.get());
  }

  public static PollOptionsViewModel_Factory create(
      Provider<GetPollListUseCase> getPollListProvider,
      Provider<GetPollOptionVotersUseCase> getVotersProvider) {
    return new PollOptionsViewModel_Factory(getPollListProvider, getVotersProvider);
  }

  /**
   * Static so the view model can be built from ready use cases; the argument order must match the
   * PollOptionsViewModel constructor.
   */
  public static PollOptionsViewModel newInstance(GetPollListUseCase getPollList,
      GetPollOptionVotersUseCase getVoters) {
    return new PollOptionsViewModel(getPollList, getVoters);
  }
}
