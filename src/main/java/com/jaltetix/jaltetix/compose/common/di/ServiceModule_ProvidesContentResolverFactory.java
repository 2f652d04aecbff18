/*
 * Supplies a ContentResolver from ServiceModule, given the application Context taken from a
 * provider. create captures the module and the provider. get resolves the Context and calls the
 * static providesContentResolver, which delegates to the module method.
 */
package com.jaltetix.jaltetix.compose.common.di;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ServiceModule_ProvidesContentResolverFactory implements Factory<ContentResolver> {
  private final ServiceModule module;

  private final Provider<Context> appContextProvider;

  private ServiceModule_ProvidesContentResolverFactory(ServiceModule module,
      Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public ContentResolver get() {
    return providesContentResolver(module, appContextProvider.get());
  }

  public static ServiceModule_ProvidesContentResolverFactory create(ServiceModule module,
      Provider<Context> appContextProvider) {
    return new ServiceModule_ProvidesContentResolverFactory(module, appContextProvider);
  }

  public static ContentResolver providesContentResolver(ServiceModule instance, Context appContext) {
    // checkNotNullFromProvides throws rather than pass on a null from the module method, so
    // dependents never receive a null ContentResolver.
    return Preconditions.checkNotNullFromProvides(instance.providesContentResolver(appContext));
  }
}
