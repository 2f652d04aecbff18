package com.jaltetix.jaltetix.compose.common.di;

import android.content.Context;

import com.jaltetix.jaltetix.compose.chat.service.AdManager;
import com.jaltetix.jaltetix.compose.common.service.InterstitialTrackerManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies an AdManager from SingletonModule using the application Context and an
 * InterstitialTrackerManager, each drawn from its own provider. create captures the module and
 * both providers. get resolves them and passes them to the static providesAdManager, which calls
 * the module method and rejects a null result.
 */
public final class SingletonModule_ProvidesAdManagerFactory implements Factory<AdManager> {
  private final SingletonModule module;

  private final Provider<Context> appContextProvider;

  private final Provider<InterstitialTrackerManager> interstitialTrackerProvider;

  private SingletonModule_ProvidesAdManagerFactory(SingletonModule module,
      Provider<Context> appContextProvider,
      Provider<InterstitialTrackerManager> interstitialTrackerProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
    this.interstitialTrackerProvider = interstitialTrackerProvider;
  }

  @Override
  public AdManager get() {
    // Both providers are resolved on each call, the Context first and then the tracker, before the
    // module method runs with them.
    return providesAdManager(module, appContextProvider.get(), interstitialTrackerProvider.get());
  }

  public static SingletonModule_ProvidesAdManagerFactory create(SingletonModule module,
      Provider<Context> appContextProvider,
      Provider<InterstitialTrackerManager> interstitialTrackerProvider) {
    return new SingletonModule_ProvidesAdManagerFactory(module, appContextProvider, interstitialTrackerProvider);
  }

  public static AdManager providesAdManager(SingletonModule instance, Context appContext,
      InterstitialTrackerManager interstitialTracker) {
    // If the module method returns null, this throws instead of handing a null AdManager to
    // dependents.
    return Preconditions.checkNotNullFromProvides(instance.providesAdManager(appContext, interstitialTracker));
  }
}
