/*
 * Builds MultiEmbeddedFormViewModel instances for Dagger. create stores a Repository provider, and
 * each get call takes a Repository from it and hands it to newInstance, so every call returns a
 * new view model.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.forms;

import com.jaltetix.core.data.repository.Repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MultiEmbeddedFormViewModel_Factory implements Factory<MultiEmbeddedFormViewModel> {
  private final Provider<Repository> repositoryProvider;

  private MultiEmbeddedFormViewModel_Factory(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MultiEmbeddedFormViewModel get() {
    // The provider is queried on every call, so the Repository binding's scope decides whether
    // separate view models share one Repository.
    return newInstance(repositoryProvider.get());
  }

  public static MultiEmbeddedFormViewModel_Factory create(Provider<Repository> repositoryProvider) {
    return new MultiEmbeddedFormViewModel_Factory(repositoryProvider);
  }

  public static MultiEmbeddedFormViewModel newInstance(Repository repository) {
    return new MultiEmbeddedFormViewModel(repository);
  }
}
