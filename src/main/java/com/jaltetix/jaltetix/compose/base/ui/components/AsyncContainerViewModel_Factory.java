/*
 * Produces AsyncContainerViewModel objects whose only dependency is a Repository. get pulls a
 * repository from the provider on each call and passes it to newInstance, the only place the
 * constructor runs. create stores the provider without resolving it, and no field assignment
 * follows construction.
 */
package com.jaltetix.jaltetix.compose.base.ui.components;

import com.jaltetix.core.data.repository.Repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AsyncContainerViewModel_Factory implements Factory<AsyncContainerViewModel> {
  private final Provider<Repository> repositoryProvider;

  private AsyncContainerViewModel_Factory(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AsyncContainerViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static AsyncContainerViewModel_Factory create(Provider<Repository> repositoryProvider) {
    return new AsyncContainerViewModel_Factory(repositoryProvider);
  }

  public static AsyncContainerViewModel newInstance(Repository repository) {
    return new AsyncContainerViewModel(repository);
  }
}
