// Part of the Places stand-in (legacy Places API, not served): place search through the platform
// Geocoder, used by the PlacesClient and by the autocomplete screen.
package com.google.android.libraries.places.internal;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class GeocoderPlaces implements PlacesClient {
    private static final int MAX_RESULTS = 8;
    /** Places found by earlier searches, by id, for fetchPlace. */
    private static final Map<String, Place> FOUND = new ConcurrentHashMap<>();
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "places-geocoder");
        t.setDaemon(true);
        return t;
    });

    private final Context context;

    public GeocoderPlaces(Context context) {
        this.context = context;
    }

    @Override
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        // Runs the platform Geocoder on a background thread instead of calling the Places service,
        // so results depend on the device's geocoder and may be empty.
        return Tasks.call(EXECUTOR, () -> {
            List<AutocompletePrediction> predictions = new ArrayList<>();
            for (Place place : search(context, request.getQuery(), request.getCountry(), request.getTypeFilter())) {
                predictions.add(AutocompletePrediction.builder(place.getId())
                        .setPrimaryText(place.getName())
                        .setSecondaryText(secondaryText(place))
                        .build());
            }
            return FindAutocompletePredictionsResponse.newInstance(predictions);
        });
    }

    @Override
    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        // Only ids from an earlier search in this process resolve, and the requested fields are
        // ignored; the real service accepts any valid place id and returns just those fields.
        Place place = FOUND.get(request.getPlaceId());
        if (place == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "Unknown place id " + request.getPlaceId())));
        }
        return Tasks.forResult(FetchPlaceResponse.newInstance(place));
    }

    /**
     * Looks the query up with the Geocoder (blocking: call it off the main thread). With a country,
     * only places in that country are kept; with TypeFilter.ADDRESS, only those with a street.
     */
    public static List<Place> search(Context context, String query, String country, TypeFilter filter) throws IOException {
        List<Place> places = new ArrayList<>();
        if (query == null || query.trim().isEmpty() || !Geocoder.isPresent()) return places;
        List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocationName(query.trim(), MAX_RESULTS);
        if (addresses == null) return places;
        for (Address a : addresses) {
            if (!a.hasLatitude() || !a.hasLongitude()) continue;
            if (country != null && !country.isEmpty() && a.getCountryCode() != null
                    && !country.equalsIgnoreCase(a.getCountryCode())) continue;
            if (filter == TypeFilter.ADDRESS && a.getThoroughfare() == null) continue;
            String full = addressText(a);
            String name = a.getFeatureName() != null && !a.getFeatureName().matches("\\d+.*")
                    ? a.getFeatureName()
                    : full.split(",")[0].trim();
            // Ids are made from coordinates and address text, not real place ids, so the Places
            // service cannot use them.
            String id = String.format(Locale.ROOT, "%.6f,%.6f|%s", a.getLatitude(), a.getLongitude(), full);
            Place place = Place.builder()
                    .setId(id)
                    .setName(name)
                    .setAddress(full)
                    .setLatLng(new LatLng(a.getLatitude(), a.getLongitude()))
                    .build();
            FOUND.put(id, place);
            places.add(place);
        }
        return places;
    }

    /** The address without the place's own name at its front. */
    public static String secondaryText(Place place) {
        String address = place.getAddress() == null ? "" : place.getAddress();
        String name = place.getName() == null ? "" : place.getName();
        if (!name.isEmpty() && address.startsWith(name)) {
            address = address.substring(name.length()).replaceFirst("^[,\\s]+", "");
        }
        return address;
    }

    private static String addressText(Address a) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(a.getAddressLine(i));
        }
        if (sb.length() == 0 && a.getLocality() != null) sb.append(a.getLocality());
        return sb.toString();
    }
}
