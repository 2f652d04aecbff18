/*
 * Supplies a ContentResolver to Dagger's object graph by passing the application Context from an
 * injected provider into ServiceModule.providesContentResolver. Each get() call fetches the
 * Context again and calls the module method again, so nothing is cached here. The static create
 * and providesContentResolver methods let callers build the factory, or run the provision directly
 * with an already-resolved Context, without going through get().
 */
package com.jaltetix.jaltetix.compose.chat.di;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvidesContentResolverFactory implements Factory<ContentResolver> {
  private final ServiceModule module;

  private final Provider<Context> appContextProvider;

  public ServiceModule_ProvidesContentResolverFactory(ServiceModule module,
      Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public ContentResolver get() {
    // The Context is requested on every call, so the provider's own scoping decides whether the
    // same Context object is reused.
    return providesContentResolver(module, appContextProvider.get());
  }

  public static ServiceModule_ProvidesContentResolverFactory create(ServiceModule module,
      Provider<Context> appContextProvider) {
    return new ServiceModule_ProvidesContentResolverFactory(module, appContextProvider);
  }

  public static ContentResolver providesContentResolver(ServiceModule instance,
      Context appContext) {
    // checkNotNullFromProvides throws if the module returns null, so a missing resolver fails here
    // rather than later where it is used.
    return Preconditions.checkNotNullFromProvides(instance.providesContentResolver(appContext));
  }
}
