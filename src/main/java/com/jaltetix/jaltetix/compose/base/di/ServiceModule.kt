/*
 * Hilt module, installed per ViewModel, that builds location, geocoding, Places and two app
 * services from the application context. None of the providers carries a scope annotation, so each
 * injection gets a new instance. The Places provider also starts the Places SDK the first time it
 * is asked for, using an API key read from the manifest.
 */
package com.jaltetix.jaltetix.compose.base.di

import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.PlacesClient
import com.jaltetix.jaltetix.compose.base.service.CacheKeyManager
import com.jaltetix.jaltetix.compose.base.service.PermissionsService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
class ServiceModule {

    @Provides
    fun providesCacheKeyManager(@ApplicationContext appContext: Context): CacheKeyManager {
        return CacheKeyManager(appContext)
    }

    @Provides
    fun providesPermissionsService(@ApplicationContext appContext: Context): PermissionsService {
        return PermissionsService(appContext)
    }

    @Provides
    fun provideGeocoder(@ApplicationContext appContext: Context): Geocoder {
        return Geocoder(appContext)
    }

    @Provides
    fun providesFusedLocationProvider(@ApplicationContext appContext: Context): FusedLocationProviderClient {
        return LocationServices.getFusedLocationProviderClient(appContext)
    }

    @Provides
    fun providesPlacesClient(@ApplicationContext appContext: Context): PlacesClient {
        // The SDK is initialized once per process, so later ViewModels skip the manifest lookup
        // and only create a client.
        if (!Places.isInitialized()) {
            // With GET_META_DATA the manifest meta-data bundle can still be null when no entries
            // exist, which is why the lookup below uses a safe call.
            val ai = appContext.packageManager.getApplicationInfo(
                appContext.packageName,
                PackageManager.GET_META_DATA
            )
            // Places is only initialized when the manifest provides an API key
            val value = ai.metaData?.getString("com.google.android.geo.API_KEY")
            if (value != null) {
                Places.initialize(appContext, value)
            }
        }
        // A new client is created on every injection, whether or not this call did the
        // initialization.
        return Places.createClient(appContext)
    }
    
}
