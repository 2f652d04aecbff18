package com.jaltetix.jaltetix.compose.common.di;

import android.content.Context;

import com.jaltetix.jaltetix.compose.common.service.InterstitialTrackerManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the InterstitialTrackerManager from SingletonModule, built from the application
 * Context. This is the type that the AdManager factory and the interstitial use-case factories
 * take as a dependency. get resolves the Context and goes through
 * providesInterstitialTrackerManager, which runs the module method.
 */
public final class SingletonModule_ProvidesInterstitialTrackerManagerFactory implements Factory<InterstitialTrackerManager> {
  private final SingletonModule module;

  private final Provider<Context> appContextProvider;

  private SingletonModule_ProvidesInterstitialTrackerManagerFactory(SingletonModule module,
      Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public InterstitialTrackerManager get() {
    return providesInterstitialTrackerManager(module, appContextProvider.get());
  }

  public static SingletonModule_ProvidesInterstitialTrackerManagerFactory create(
      SingletonModule module, Provider<Context> appContextProvider) {
    return new SingletonModule_ProvidesInterstitialTrackerManagerFactory(module, appContextProvider);
  }

  public static InterstitialTrackerManager providesInterstitialTrackerManager(
      SingletonModule instance, Context appContext) {
    // A null tracker from the module method causes an exception here rather than reaching the
    // AdManager or the use cases.
    return Preconditions.checkNotNullFromProvides(instance.providesInterstitialTrackerManager(appContext));
  }
}
