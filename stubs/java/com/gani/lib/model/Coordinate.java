// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.model;

import android.location.Location;

public class Coordinate {
    private final double latitude;
    private final double longitude;

    public Coordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Location toLocation() {
        Location location = new Location("coordinate");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }
}
