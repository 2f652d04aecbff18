/*
 * Supplies EmbeddedListViewModel instances to Dagger: create wraps a Repository provider, and each
 * get call asks that provider for a repository and passes it to newInstance, which calls the
 * constructor.
 */
package com.jaltetix.jaltetix.compose.common.ui.components;

import com.jaltetix.core.data.repository.Repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EmbeddedListViewModel_Factory implements Factory<EmbeddedListViewModel> {
  private final Provider<Repository> repositoryProvider;

  private EmbeddedListViewModel_Factory(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public EmbeddedListViewModel get() {
    // Each call builds a new view model, since nothing is cached here; any scoping has to come
    // from the provider or the caller.
    return newInstance(repositoryProvider.get());
  }

  public static EmbeddedListViewModel_Factory create(Provider<Repository> repositoryProvider) {
    return new EmbeddedListViewModel_Factory(repositoryProvider);
  }

  public static EmbeddedListViewModel newInstance(Repository repository) {
    return new EmbeddedListViewModel(repository);
  }
}
