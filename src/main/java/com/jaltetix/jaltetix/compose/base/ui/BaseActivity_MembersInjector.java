/*
 * Fills the adManager field of an existing BaseActivity from a provider, because that field is set
 * by assignment and not through a constructor. injectMembers reads the provider once per call. The
 * static injectAdManager holds the shared assignment, so callers can also use it directly with a
 * value they already have.
 */
package com.jaltetix.jaltetix.compose.base.ui;

import com.jaltetix.jaltetix.compose.chat.service.AdManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<AdManager> adManagerProvider;

  private BaseActivity_MembersInjector(Provider<AdManager> adManagerProvider) {
    this.adManagerProvider = adManagerProvider;
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    injectAdManager(instance, adManagerProvider.get());
  }

  public static MembersInjector<BaseActivity> create(Provider<AdManager> adManagerProvider) {
    return new BaseActivity_MembersInjector(adManagerProvider);
  }

  public static void injectAdManager(BaseActivity instance, AdManager adManager) {
    instance.adManager = adManager;
  }
}
