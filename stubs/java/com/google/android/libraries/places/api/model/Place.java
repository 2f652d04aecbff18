// Stand-in for the Places SDK's Place (legacy Places API, not served): a found place's id, name,
// address and position.
package com.google.android.libraries.places.api.model;

import androidx.annotation.Nullable;
import com.google.android.gms.maps.model.LatLng;

public final class Place {
    /**
     * Only four fields exist here; the real Place.Field lists many more, such as types, phone
     * number and opening hours.
     */
    public enum Field { ID, NAME, ADDRESS, LAT_LNG }

    private final String id;
    private final String name;
    private final String address;
    private final LatLng latLng;

    private Place(String id, String name, String address, LatLng latLng) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    public static Builder builder() { return new Builder(); }

    @Nullable public String getId() { return id; }

    @Nullable public String getName() { return name; }

    @Nullable public String getAddress() { return address; }

    @Nullable public LatLng getLatLng() { return latLng; }

    @Override
    public String toString() {
        return "Place{id=" + id + ", name=" + name + ", address=" + address + ", latLng=" + latLng + "}";
    }

    public static final class Builder {
        private String id;
        private String name;
        private String address;
        private LatLng latLng;

        public Builder setId(@Nullable String id) { this.id = id; return this; }

        public Builder setName(@Nullable String name) { this.name = name; return this; }

        public Builder setAddress(@Nullable String address) { this.address = address; return this; }

        public Builder setLatLng(@Nullable LatLng latLng) { this.latLng = latLng; return this; }

        public Place build() { return new Place(id, name, address, latLng); }
    }
}
