/*
 * Produces ComponentDetailViewModel objects in two stages. First, newInstance runs the constructor
 * with a Repository and a CheckBannerVisibilityUseCase. Then the adManager field is assigned
 * through ComponentDetailViewModel_MembersInjector. get performs both stages with values pulled
 * from the three providers, so the view model is fully populated before it is returned. create
 * just stores the providers.
 */
package com.jaltetix.jaltetix.compose.base.ui.componentdetail;

import com.jaltetix.core.data.repository.Repository;
import com.jaltetix.jaltetix.compose.base.domain.usecase.CheckBannerVisibilityUseCase;
import com.jaltetix.jaltetix.compose.chat.service.AdManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ComponentDetailViewModel_Factory implements Factory<ComponentDetailViewModel> {
  private final Provider<Repository> repositoryProvider;

  private final Provider<CheckBannerVisibilityUseCase> checkBannerVisibilityProvider;

  private final Provider<AdManager> adManagerProvider;

  private ComponentDetailViewModel_Factory(Provider<Repository> repositoryProvider,
      Provider<CheckBannerVisibilityUseCase> checkBannerVisibilityProvider,
      Provider<AdManager> adManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.checkBannerVisibilityProvider = checkBannerVisibilityProvider;
    this.adManagerProvider = adManagerProvider;
  }

  @Override
  public ComponentDetailViewModel get() {
    // Constructor arguments go in order: repository first, then the banner-visibility use case.
    ComponentDetailViewModel instance = newInstance(repositoryProvider.get(), checkBannerVisibilityProvider.get());
    // The field assignment must follow construction because it writes to the built instance.
    // Calling newInstance alone leaves adManager unset.
    ComponentDetailViewModel_MembersInjector.injectAdManager(instance, adManagerProvider.get());
    return instance;
  }

  public static ComponentDetailViewModel_Factory create(Provider<Repository> repositoryProvider,
      Provider<CheckBannerVisibilityUseCase> checkBannerVisibilityProvider,
      Provider<AdManager> adManagerProvider) {
    return new ComponentDetailViewModel_Factory(repositoryProvider, checkBannerVisibilityProvider, adManagerProvider);
  }

  public static ComponentDetailViewModel newInstance(Repository repository,
      CheckBannerVisibilityUseCase checkBannerVisibilityUseCase) {
    return new ComponentDetailViewModel(repository, checkBannerVisibilityUseCase);
  }
}
