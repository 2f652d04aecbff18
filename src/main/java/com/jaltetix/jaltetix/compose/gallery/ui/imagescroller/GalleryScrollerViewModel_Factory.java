package com.jaltetix.jaltetix.compose.gallery.ui.imagescroller;

import com.jaltetix.jaltetix.compose.gallery.domain.usecase.SaveImageUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.annotation.processing.Generated;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@Generated(
    value = "dagger.internal.codegen.ComponentProcessor",
    comments = "https://dagger.dev"
)
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class GalleryScrollerViewModel_Factory implements Factory<GalleryScrollerViewModel> {
  private final Provider<SaveImageUseCase> saveImageProvider;

  private GalleryScrollerViewModel_Factory(Provider<SaveImageUseCase> saveImageProvider) {
    this.saveImageProvider = saveImageProvider;
  }

  @Override
  public GalleryScrollerViewModel get() {
    return newInstance(saveImageProvider.get());
  }

  public static GalleryScrollerViewModel_Factory create(
      Provider<SaveImageUseCase> saveImageProvider) {
    return new GalleryScrollerViewModel_Factory(saveImageProvider);
  }

  public static GalleryScrollerViewModel newInstance(SaveImageUseCase saveImage) {
    return new GalleryScrollerViewModel(saveImage);
  }
}
