/*
 * Builds the Repository binding from ServiceModule, passing the application Context taken from its
 * provider into providesRepository on each get.
 */
package com.jaltetix.jaltetix.compose.di;

import android.content.Context;

import com.jaltetix.core.data.repository.Repository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvidesRepositoryFactory implements Factory<Repository> {
  private final ServiceModule module;

  private final Provider<Context> appContextProvider;

  public ServiceModule_ProvidesRepositoryFactory(ServiceModule module,
      Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public Repository get() {
    return providesRepository(module, appContextProvider.get());
  }

  /**
   * create and the constructor only store the module and provider; nothing is resolved until get
   * is called.
   */
  public static ServiceModule_ProvidesRepositoryFactory create(ServiceModule module,
      Provider<Context> appContextProvider) {
    return new ServiceModule_ProvidesRepositoryFactory(module, appContextProvider);
  }

  public static Repository providesRepository(ServiceModule instance, Context appContext) {
    // Rejects a null Repository from the module with an exception from checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.providesRepository(appContext));
  }
}
