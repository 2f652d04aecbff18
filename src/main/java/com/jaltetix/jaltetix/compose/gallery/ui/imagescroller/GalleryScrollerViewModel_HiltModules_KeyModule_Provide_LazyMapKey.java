/*
 * Records as a string the qualified class name that keys the KeyModule map entry, so the key can
 * be read without loading the class.
 */
package com.jaltetix.jaltetix.compose.gallery.ui.imagescroller;

import dagger.hilt.codegen.OriginatingElement;

/**
 * Extracts the class key for this unique binding.
 */
@OriginatingElement(
    topLevelClass = GalleryScrollerViewModel.class
)
public final class GalleryScrollerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static GalleryScrollerViewModel keepFieldType;

    /**
     * Equals the qualified name of the type declared for keepFieldType.
     */
    public static String lazyClassKeyName = "com.jaltetix.jaltetix.compose.gallery.ui.imagescroller.GalleryScrollerViewModel";
}
