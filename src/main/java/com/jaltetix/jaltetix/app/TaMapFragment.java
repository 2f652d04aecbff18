/*
 * Hosts a map in a custom layout and, once the map loads, drops a marker at a stored coordinate
 * and centres the camera on it. setLatLng stores the coordinate, onCreateView inflates the MapView
 * and starts loading, and the lifecycle overrides relay each fragment event to the MapView.
 */
package com.jaltetix.jaltetix.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.view.TaMapView;
import com.jaltetix.jaltetix.app.view.TaRichFragment;

public class TaMapFragment extends TaRichFragment {

    private TaMapView mMapView;
    private GoogleMap googleMap;
    private LatLng latLng;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, Context context) {
        View inflatedView = inflater.inflate(R.layout.location_fragment, container, false);

        mMapView = inflatedView.findViewById(R.id.mapView);
        // The MapView needs onCreate before getMapAsync. The immediate onResume starts it
        // rendering as soon as it is inflated.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();

        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {

                // latLng is read when the map becomes ready, so setLatLng must run before this
                // callback. If it is still null, the map shows with no marker or camera move and
                // googleMap stays null.
                if (latLng != null) {
                    googleMap = mMap;

                    googleMap.addMarker(new MarkerOptions().position(latLng));

                    // Zoom level 14 is applied together with the move, so the camera jumps
                    // straight to the marker.
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 14f);
                    googleMap.moveCamera(cameraUpdate);
                }
            }
        });

        return inflatedView;
    }

    public void setLatLng(double lat, double lng) {
        latLng = new LatLng(lat, lng);
    }

    /**
     * Each of these overrides assumes onCreateView has already assigned mMapView.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }
}
