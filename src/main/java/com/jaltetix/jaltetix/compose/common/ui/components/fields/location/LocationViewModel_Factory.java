/*
 * Builds LocationViewModel instances for Dagger from three providers held since construction: a
 * Geocoder, a FusedLocationProviderClient and a PlacesClient. Callers get the factory through
 * create. Each get call pulls one value from every provider and passes them to newInstance, which
 * calls the LocationViewModel constructor directly.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.location;

import android.location.Geocoder;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.libraries.places.api.net.PlacesClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LocationViewModel_Factory implements Factory<LocationViewModel> {
  private final Provider<Geocoder> geocoderProvider;

  private final Provider<FusedLocationProviderClient> locationProvider;

  private final Provider<PlacesClient> placesProvider;

  private LocationViewModel_Factory(Provider<Geocoder> geocoderProvider,
      Provider<FusedLocationProviderClient> locationProvider,
      Provider<PlacesClient> placesProvider) {
    this.geocoderProvider = geocoderProvider;
    this.locationProvider = locationProvider;
    this.placesProvider = placesProvider;
  }

  @Override
  public LocationViewModel get() {
    // Java evaluates the arguments left to right, so the geocoder provider is asked first. A new
    // LocationViewModel is built on every call, whatever the providers return.
    return newInstance(geocoderProvider.get(), locationProvider.get(), placesProvider.get());
  }

  public static LocationViewModel_Factory create(Provider<Geocoder> geocoderProvider,
      Provider<FusedLocationProviderClient> locationProvider,
      Provider<PlacesClient> placesProvider) {
    return new LocationViewModel_Factory(geocoderProvider, locationProvider, placesProvider);
  }

  public static LocationViewModel newInstance(Geocoder geocoder,
      FusedLocationProviderClient location, PlacesClient places) {
    return new LocationViewModel(geocoder, location, places);
  }
}
