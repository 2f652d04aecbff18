/*
 * Supplies MapViewModel instances to Dagger: create wraps an Android Geocoder provider, and each
 * get call takes a geocoder from it and passes it to newInstance, which calls the constructor.
 */
package com.jaltetix.jaltetix.compose.common.ui.components;

import android.location.Geocoder;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MapViewModel_Factory implements Factory<MapViewModel> {
  private final Provider<Geocoder> geocoderProvider;

  private MapViewModel_Factory(Provider<Geocoder> geocoderProvider) {
    this.geocoderProvider = geocoderProvider;
  }

  @Override
  public MapViewModel get() {
    // Each call builds a new view model; whether the geocoder is shared depends on the provider.
    return newInstance(geocoderProvider.get());
  }

  public static MapViewModel_Factory create(Provider<Geocoder> geocoderProvider) {
    return new MapViewModel_Factory(geocoderProvider);
  }

  public static MapViewModel newInstance(Geocoder geocoder) {
    return new MapViewModel(geocoder);
  }
}
