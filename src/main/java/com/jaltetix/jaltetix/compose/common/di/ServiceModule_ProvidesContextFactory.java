package com.jaltetix.jaltetix.compose.common.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the Context bound by ServiceModule.providesContext, given the application Context from
 * a provider. get resolves that Context and delegates to the static providesContext, which calls
 * the module method.
 */
public final class ServiceModule_ProvidesContextFactory implements Factory<Context> {
  private final ServiceModule module;

  private final Provider<Context> appContextProvider;

  private ServiceModule_ProvidesContextFactory(ServiceModule module,
      Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public Context get() {
    return providesContext(module, appContextProvider.get());
  }

  public static ServiceModule_ProvidesContextFactory create(ServiceModule module,
      Provider<Context> appContextProvider) {
    return new ServiceModule_ProvidesContextFactory(module, appContextProvider);
  }

  public static Context providesContext(ServiceModule instance, Context appContext) {
    // A null return from the module method raises an exception here instead of reaching
    // dependents.
    return Preconditions.checkNotNullFromProvides(instance.providesContext(appContext));
  }
}
