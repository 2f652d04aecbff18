/*
 * Holds the fully qualified LocationViewModel class name used as the lazy map key, and a field of
 * that type.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.location;

public final class LocationViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LocationViewModel keepFieldType;

  public static String lazyClassKeyName = "com.jaltetix.jaltetix.compose.common.ui.components.fields.location.LocationViewModel";
}
