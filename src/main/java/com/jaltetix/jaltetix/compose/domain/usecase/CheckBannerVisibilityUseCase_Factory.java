/*
 * Creates CheckBannerVisibilityUseCase by constructor injection: get pulls a CacheKeyManager and a
 * PermissionsService from their providers and passes both to newInstance, which calls the use
 * case's constructor in that order.
 */
package com.jaltetix.jaltetix.compose.domain.usecase;

import com.jaltetix.jaltetix.compose.service.CacheKeyManager;
import com.jaltetix.jaltetix.compose.service.PermissionsService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckBannerVisibilityUseCase_Factory implements Factory<CheckBannerVisibilityUseCase> {
  private final Provider<CacheKeyManager> cacheKeyManagerProvider;

  private final Provider<PermissionsService> permissionsServiceProvider;

  public CheckBannerVisibilityUseCase_Factory(Provider<CacheKeyManager> cacheKeyManagerProvider,
      Provider<PermissionsService> permissionsServiceProvider) {
    this.cacheKeyManagerProvider = cacheKeyManagerProvider;
    this.permissionsServiceProvider = permissionsServiceProvider;
  }

  @Override
  public CheckBannerVisibilityUseCase get() {
    // Both providers are queried on every call, so each get yields a new use case built from
    // whatever instances those providers return.
    return newInstance(cacheKeyManagerProvider.get(), permissionsServiceProvider.get());
  }

  public static CheckBannerVisibilityUseCase_Factory create(
      Provider<CacheKeyManager> cacheKeyManagerProvider,
      Provider<PermissionsService> permissionsServiceProvider) {
    return new CheckBannerVisibilityUseCase_Factory(cacheKeyManagerProvider, permissionsServiceProvider);
  }

  /**
   * newInstance does no null check; it only forwards the two arguments to the constructor.
   */
  public static CheckBannerVisibilityUseCase newInstance(CacheKeyManager cacheKeyManager,
      PermissionsService permissionsService) {
    return new CheckBannerVisibilityUseCase(cacheKeyManager, permissionsService);
  }
}
