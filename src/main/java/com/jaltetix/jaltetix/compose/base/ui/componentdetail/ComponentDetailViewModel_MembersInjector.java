/*
 * Assigns the adManager field of an existing ComponentDetailViewModel from a provider.
 * injectMembers pulls one value per call. injectAdManager is the static assignment that
 * ComponentDetailViewModel_Factory.get also uses right after construction, so both paths set the
 * field the same way.
 */
package com.jaltetix.jaltetix.compose.base.ui.componentdetail;

import com.jaltetix.jaltetix.compose.chat.service.AdManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ComponentDetailViewModel_MembersInjector implements MembersInjector<ComponentDetailViewModel> {
  private final Provider<AdManager> adManagerProvider;

  private ComponentDetailViewModel_MembersInjector(Provider<AdManager> adManagerProvider) {
    this.adManagerProvider = adManagerProvider;
  }

  @Override
  public void injectMembers(ComponentDetailViewModel instance) {
    injectAdManager(instance, adManagerProvider.get());
  }

  public static MembersInjector<ComponentDetailViewModel> create(
      Provider<AdManager> adManagerProvider) {
    return new ComponentDetailViewModel_MembersInjector(adManagerProvider);
  }

  public static void injectAdManager(ComponentDetailViewModel instance, AdManager adManager) {
    instance.adManager = adManager;
  }
}
