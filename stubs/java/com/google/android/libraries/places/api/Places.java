// Stand-in for the Places SDK's Places entry point (legacy Places API, not served): clients search
// with the platform Geocoder; the API key is kept but not used.
package com.google.android.libraries.places.api;

import android.content.Context;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.internal.GeocoderPlaces;

public final class Places {
    private static volatile String apiKey;

    private Places() {}

    public static boolean isInitialized() { return apiKey != null; }

    public static void initialize(Context context, String apiKey) {
        Places.apiKey = apiKey;
    }

    /** Works initialized or not: the Geocoder needs no key. */
    public static PlacesClient createClient(Context context) {
        return new GeocoderPlaces(context.getApplicationContext());
    }
}
