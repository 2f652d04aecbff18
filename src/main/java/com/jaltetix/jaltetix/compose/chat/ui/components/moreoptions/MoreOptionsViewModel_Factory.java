/*
 * Builds MoreOptionsViewModel instances for Dagger from a single GetRecentMediaUseCase provider.
 * create() is the only way to get a factory, and each get() asks the provider and passes the
 * result to newInstance.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.moreoptions;

import com.jaltetix.jaltetix.compose.chat.domain.usecase.GetRecentMediaUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MoreOptionsViewModel_Factory implements Factory<MoreOptionsViewModel> {
  private final Provider<GetRecentMediaUseCase> getRecentMediaProvider;

  private MoreOptionsViewModel_Factory(
      Provider<GetRecentMediaUseCase> getRecentMediaProvider) {
    this.getRecentMediaProvider = getRecentMediaProvider;
  }

  @Override
  public MoreOptionsViewModel get() {
    // The provider is asked on every call, so each view model is new; whether the use case is
    // shared depends on its binding.
    return newInstance(getRecentMediaProvider.get());
  }

  public static MoreOptionsViewModel_Factory create(
      Provider<GetRecentMediaUseCase> getRecentMediaProvider) {
    return new MoreOptionsViewModel_Factory(getRecentMediaProvider);
  }

  /**
   * Static so the view model can be built from a ready use case without a provider.
   */
  public static MoreOptionsViewModel newInstance(GetRecentMediaUseCase getRecentMedia) {
    return new MoreOptionsViewModel(getRecentMedia);
  }
}
