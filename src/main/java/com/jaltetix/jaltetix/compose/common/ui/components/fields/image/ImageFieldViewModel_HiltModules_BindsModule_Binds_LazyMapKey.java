/*
 * Holds ImageFieldViewModel's fully qualified name as a string, matching the class that
 * BindsModule uses as its lazy map key.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.image;

public final class ImageFieldViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ImageFieldViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jaltetix.jaltetix.compose.common.ui.components.fields.image.ImageFieldViewModel";
}
