/*
 * Holds the fully qualified class name serving as the lazy map key for VideoPlayerViewModel's
 * BindsModule entry.
 */
package com.jaltetix.jaltetix.compose.gallery.ui.components;

public final class VideoPlayerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.jaltetix.jaltetix.compose.gallery.ui.components.VideoPlayerViewModel";

  static VideoPlayerViewModel keepFieldType;
}
