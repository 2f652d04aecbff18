/*
 * Supplies a CacheKeyManager to the dependency graph. create() stores the module and a Provider of
 * the application Context. Each get() fetches that context and calls
 * ServiceModule.providesCacheKeyManager. Nothing is held between calls, so whether callers share
 * one instance depends only on what the module method returns.
 */
package com.jaltetix.jaltetix.compose.base.di;

import android.content.Context;

import com.jaltetix.jaltetix.compose.base.service.CacheKeyManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ServiceModule_ProvidesCacheKeyManagerFactory implements Factory<CacheKeyManager> {
  private final ServiceModule module;

  private final Provider<Context> appContextProvider;

  private ServiceModule_ProvidesCacheKeyManagerFactory(ServiceModule module,
      Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public CacheKeyManager get() {
    // The application context is taken from its provider on each call.
    return providesCacheKeyManager(module, appContextProvider.get());
  }

  public static ServiceModule_ProvidesCacheKeyManagerFactory create(ServiceModule module,
      Provider<Context> appContextProvider) {
    return new ServiceModule_ProvidesCacheKeyManagerFactory(module, appContextProvider);
  }

  public static CacheKeyManager providesCacheKeyManager(ServiceModule instance, Context appContext) {
    // A null return from the module method throws instead of reaching the caller. The static form
    // needs no factory instance.
    return Preconditions.checkNotNullFromProvides(instance.providesCacheKeyManager(appContext));
  }
}
