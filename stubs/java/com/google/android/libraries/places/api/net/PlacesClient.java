// Stand-in for the Places SDK's PlacesClient (legacy Places API, not served): search suggestions for
// a query, and the place behind a suggestion.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;

public interface PlacesClient {
    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);

    /** Fails with an ApiException when the id was not given by an earlier search. */
    Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request);
}
