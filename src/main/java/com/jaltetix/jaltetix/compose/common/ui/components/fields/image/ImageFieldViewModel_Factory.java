/*
 * Builds ImageFieldViewModel objects for Dagger from two providers, one for UploadImageUseCase and
 * one for CheckFileSizeUseCase. create() stores both providers, and each get() takes one value
 * from each provider and hands them to newInstance().
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.image;

import com.jaltetix.jaltetix.compose.common.domain.usecase.CheckFileSizeUseCase;
import com.jaltetix.jaltetix.compose.common.domain.usecase.UploadImageUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ImageFieldViewModel_Factory implements Factory<ImageFieldViewModel> {
  private final Provider<UploadImageUseCase> uploadImageProvider;

  private final Provider<CheckFileSizeUseCase> checkFileSizeProvider;

  private ImageFieldViewModel_Factory(Provider<UploadImageUseCase> uploadImageProvider,
      Provider<CheckFileSizeUseCase> checkFileSizeProvider) {
    this.uploadImageProvider = uploadImageProvider;
    this.checkFileSizeProvider = checkFileSizeProvider;
  }

  @Override
  public ImageFieldViewModel get() {
    // The arguments follow the constructor's order, upload first and then file size; both
    // providers are asked again on every call, so each get() returns a new view model.
    return newInstance(uploadImageProvider.get(), checkFileSizeProvider.get());
  }

  public static ImageFieldViewModel_Factory create(
      Provider<UploadImageUseCase> uploadImageProvider,
      Provider<CheckFileSizeUseCase> checkFileSizeProvider) {
    return new ImageFieldViewModel_Factory(uploadImageProvider, checkFileSizeProvider);
  }

  /**
   * Lets callers build the view model directly from use cases they already hold; the parameter
   * order matches the ImageFieldViewModel constructor.
   */
  public static ImageFieldViewModel newInstance(UploadImageUseCase uploadImage,
      CheckFileSizeUseCase checkFileSize) {
    return new ImageFieldViewModel(uploadImage, checkFileSize);
  }
}
