/*
 * Builds AsyncContainerViewModel objects for Dagger, giving each one the Repository returned by
 * the injected provider. get() constructs a new view model on every call and keeps no reference to
 * it.
 */
package com.jaltetix.jaltetix.compose.common.ui.components;

import com.jaltetix.core.data.repository.Repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AsyncContainerViewModel_Factory implements Factory<AsyncContainerViewModel> {
  private final Provider<Repository> repositoryProvider;

  public AsyncContainerViewModel_Factory(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AsyncContainerViewModel get() {
    // The Repository is fetched per call, so two view models share one repository only if the
    // provider returns the same object.
    return newInstance(repositoryProvider.get());
  }

  public static AsyncContainerViewModel_Factory create(Provider<Repository> repositoryProvider) {
    return new AsyncContainerViewModel_Factory(repositoryProvider);
  }

  /**
   * Builds the view model from a Repository the caller already holds, without using any provider.
   */
  public static AsyncContainerViewModel newInstance(Repository repository) {
    return new AsyncContainerViewModel(repository);
  }
}
