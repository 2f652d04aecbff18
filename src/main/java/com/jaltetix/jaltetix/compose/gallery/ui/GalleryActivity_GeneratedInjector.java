/*
 * Declares the single method through which a GalleryActivity receives its dependencies.
 */
package com.jaltetix.jaltetix.compose.gallery.ui;

public interface GalleryActivity_GeneratedInjector {
  void injectGalleryActivity(GalleryActivity someActivity);
}
