/*
 * Builds ComponentDetailViewModel from a Repository and a CheckBannerVisibilityUseCase, each
 * fetched from its provider at get time and passed to newInstance in that order.
 */
package com.jaltetix.jaltetix.compose.ui.componentdetail;

import com.jaltetix.core.data.repository.Repository;
import com.jaltetix.jaltetix.compose.domain.usecase.CheckBannerVisibilityUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ComponentDetailViewModel_Factory implements Factory<ComponentDetailViewModel> {
  private final Provider<Repository> repositoryProvider;

  /**
   * Supplies the banner visibility check that the view model receives as its second constructor
   * argument.
   */
  private final Provider<CheckBannerVisibilityUseCase> checkBannerVisibilityProvider;

  public ComponentDetailViewModel_Factory(Provider<Repository> repositoryProvider,
      Provider<CheckBannerVisibilityUseCase> checkBannerVisibilityProvider) {
    this.repositoryProvider = repositoryProvider;
    this.checkBannerVisibilityProvider = checkBannerVisibilityProvider;
  }

  @Override
  public ComponentDetailViewModel get() {
    // No instance is kept, so every get constructs a new view model with freshly requested
    // dependencies.
    return newInstance(repositoryProvider.get(), checkBannerVisibilityProvider.get());
  }

  public static ComponentDetailViewModel_Factory create(
      Provider<Repository> repositoryProvider,
      Provider<CheckBannerVisibilityUseCase> checkBannerVisibilityProvider) {
    return new ComponentDetailViewModel_Factory(repositoryProvider, checkBannerVisibilityProvider);
  }

  /**
   * newInstance lets a caller that already holds both dependencies build the view model without
   * going through providers.
   */
  public static ComponentDetailViewModel newInstance(Repository repository,
      CheckBannerVisibilityUseCase checkBannerVisibility) {
    return new ComponentDetailViewModel(repository, checkBannerVisibility);
  }
}
