/*
 * Supplies a PermissionsService to the dependency graph. create() stores the module and a Provider
 * of the application Context. Each get() fetches that context and calls
 * ServiceModule.providesPermissionsService. Nothing is kept between calls, so whether one service
 * instance is shared depends only on the module method.
 */
package com.jaltetix.jaltetix.compose.base.di;

import android.content.Context;

import com.jaltetix.jaltetix.compose.base.service.PermissionsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ServiceModule_ProvidesPermissionsServiceFactory implements Factory<PermissionsService> {
  private final ServiceModule module;

  private final Provider<Context> appContextProvider;

  private ServiceModule_ProvidesPermissionsServiceFactory(ServiceModule module,
      Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public PermissionsService get() {
    // The application context is taken from its provider on every call.
    return providesPermissionsService(module, appContextProvider.get());
  }

  public static ServiceModule_ProvidesPermissionsServiceFactory create(ServiceModule module,
      Provider<Context> appContextProvider) {
    return new ServiceModule_ProvidesPermissionsServiceFactory(module, appContextProvider);
  }

  public static PermissionsService providesPermissionsService(ServiceModule instance,
      Context appContext) {
    // A null return from the module method throws instead of reaching the caller. The static form
    // can be used without a factory instance.
    return Preconditions.checkNotNullFromProvides(instance.providesPermissionsService(appContext));
  }
}
