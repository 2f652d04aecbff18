/*
 * Supplies the Android DownloadManager. Each get call reads a Context from appContextProvider and
 * hands it to providesDownloadManager on the ServiceModule instance captured by create.
 */
package com.jaltetix.jaltetix.compose.gallery.di;

import android.app.DownloadManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ServiceModule_ProvidesDownloadManagerFactory implements Factory<DownloadManager> {
  private final ServiceModule module;

  private final Provider<Context> appContextProvider;

  private ServiceModule_ProvidesDownloadManagerFactory(ServiceModule module,
      Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public DownloadManager get() {
    // The context is fetched on every call, and get caches nothing, so any reuse of the manager
    // must come from scoping or the module method.
    return providesDownloadManager(module, appContextProvider.get());
  }

  public static ServiceModule_ProvidesDownloadManagerFactory create(ServiceModule module,
      Provider<Context> appContextProvider) {
    return new ServiceModule_ProvidesDownloadManagerFactory(module, appContextProvider);
  }

  public static DownloadManager providesDownloadManager(ServiceModule instance, Context appContext) {
    // checkNotNullFromProvides rejects a null return from the module method with an exception,
    // rather than letting null be injected into dependents such as SaveImageUseCase.
    return Preconditions.checkNotNullFromProvides(instance.providesDownloadManager(appContext));
  }
}
