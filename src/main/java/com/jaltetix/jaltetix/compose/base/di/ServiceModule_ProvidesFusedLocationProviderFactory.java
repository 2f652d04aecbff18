/*
 * Supplies a FusedLocationProviderClient to the dependency graph. create() stores the module and a
 * Provider of the application Context. Each get() fetches that context and calls
 * ServiceModule.providesFusedLocationProvider. Nothing is cached in the factory, so repeated get()
 * calls each reach the module method, and any sharing of one client depends on that method.
 */
package com.jaltetix.jaltetix.compose.base.di;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ServiceModule_ProvidesFusedLocationProviderFactory implements Factory<FusedLocationProviderClient> {
  private final ServiceModule module;

  private final Provider<Context> appContextProvider;

  private ServiceModule_ProvidesFusedLocationProviderFactory(ServiceModule module,
      Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public FusedLocationProviderClient get() {
    // The context is fetched from its provider on every call, not stored when the factory is
    // built.
    return providesFusedLocationProvider(module, appContextProvider.get());
  }

  public static ServiceModule_ProvidesFusedLocationProviderFactory create(ServiceModule module,
      Provider<Context> appContextProvider) {
    return new ServiceModule_ProvidesFusedLocationProviderFactory(module, appContextProvider);
  }

  public static FusedLocationProviderClient providesFusedLocationProvider(ServiceModule instance,
      Context appContext) {
    // The static form can be used without a factory instance. A null return from the module method
    // throws instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.providesFusedLocationProvider(appContext));
  }
}
