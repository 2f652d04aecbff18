/*
 * Supplies a Geocoder to the dependency graph. create() stores the module and a Provider of the
 * application Context, and each get() fetches the context and calls ServiceModule.provideGeocoder.
 * Nothing is cached here, so every get() makes a new call to the module method.
 */
package com.jaltetix.jaltetix.compose.base.di;

import android.content.Context;
import android.location.Geocoder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ServiceModule_ProvideGeocoderFactory implements Factory<Geocoder> {
  private final ServiceModule module;

  private final Provider<Context> appContextProvider;

  private ServiceModule_ProvideGeocoderFactory(ServiceModule module,
      Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public Geocoder get() {
    // The context is requested from its provider on each call, not captured when the factory is
    // built.
    return provideGeocoder(module, appContextProvider.get());
  }

  public static ServiceModule_ProvideGeocoderFactory create(ServiceModule module,
      Provider<Context> appContextProvider) {
    return new ServiceModule_ProvideGeocoderFactory(module, appContextProvider);
  }

  public static Geocoder provideGeocoder(ServiceModule instance, Context appContext) {
    // The static form lets callers use the module method without a factory instance. A null return
    // from the module method throws instead of being passed on.
    return Preconditions.checkNotNullFromProvides(instance.provideGeocoder(appContext));
  }
}
