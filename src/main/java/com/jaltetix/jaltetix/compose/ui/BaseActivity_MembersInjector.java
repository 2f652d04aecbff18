/*
 * Performs field injection on BaseActivity: injectMembers fetches an AdManager from its provider
 * and writes it straight into the activity's adManager field.
 */
package com.jaltetix.jaltetix.compose.ui;

import com.jaltetix.jaltetix.compose.service.AdManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<AdManager> adManagerProvider;

  public BaseActivity_MembersInjector(Provider<AdManager> adManagerProvider) {
    this.adManagerProvider = adManagerProvider;
  }

  public static MembersInjector<BaseActivity> create(Provider<AdManager> adManagerProvider) {
    return new BaseActivity_MembersInjector(adManagerProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    injectAdManager(instance, adManagerProvider.get());
  }

  public static void injectAdManager(BaseActivity instance, AdManager adManager) {
    // Direct assignment requires adManager to be non-private so that this class, in the same
    // package, can write it.
    instance.adManager = adManager;
  }
}
