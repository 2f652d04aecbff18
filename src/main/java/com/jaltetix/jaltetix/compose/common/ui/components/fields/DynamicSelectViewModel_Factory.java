/*
 * Builds DynamicSelectViewModel objects for Dagger, handing each one the Repository returned by
 * the injected provider. get() constructs a new view model every time it is called and keeps no
 * reference.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields;

import com.jaltetix.core.data.repository.Repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DynamicSelectViewModel_Factory implements Factory<DynamicSelectViewModel> {
  private final Provider<Repository> repositoryProvider;

  public DynamicSelectViewModel_Factory(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DynamicSelectViewModel get() {
    // The Repository is fetched on each call, so whether view models share one depends on the
    // provider.
    return newInstance(repositoryProvider.get());
  }

  public static DynamicSelectViewModel_Factory create(Provider<Repository> repositoryProvider) {
    return new DynamicSelectViewModel_Factory(repositoryProvider);
  }

  /**
   * Constructs the view model from a Repository the caller already has, without consulting any
   * provider.
   */
  public static DynamicSelectViewModel newInstance(Repository repository) {
    return new DynamicSelectViewModel(repository);
  }
}
