package com.jaltetix.jaltetix.compose.common.domain.usecase;

import com.jaltetix.core.data.repository.Repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds SearchColorNameUseCase from a Repository provider. get resolves the Repository and passes
 * it to newInstance, which calls the constructor.
 */
public final class SearchColorNameUseCase_Factory implements Factory<SearchColorNameUseCase> {
  private final Provider<Repository> repositoryProvider;

  private SearchColorNameUseCase_Factory(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SearchColorNameUseCase get() {
    // Each call creates a new use case, resolving the Repository again from the provider.
    return newInstance(repositoryProvider.get());
  }

  public static SearchColorNameUseCase_Factory create(Provider<Repository> repositoryProvider) {
    return new SearchColorNameUseCase_Factory(repositoryProvider);
  }

  public static SearchColorNameUseCase newInstance(Repository repository) {
    return new SearchColorNameUseCase(repository);
  }
}
