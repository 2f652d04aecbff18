/*
 * Builds EmbeddedFormViewModel instances for Dagger. create stores a Repository provider, and each
 * get call takes a Repository from it and passes it to newInstance, so every call returns a new
 * view model.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.forms;

import com.jaltetix.core.data.repository.Repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EmbeddedFormViewModel_Factory implements Factory<EmbeddedFormViewModel> {
  private final Provider<Repository> repositoryProvider;

  private EmbeddedFormViewModel_Factory(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public EmbeddedFormViewModel get() {
    // The provider is asked on every call, so whether view models share one Repository depends on
    // how that binding is scoped.
    return newInstance(repositoryProvider.get());
  }

  public static EmbeddedFormViewModel_Factory create(Provider<Repository> repositoryProvider) {
    return new EmbeddedFormViewModel_Factory(repositoryProvider);
  }

  public static EmbeddedFormViewModel newInstance(Repository repository) {
    return new EmbeddedFormViewModel(repository);
  }
}
