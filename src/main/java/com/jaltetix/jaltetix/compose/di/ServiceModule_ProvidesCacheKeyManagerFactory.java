/*
 * Supplies a CacheKeyManager to Dagger by calling ServiceModule's providesCacheKeyManager with the
 * application Context, which is pulled from a provider on each get call.
 */
package com.jaltetix.jaltetix.compose.di;

import android.content.Context;

import com.jaltetix.jaltetix.compose.service.CacheKeyManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvidesCacheKeyManagerFactory implements Factory<CacheKeyManager> {
  private final ServiceModule module;

  private final Provider<Context> appContextProvider;

  public ServiceModule_ProvidesCacheKeyManagerFactory(ServiceModule module,
      Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public CacheKeyManager get() {
    // A Context is requested from the provider on every call, and no result is cached here.
    return providesCacheKeyManager(module, appContextProvider.get());
  }

  public static ServiceModule_ProvidesCacheKeyManagerFactory create(ServiceModule module,
      Provider<Context> appContextProvider) {
    return new ServiceModule_ProvidesCacheKeyManagerFactory(module, appContextProvider);
  }

  public static CacheKeyManager providesCacheKeyManager(ServiceModule instance,
      Context appContext) {
    // checkNotNullFromProvides throws if the module method returns null, so a missing manager
    // fails here rather than later where it is used.
    return Preconditions.checkNotNullFromProvides(instance.providesCacheKeyManager(appContext));
  }
}
