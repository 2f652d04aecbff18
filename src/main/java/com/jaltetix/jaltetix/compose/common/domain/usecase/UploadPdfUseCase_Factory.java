package com.jaltetix.jaltetix.compose.common.domain.usecase;

import android.content.ContentResolver;
import android.content.Context;

import com.jaltetix.core.data.repository.Repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds UploadPdfUseCase from Repository, ContentResolver and Context providers, in the same
 * shape as the image and video upload factories. create stores the three providers. get resolves
 * them and forwards the values to newInstance in constructor order.
 */
public final class UploadPdfUseCase_Factory implements Factory<UploadPdfUseCase> {
  private final Provider<Repository> repositoryProvider;

  private final Provider<ContentResolver> contentResolverProvider;

  /**
   * The Context is resolved on its own, apart from the ContentResolver, so a binding for each type
   * is needed before get can run.
   */
  private final Provider<Context> contextProvider;

  private UploadPdfUseCase_Factory(Provider<Repository> repositoryProvider,
      Provider<ContentResolver> contentResolverProvider, Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contentResolverProvider = contentResolverProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public UploadPdfUseCase get() {
    // On every call the providers are resolved in argument order, Repository, then
    // ContentResolver, then Context, and a new use case is constructed.
    return newInstance(repositoryProvider.get(), contentResolverProvider.get(), contextProvider.get());
  }

  public static UploadPdfUseCase_Factory create(Provider<Repository> repositoryProvider,
      Provider<ContentResolver> contentResolverProvider, Provider<Context> contextProvider) {
    return new UploadPdfUseCase_Factory(repositoryProvider, contentResolverProvider, contextProvider);
  }

  public static UploadPdfUseCase newInstance(Repository repository,
      ContentResolver contentResolver, Context context) {
    return new UploadPdfUseCase(repository, contentResolver, context);
  }
}
