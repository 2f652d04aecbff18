package com.jaltetix.jaltetix.compose.common.domain.usecase;

import com.jaltetix.jaltetix.compose.common.service.InterstitialTrackerManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds UpdateInterstitialShownDateUseCase from an InterstitialTrackerManager provider, the same
 * dependency the check-shown-today factory takes. create stores the provider. get resolves it and
 * passes the tracker to newInstance, which runs the constructor.
 */
public final class UpdateInterstitialShownDateUseCase_Factory implements Factory<UpdateInterstitialShownDateUseCase> {
  private final Provider<InterstitialTrackerManager> interstitialTrackerManagerProvider;

  private UpdateInterstitialShownDateUseCase_Factory(
      Provider<InterstitialTrackerManager> interstitialTrackerManagerProvider) {
    this.interstitialTrackerManagerProvider = interstitialTrackerManagerProvider;
  }

  @Override
  public UpdateInterstitialShownDateUseCase get() {
    // A new use case is made per call. Whether this one and the check use case share a tracker
    // depends on the tracker provider.
    return newInstance(interstitialTrackerManagerProvider.get());
  }

  public static UpdateInterstitialShownDateUseCase_Factory create(
      Provider<InterstitialTrackerManager> interstitialTrackerManagerProvider) {
    return new UpdateInterstitialShownDateUseCase_Factory(interstitialTrackerManagerProvider);
  }

  public static UpdateInterstitialShownDateUseCase newInstance(
      InterstitialTrackerManager interstitialTrackerManager) {
    return new UpdateInterstitialShownDateUseCase(interstitialTrackerManager);
  }
}
