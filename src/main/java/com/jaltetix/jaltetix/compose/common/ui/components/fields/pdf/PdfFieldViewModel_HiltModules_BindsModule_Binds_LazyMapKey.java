/*
 * Holds the fully qualified PdfFieldViewModel class name used as the lazy map key, and a field of
 * that type.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.pdf;

public final class PdfFieldViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static PdfFieldViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jaltetix.jaltetix.compose.common.ui.components.fields.pdf.PdfFieldViewModel";
}
