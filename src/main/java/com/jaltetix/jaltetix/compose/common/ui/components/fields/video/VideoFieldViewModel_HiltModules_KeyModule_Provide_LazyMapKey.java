/*
 * Holds the fully qualified VideoFieldViewModel class name used as the lazy map key, and a field
 * of that type.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.video;

public final class VideoFieldViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static VideoFieldViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jaltetix.jaltetix.compose.common.ui.components.fields.video.VideoFieldViewModel";
}
