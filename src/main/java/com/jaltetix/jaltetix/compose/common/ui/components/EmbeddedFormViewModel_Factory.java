/*
 * Builds EmbeddedFormViewModel objects for Dagger, passing each one the Repository returned by the
 * injected provider. get() creates a new view model on every call and keeps no reference to it.
 */
package com.jaltetix.jaltetix.compose.common.ui.components;

import com.jaltetix.core.data.repository.Repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmbeddedFormViewModel_Factory implements Factory<EmbeddedFormViewModel> {
  private final Provider<Repository> repositoryProvider;

  public EmbeddedFormViewModel_Factory(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public EmbeddedFormViewModel get() {
    // The Repository is requested per call, so sharing one instance depends on the provider's
    // scoping.
    return newInstance(repositoryProvider.get());
  }

  public static EmbeddedFormViewModel_Factory create(Provider<Repository> repositoryProvider) {
    return new EmbeddedFormViewModel_Factory(repositoryProvider);
  }

  /**
   * Builds the view model from a caller-supplied Repository, bypassing the provider entirely.
   */
  public static EmbeddedFormViewModel newInstance(Repository repository) {
    return new EmbeddedFormViewModel(repository);
  }
}
