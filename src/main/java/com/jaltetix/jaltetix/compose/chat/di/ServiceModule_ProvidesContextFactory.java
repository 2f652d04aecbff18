/*
 * Supplies a Context to Dagger's object graph by passing the application Context from an injected
 * provider through ServiceModule.providesContext. get() resolves the Context and calls the module
 * method on every invocation, keeping no cached result. The static create and providesContext
 * methods allow building the factory or running the provision directly without an instance.
 */
package com.jaltetix.jaltetix.compose.chat.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvidesContextFactory implements Factory<Context> {
  private final ServiceModule module;

  private final Provider<Context> appContextProvider;

  public ServiceModule_ProvidesContextFactory(ServiceModule module,
      Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public Context get() {
    // Each call asks the provider again, so reuse of one Context depends on the provider's
    // scoping.
    return providesContext(module, appContextProvider.get());
  }

  public static ServiceModule_ProvidesContextFactory create(ServiceModule module,
      Provider<Context> appContextProvider) {
    return new ServiceModule_ProvidesContextFactory(module, appContextProvider);
  }

  public static Context providesContext(ServiceModule instance, Context appContext) {
    // A null return from the module method triggers an exception here instead of handing null to
    // dependents.
    return Preconditions.checkNotNullFromProvides(instance.providesContext(appContext));
  }
}
