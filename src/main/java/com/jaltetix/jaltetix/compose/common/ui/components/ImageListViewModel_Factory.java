/*
 * Supplies ImageListViewModel instances to Dagger: create wraps a Repository provider, and each
 * get call asks that provider for a repository and hands it to newInstance, which calls the
 * constructor.
 */
package com.jaltetix.jaltetix.compose.common.ui.components;

import com.jaltetix.core.data.repository.Repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ImageListViewModel_Factory implements Factory<ImageListViewModel> {
  private final Provider<Repository> repositoryProvider;

  private ImageListViewModel_Factory(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ImageListViewModel get() {
    // A new view model is built on each call, with nothing cached here; any scoping must come from
    // the provider or the caller.
    return newInstance(repositoryProvider.get());
  }

  public static ImageListViewModel_Factory create(Provider<Repository> repositoryProvider) {
    return new ImageListViewModel_Factory(repositoryProvider);
  }

  public static ImageListViewModel newInstance(Repository repository) {
    return new ImageListViewModel(repository);
  }
}
