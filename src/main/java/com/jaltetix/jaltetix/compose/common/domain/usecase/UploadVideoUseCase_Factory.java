package com.jaltetix.jaltetix.compose.common.domain.usecase;

import android.content.ContentResolver;
import android.content.Context;

import com.jaltetix.core.data.repository.Repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds UploadVideoUseCase from Repository, ContentResolver and Context providers, matching the
 * image and PDF upload factories. create stores the providers. get resolves all three and forwards
 * them to newInstance, which runs the constructor and also serves callers that already hold the
 * dependencies.
 */
public final class UploadVideoUseCase_Factory implements Factory<UploadVideoUseCase> {
  private final Provider<Repository> repositoryProvider;

  private final Provider<ContentResolver> contentResolverProvider;

  /**
   * Kept apart from the ContentResolver provider, so both Context and ContentResolver must be
   * bound in the graph.
   */
  private final Provider<Context> contextProvider;

  private UploadVideoUseCase_Factory(Provider<Repository> repositoryProvider,
      Provider<ContentResolver> contentResolverProvider, Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contentResolverProvider = contentResolverProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public UploadVideoUseCase get() {
    // The three providers are resolved in argument order on each call, and each call yields a new
    // UploadVideoUseCase.
    return newInstance(repositoryProvider.get(), contentResolverProvider.get(), contextProvider.get());
  }

  public static UploadVideoUseCase_Factory create(Provider<Repository> repositoryProvider,
      Provider<ContentResolver> contentResolverProvider, Provider<Context> contextProvider) {
    return new UploadVideoUseCase_Factory(repositoryProvider, contentResolverProvider, contextProvider);
  }

  public static UploadVideoUseCase newInstance(Repository repository,
      ContentResolver contentResolver, Context context) {
    return new UploadVideoUseCase(repository, contentResolver, context);
  }
}
