package com.jaltetix.jaltetix.compose.common.domain.usecase;

import android.content.ContentResolver;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds CheckFileSizeUseCase from a ContentResolver provider. get resolves the resolver and
 * passes it to newInstance, which calls the constructor directly and can also be used without any
 * provider.
 */
public final class CheckFileSizeUseCase_Factory implements Factory<CheckFileSizeUseCase> {
  private final Provider<ContentResolver> contentResolverProvider;

  private CheckFileSizeUseCase_Factory(Provider<ContentResolver> contentResolverProvider) {
    this.contentResolverProvider = contentResolverProvider;
  }

  @Override
  public CheckFileSizeUseCase get() {
    // Each get creates a new use case, resolving the ContentResolver again.
    return newInstance(contentResolverProvider.get());
  }

  public static CheckFileSizeUseCase_Factory create(
      Provider<ContentResolver> contentResolverProvider) {
    return new CheckFileSizeUseCase_Factory(contentResolverProvider);
  }

  public static CheckFileSizeUseCase newInstance(ContentResolver contentResolver) {
    return new CheckFileSizeUseCase(contentResolver);
  }
}
