/*
 * Builds CheckBannerVisibilityUseCase objects for the Dagger graph from two providers, one for
 * CacheKeyManager and one for PermissionsService. The get path pulls a value from each provider on
 * every call and hands both to newInstance, which is the only place the constructor is invoked.
 * create only wraps the providers and resolves nothing.
 */
package com.jaltetix.jaltetix.compose.base.domain.usecase;

import com.jaltetix.jaltetix.compose.base.service.CacheKeyManager;
import com.jaltetix.jaltetix.compose.base.service.PermissionsService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CheckBannerVisibilityUseCase_Factory implements Factory<CheckBannerVisibilityUseCase> {
  private final Provider<CacheKeyManager> cacheKeyManagerProvider;

  private final Provider<PermissionsService> permissionsServiceProvider;

  private CheckBannerVisibilityUseCase_Factory(Provider<CacheKeyManager> cacheKeyManagerProvider,
      Provider<PermissionsService> permissionsServiceProvider) {
    this.cacheKeyManagerProvider = cacheKeyManagerProvider;
    this.permissionsServiceProvider = permissionsServiceProvider;
  }

  @Override
  public CheckBannerVisibilityUseCase get() {
    // Arguments are fetched in constructor order: cache key manager first, then permissions
    // service.
    return newInstance(cacheKeyManagerProvider.get(), permissionsServiceProvider.get());
  }

  public static CheckBannerVisibilityUseCase_Factory create(
      Provider<CacheKeyManager> cacheKeyManagerProvider,
      Provider<PermissionsService> permissionsServiceProvider) {
    return new CheckBannerVisibilityUseCase_Factory(cacheKeyManagerProvider, permissionsServiceProvider);
  }

  public static CheckBannerVisibilityUseCase newInstance(CacheKeyManager cacheKeyManager,
      PermissionsService permissionsService) {
    return new CheckBannerVisibilityUseCase(cacheKeyManager, permissionsService);
  }
}
