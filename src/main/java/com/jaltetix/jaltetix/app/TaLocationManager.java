/*
 * Keeps one process-wide tracker that stores the latest network-provider location and keeps it
 * current through a single registered listener. updateLocation refreshes from LocationManager when
 * fine location permission is granted, or otherwise asks the activity to request it.
 * getLastKnownLocation only returns the stored value, which can be null before any fix. Each
 * refresh unregisters the old listener before adding a new one, so listeners don't pile up.
 */
package com.jaltetix.jaltetix.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gani.lib.ui.Ui;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaltetix.jaltetix.app.view.TaRichActivity;

public class TaLocationManager {

    private static final String PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final TaLocationManager INSTANCE = new TaLocationManager();
    /**
     * Written by the location callback and read by getLastKnownLocation; null until a fix is
     * known.
     */
    private Location lastKnownLocation;
    /**
     * Stored together with registeredListener so that the next refresh can unregister it.
     */
    private LocationManager registeredManager;
    private LocationListener registeredListener;

    public static TaLocationManager instance() {
        return INSTANCE;
    }

    /**
     * Checks the permission against Ui.context() rather than against the activity.
     */
    private boolean isAccessPermitted() {
        int permissionCheck = ContextCompat.checkSelfPermission(Ui.context(),
                PERMISSION);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true whenever permission is granted, even if registering for updates failed; false
     * tells the caller to request permission.
     */
    @SuppressLint("MissingPermission")
    private boolean refreshLastKnownLocation(final TaRichActivity activity) {
        if (isAccessPermitted()) {
            LocationManager lm = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);

            // Seeds the cached value at once; the provider may have no stored fix, giving null.
            this.lastKnownLocation = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            // Each call replaces the previously registered listener.
            if (this.registeredManager != null && this.registeredListener != null) {
                this.registeredManager.removeUpdates(this.registeredListener);
            }
            LocationListener locationListener = new LocationListener() {
                public void onLocationChanged(Location location) {
                    // Called when a new location is found by the network location provider.
                    TaLocationManager.this.lastKnownLocation = location;
                }

                public void onStatusChanged(String provider, int status, Bundle extras) {}

                public void onProviderEnabled(String provider) {}

                public void onProviderDisabled(String provider) {}
            };
            try {
                // Minimum time 0 ms and minimum distance 10000 metres, so updates arrive only
                // after moving about 10 km.
                lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 10000, locationListener);
                this.registeredManager = lm;
                this.registeredListener = locationListener;
            }catch (IllegalArgumentException e){
                FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * The permission result is not handled here, so a later call is needed to start updates once
     * permission is granted.
     */
    public void updateLocation(TaRichActivity activity) {
        if (!refreshLastKnownLocation(activity)) {
            ActivityCompat.requestPermissions(activity, new String[]{PERMISSION}, 40000);
        }
    }

    public Location getLastKnownLocation() {
        return this.lastKnownLocation;
    }
}
