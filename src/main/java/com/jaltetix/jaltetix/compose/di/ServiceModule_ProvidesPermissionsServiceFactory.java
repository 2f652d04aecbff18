/*
 * Supplies a PermissionsService to Dagger: get reads the application Context from its provider and
 * hands it to ServiceModule's providesPermissionsService through the static helper.
 */
package com.jaltetix.jaltetix.compose.di;

import android.content.Context;

import com.jaltetix.jaltetix.compose.service.PermissionsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvidesPermissionsServiceFactory implements Factory<PermissionsService> {
  private final ServiceModule module;

  private final Provider<Context> appContextProvider;

  public ServiceModule_ProvidesPermissionsServiceFactory(ServiceModule module,
      Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public PermissionsService get() {
    // This class keeps no instance, so every get calls the module method again.
    return providesPermissionsService(module, appContextProvider.get());
  }

  public static ServiceModule_ProvidesPermissionsServiceFactory create(ServiceModule module,
      Provider<Context> appContextProvider) {
    return new ServiceModule_ProvidesPermissionsServiceFactory(module, appContextProvider);
  }

  public static PermissionsService providesPermissionsService(ServiceModule instance,
      Context appContext) {
    // A null from the module method makes checkNotNullFromProvides throw instead of passing null
    // into the graph.
    return Preconditions.checkNotNullFromProvides(instance.providesPermissionsService(appContext));
  }
}
