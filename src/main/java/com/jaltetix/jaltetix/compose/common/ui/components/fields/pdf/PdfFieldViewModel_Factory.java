/*
 * Builds PdfFieldViewModel instances for Dagger from an UploadPdfUseCase provider and a
 * CheckFileSizeUseCase provider, both passed in through create. Each get call pulls one value from
 * each provider, the upload one first, and hands both to newInstance, which invokes the
 * constructor, so every call yields a new view model.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.pdf;

import com.jaltetix.jaltetix.compose.common.domain.usecase.CheckFileSizeUseCase;
import com.jaltetix.jaltetix.compose.common.domain.usecase.UploadPdfUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PdfFieldViewModel_Factory implements Factory<PdfFieldViewModel> {
  private final Provider<UploadPdfUseCase> uploadPdfProvider;

  private final Provider<CheckFileSizeUseCase> checkFileSizeProvider;

  private PdfFieldViewModel_Factory(Provider<UploadPdfUseCase> uploadPdfProvider,
      Provider<CheckFileSizeUseCase> checkFileSizeProvider) {
    this.uploadPdfProvider = uploadPdfProvider;
    this.checkFileSizeProvider = checkFileSizeProvider;
  }

  @Override
  public PdfFieldViewModel get() {
    return newInstance(uploadPdfProvider.get(), checkFileSizeProvider.get());
  }

  public static PdfFieldViewModel_Factory create(Provider<UploadPdfUseCase> uploadPdfProvider,
      Provider<CheckFileSizeUseCase> checkFileSizeProvider) {
    return new PdfFieldViewModel_Factory(uploadPdfProvider, checkFileSizeProvider);
  }

  /**
   * Static, so code that already holds both use cases can build the view model without a factory.
   */
  public static PdfFieldViewModel newInstance(UploadPdfUseCase uploadPdf,
      CheckFileSizeUseCase checkFileSize) {
    return new PdfFieldViewModel(uploadPdf, checkFileSize);
  }
}
