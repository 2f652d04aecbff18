/*
 * Creates SaveImageUseCase objects that hold a DownloadManager. get pulls one from the provider
 * given to create and passes it to newInstance, which calls the constructor directly.
 */
package com.jaltetix.jaltetix.compose.gallery.domain.usecase;

import android.app.DownloadManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SaveImageUseCase_Factory implements Factory<SaveImageUseCase> {
  private final Provider<DownloadManager> downloadManagerProvider;

  private SaveImageUseCase_Factory(Provider<DownloadManager> downloadManagerProvider) {
    this.downloadManagerProvider = downloadManagerProvider;
  }

  @Override
  public SaveImageUseCase get() {
    return newInstance(downloadManagerProvider.get());
  }

  public static SaveImageUseCase_Factory create(Provider<DownloadManager> downloadManagerProvider) {
    return new SaveImageUseCase_Factory(downloadManagerProvider);
  }

  /**
   * This method is static, so code that already holds a DownloadManager can build the use case
   * without a factory instance.
   */
  public static SaveImageUseCase newInstance(DownloadManager downloadManager) {
    return new SaveImageUseCase(downloadManager);
  }
}
