/*
 * Builds ReactionsListViewModel instances for the dependency graph from two use-case providers.
 * The private constructor forces callers through create, which captures both providers. Each get
 * then resolves them and hands the values to newInstance, which runs the view model's constructor
 * directly.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.reactionlist;

import com.jaltetix.jaltetix.compose.chat.domain.usecase.GetReactionsUseCase;
import com.jaltetix.jaltetix.compose.chat.domain.usecase.GetReactorsUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReactionsListViewModel_Factory implements Factory<ReactionsListViewModel> {
  private final Provider<GetReactionsUseCase> getReactionsProvider;

  private final Provider<GetReactorsUseCase> getReactorsProvider;

  private ReactionsListViewModel_Factory(Provider<GetReactionsUseCase> getReactionsProvider,
      Provider<GetReactorsUseCase> getReactorsProvider) {
    this.getReactionsProvider = getReactionsProvider;
    this.getReactorsProvider = getReactorsProvider;
  }

  @Override
  public ReactionsListViewModel get() {
    // Every call resolves both providers again and constructs a new view model, so whether the use
    // cases are shared depends only on how those providers are scoped.
    return newInstance(getReactionsProvider.get(), getReactorsProvider.get());
  }

  public static ReactionsListViewModel_Factory create(
      Provider<GetReactionsUseCase> getReactionsProvider,
      Provider<GetReactorsUseCase> getReactorsProvider) {
    return new ReactionsListViewModel_Factory(getReactionsProvider, getReactorsProvider);
  }

  public static ReactionsListViewModel newInstance(GetReactionsUseCase getReactions,
      GetReactorsUseCase getReactors) {
    return new ReactionsListViewModel(getReactions, getReactors);
  }
}
