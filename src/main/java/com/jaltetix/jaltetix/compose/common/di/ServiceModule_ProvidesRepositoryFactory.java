package com.jaltetix.jaltetix.compose.common.di;

import android.content.Context;

import com.jaltetix.core.data.repository.Repository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the Repository from ServiceModule, built from the application Context drawn from a
 * provider. create captures the module and the provider. get resolves the Context and runs the
 * module method through providesRepository.
 */
public final class ServiceModule_ProvidesRepositoryFactory implements Factory<Repository> {
  private final ServiceModule module;

  private final Provider<Context> appContextProvider;

  private ServiceModule_ProvidesRepositoryFactory(ServiceModule module,
      Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public Repository get() {
    // Each get calls the module method again, so reuse of one Repository is left to how this
    // binding is scoped.
    return providesRepository(module, appContextProvider.get());
  }

  public static ServiceModule_ProvidesRepositoryFactory create(ServiceModule module,
      Provider<Context> appContextProvider) {
    return new ServiceModule_ProvidesRepositoryFactory(module, appContextProvider);
  }

  public static Repository providesRepository(ServiceModule instance, Context appContext) {
    // A null Repository from the module method makes this throw instead of being handed on.
    return Preconditions.checkNotNullFromProvides(instance.providesRepository(appContext));
  }
}
