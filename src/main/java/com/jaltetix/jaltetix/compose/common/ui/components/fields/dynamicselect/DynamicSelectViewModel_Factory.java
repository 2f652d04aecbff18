/*
 * Builds DynamicSelectViewModel objects for Dagger: create() wraps a Repository provider, and each
 * get() takes a repository from it and passes it to newInstance().
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.dynamicselect;

import com.jaltetix.core.data.repository.Repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DynamicSelectViewModel_Factory implements Factory<DynamicSelectViewModel> {
  private final Provider<Repository> repositoryProvider;

  private DynamicSelectViewModel_Factory(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DynamicSelectViewModel get() {
    // Every call builds a new view model; whether callers share the repository depends on how the
    // provider is scoped.
    return newInstance(repositoryProvider.get());
  }

  public static DynamicSelectViewModel_Factory create(Provider<Repository> repositoryProvider) {
    return new DynamicSelectViewModel_Factory(repositoryProvider);
  }

  /**
   * Lets callers build the view model directly from a repository they already hold, without a
   * provider.
   */
  public static DynamicSelectViewModel newInstance(Repository repository) {
    return new DynamicSelectViewModel(repository);
  }
}
