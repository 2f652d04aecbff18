// Stand-in for the Places SDK's FindAutocompletePredictionsRequest (legacy Places API, not served).
package com.google.android.libraries.places.api.net;

import androidx.annotation.Nullable;
import com.google.android.libraries.places.api.model.TypeFilter;

public final class FindAutocompletePredictionsRequest {
    private final String query;
    private final String country;
    private final TypeFilter typeFilter;

    private FindAutocompletePredictionsRequest(String query, String country, TypeFilter typeFilter) {
        this.query = query;
        this.country = country;
        this.typeFilter = typeFilter;
    }

    public static Builder builder() { return new Builder(); }

    @Nullable public String getQuery() { return query; }

    @Nullable public String getCountry() { return country; }

    @Nullable public TypeFilter getTypeFilter() { return typeFilter; }

    public static final class Builder {
        private String query;
        private String country;
        private TypeFilter typeFilter;

        public Builder setQuery(@Nullable String query) { this.query = query; return this; }

        /** A two-letter country code that results must lie in. */
        public Builder setCountry(@Nullable String country) { this.country = country; return this; }

        /**
         * Only ADDRESS changes results, in the GeocoderPlaces search, which drops places without a
         * street; the real service filters by every type.
         */
        public Builder setTypeFilter(@Nullable TypeFilter typeFilter) { this.typeFilter = typeFilter; return this; }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(query, country, typeFilter);
        }
    }
}
