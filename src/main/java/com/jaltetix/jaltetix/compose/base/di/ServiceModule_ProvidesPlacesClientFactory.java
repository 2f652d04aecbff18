/*
 * Supplies a PlacesClient to the dependency graph. create() stores the module and a Provider of
 * the application Context. Each get() fetches that context and calls
 * ServiceModule.providesPlacesClient. The factory caches nothing, so every get() reaches the
 * module method again.
 */
package com.jaltetix.jaltetix.compose.base.di;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ServiceModule_ProvidesPlacesClientFactory implements Factory<PlacesClient> {
  private final ServiceModule module;

  private final Provider<Context> appContextProvider;

  private ServiceModule_ProvidesPlacesClientFactory(ServiceModule module,
      Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public PlacesClient get() {
    // The context comes from its provider on each call, not from a value saved at construction.
    return providesPlacesClient(module, appContextProvider.get());
  }

  public static ServiceModule_ProvidesPlacesClientFactory create(ServiceModule module,
      Provider<Context> appContextProvider) {
    return new ServiceModule_ProvidesPlacesClientFactory(module, appContextProvider);
  }

  public static PlacesClient providesPlacesClient(ServiceModule instance, Context appContext) {
    // The static form can be used without a factory instance. A null return from the module method
    // throws instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.providesPlacesClient(appContext));
  }
}
