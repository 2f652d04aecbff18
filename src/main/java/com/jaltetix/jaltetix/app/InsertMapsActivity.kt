/*
 * Lets the user pick a point on a Google map and hands its latitude and longitude back to the
 * calling activity as result extras. onCreate loads the layout, requests the map asynchronously
 * and, when either location permission is granted, seeds the camera from the last known fix,
 * subscribes to location updates and wires the confirm button. onMapReady stores the map and
 * installs the tap handler. latLong is the shared state: a tap sets it, the first camera move may
 * fill it from the last known location, onLocationChanged stops recentering once it is set, and
 * the button returns it.
 */
package com.jaltetix.jaltetix.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jaltetix.jaltetix.R

class InsertMapsActivity : FragmentActivity(), OnMapReadyCallback, LocationListener {

  private var googleMap: GoogleMap? = null
  var locationManager: LocationManager? = null
  private var latLong: LatLng? = null
  var setLocationButton: FloatingActionButton? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_insert_maps)
    setLocationButton = findViewById<View>(R.id.set_location_button) as FloatingActionButton
    val fragment = (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?)
    fragment?.getMapAsync(this)
    // Get LocationManager object from System Service LOCATION_SERVICE
    locationManager = getSystemService(LOCATION_SERVICE) as LocationManager

    // Create a criteria object to retrieve provider
    val criteria = Criteria()

    // Get the name of the best provider
    val provider: String? = locationManager?.getBestProvider(criteria, true)

    if (ActivityCompat.checkSelfPermission(
        this,
        Manifest.permission.ACCESS_FINE_LOCATION
      ) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
        this,
        Manifest.permission.ACCESS_COARSE_LOCATION
      ) == PackageManager.PERMISSION_GRANTED
    ) {
      // googleMap is assigned only in onMapReady, so while it is still null these calls, including
      // the map click listener below, do nothing.
      googleMap?.isMyLocationEnabled = true
      // Get Current Location
      val myLocation = provider?.let { locationManager?.getLastKnownLocation(it) }

      if (myLocation != null) {
        // Sends the last known fix through the same path as live updates, so the camera can start
        // centered at zoom 15 before any new fix arrives.
        this.onLocationChanged(myLocation)
      }

      if (provider != null) {
        // A 100 ms minimum interval and a 0 m minimum distance deliver every fix to this activity
        // until onDestroy removes it.
        locationManager?.requestLocationUpdates(provider, 100, 0f, this)
      }
      // Return the picked position to the caller
      setLocationButton?.setOnClickListener {
        // Reuses the launching intent as the result, with values read from latLong at click time,
        // so they are null if no point was picked or seeded.
        val intent: Intent = getIntent()
        intent.putExtra("location_lat", latLong?.latitude)
        intent.putExtra("location_lng", latLong?.longitude)
        setResult(Activity.RESULT_OK, intent)
        finish()
      }

      googleMap?.setOnMapClickListener {
        googleMap?.clear()
        googleMap?.addMarker(
          MarkerOptions().position(it).icon(
            BitmapDescriptorFactory.defaultMarker(
              BitmapDescriptorFactory.HUE_BLUE
            )
          )
        )
        latLong = it
        googleMap?.moveCamera(CameraUpdateFactory.newLatLng(it))

        googleMap?.animateCamera(CameraUpdateFactory.zoomTo(15f))
        googleMap?.maxZoomLevel
      }
    }
  }

  override fun onMapReady(googleMap: GoogleMap) {

    // Without either permission the map is never stored and gets no tap handler, so the user
    // cannot pick a point.
    if (ActivityCompat.checkSelfPermission(
        this,
        Manifest.permission.ACCESS_FINE_LOCATION
      ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
        this,
        Manifest.permission.ACCESS_COARSE_LOCATION
      ) != PackageManager.PERMISSION_GRANTED
    ) {
      return
    }


    // Storing the map is what lets onLocationChanged and the camera calls elsewhere take effect.
    this.googleMap = googleMap
    this.googleMap?.setMyLocationEnabled(true)

    // Each tap clears every marker, adds one blue marker, records the point and centers there at
    // zoom 15.
    googleMap?.setOnMapClickListener {
      googleMap.clear()
      googleMap.addMarker(
        MarkerOptions().position(it).icon(
          BitmapDescriptorFactory.defaultMarker(
            BitmapDescriptorFactory.HUE_BLUE
          )
        )
      )
      latLong = it
      googleMap.moveCamera(CameraUpdateFactory.newLatLng(it))

      googleMap.animateCamera(CameraUpdateFactory.zoomTo(15f))
      googleMap.maxZoomLevel
    }
    // On the first camera move, take the last known location as the default position
    var start = true
    // The start flag is captured by the listener, so only the first camera move reads the last
    // known location; later moves leave latLong alone.
    googleMap?.setOnCameraMoveListener {
      if (start) {
        val provider: String? = locationManager?.getBestProvider(Criteria(), true)
        val myLocation = provider?.let { locationManager?.getLastKnownLocation(it) }
        if (myLocation != null) {
          latLong = LatLng(myLocation.latitude, myLocation.longitude)
        }
        start = false
      }
    }

  }

  override fun onLocationChanged(location: Location) {
    // Once a point is tapped or seeded, incoming fixes no longer move the camera away from it.
    if (latLong!=null) return
    val latitude: Double = location.latitude
    val longitude: Double = location.longitude
    val latLng = LatLng(latitude, longitude)
    googleMap?.moveCamera(CameraUpdateFactory.newLatLng(latLng))
    googleMap?.animateCamera(CameraUpdateFactory.zoomTo(15F))
    googleMap?.maxZoomLevel
  }

  override fun onDestroy() {
    // Unregistering before super stops the manager from calling back into a destroyed activity.
    locationManager?.removeUpdates(this)
    super.onDestroy()
  }
}
