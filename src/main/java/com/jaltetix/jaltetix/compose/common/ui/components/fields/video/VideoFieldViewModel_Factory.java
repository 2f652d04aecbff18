/*
 * Builds VideoFieldViewModel instances for Dagger from an UploadVideoUseCase provider and a
 * CheckFileSizeUseCase provider, both passed in through create. Each get call pulls one value from
 * each provider, the upload one first, and hands both to newInstance, which invokes the
 * constructor, so every call yields a new view model.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.video;

import com.jaltetix.jaltetix.compose.common.domain.usecase.CheckFileSizeUseCase;
import com.jaltetix.jaltetix.compose.common.domain.usecase.UploadVideoUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VideoFieldViewModel_Factory implements Factory<VideoFieldViewModel> {
  private final Provider<UploadVideoUseCase> uploadVideoProvider;

  private final Provider<CheckFileSizeUseCase> checkFileSizeProvider;

  private VideoFieldViewModel_Factory(Provider<UploadVideoUseCase> uploadVideoProvider,
      Provider<CheckFileSizeUseCase> checkFileSizeProvider) {
    this.uploadVideoProvider = uploadVideoProvider;
    this.checkFileSizeProvider = checkFileSizeProvider;
  }

  @Override
  public VideoFieldViewModel get() {
    return newInstance(uploadVideoProvider.get(), checkFileSizeProvider.get());
  }

  public static VideoFieldViewModel_Factory create(
      Provider<UploadVideoUseCase> uploadVideoProvider,
      Provider<CheckFileSizeUseCase> checkFileSizeProvider) {
    return new VideoFieldViewModel_Factory(uploadVideoProvider, checkFileSizeProvider);
  }

  /**
   * Static, so code that already holds both use cases can build the view model without going
   * through a factory.
   */
  public static VideoFieldViewModel newInstance(UploadVideoUseCase uploadVideo,
      CheckFileSizeUseCase checkFileSize) {
    return new VideoFieldViewModel(uploadVideo, checkFileSize);
  }
}
