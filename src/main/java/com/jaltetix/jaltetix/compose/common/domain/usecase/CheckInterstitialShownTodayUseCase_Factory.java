package com.jaltetix.jaltetix.compose.common.domain.usecase;

import com.jaltetix.jaltetix.compose.common.service.InterstitialTrackerManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds CheckInterstitialShownTodayUseCase around an InterstitialTrackerManager provider. The
 * private constructor routes callers through create, which stores the provider. get resolves the
 * tracker and hands it to newInstance, which runs the use case's constructor.
 */
public final class CheckInterstitialShownTodayUseCase_Factory implements Factory<CheckInterstitialShownTodayUseCase> {
  private final Provider<InterstitialTrackerManager> interstitialTrackerManagerProvider;

  private CheckInterstitialShownTodayUseCase_Factory(
      Provider<InterstitialTrackerManager> interstitialTrackerManagerProvider) {
    this.interstitialTrackerManagerProvider = interstitialTrackerManagerProvider;
  }

  @Override
  public CheckInterstitialShownTodayUseCase get() {
    // Each get yields a new use case; whether every one of them receives the same tracker is
    // decided by the provider.
    return newInstance(interstitialTrackerManagerProvider.get());
  }

  public static CheckInterstitialShownTodayUseCase_Factory create(
      Provider<InterstitialTrackerManager> interstitialTrackerManagerProvider) {
    return new CheckInterstitialShownTodayUseCase_Factory(interstitialTrackerManagerProvider);
  }

  /**
   * Can be called directly with a ready tracker, skipping providers altogether.
   */
  public static CheckInterstitialShownTodayUseCase newInstance(
      InterstitialTrackerManager interstitialTrackerManager) {
    return new CheckInterstitialShownTodayUseCase(interstitialTrackerManager);
  }
}
