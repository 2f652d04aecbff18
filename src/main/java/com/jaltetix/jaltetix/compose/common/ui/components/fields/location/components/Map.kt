/*
 * Shows a full-screen map for picking a location. Taps on the map or on a point of interest go to
 * the view model's setLocation, and the chosen position and its name come back as state. Once the
 * map reports it has loaded, each new position moves the marker and animates the camera there.
 * Until then the camera stays at latitude and longitude 0,0 at zoom 15. While the camera moves,
 * the keyboard and the marker's info window are hidden.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.location.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.rememberCameraPositionState
import com.google.maps.android.compose.rememberUpdatedMarkerState
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.ui.components.fields.location.LocationViewModel

@Composable
fun Map(
    viewModel: LocationViewModel,
) {
    // May be null when no keyboard controller is available, hence the safe call in the movement
    // effect.
    val controller = LocalSoftwareKeyboardController.current

    var isMapLoaded by remember { mutableStateOf(false) }
    // Null until a position is chosen; while null no marker is drawn and the camera is not moved.
    val selectedPosition by viewModel.selectedPositionFlow.collectAsState()
    val name by viewModel.nameFlow.collectAsState()

    // One marker state is shared: the follow effect sets its position, the movement effect hides
    // its info window, and the Marker below draws it.
    val marker = rememberUpdatedMarkerState()
    val cameraPositionState = rememberCameraPositionState {
        position = CameraPosition.fromLatLngZoom(LatLng(0.0, 0.0), 15f)
    }
    var mapProperties by remember {
        mutableStateOf(
            MapProperties(
                mapType = MapType.NORMAL,
            )
        )
    }
    var mapUiSettings by remember {
        mutableStateOf(
            MapUiSettings(
                compassEnabled = false,
                indoorLevelPickerEnabled = false,
                mapToolbarEnabled = false,
                myLocationButtonEnabled = false,
                rotationGesturesEnabled = true,
                scrollGesturesEnabled = true,
                scrollGesturesEnabledDuringRotateOrZoom = false,
                tiltGesturesEnabled = false,
                zoomControlsEnabled = false,
                zoomGesturesEnabled = true,
            )
        )
    }

    // Hide the keyboard and the marker's info window while the camera moves
    val isMoving = cameraPositionState.isMoving
    // Keyed on isMoving, so it restarts only when motion starts or stops; the check inside acts
    // only when motion starts.
    LaunchedEffect(isMoving) {
        if (cameraPositionState.isMoving) {
            controller?.hide()
            marker.hideInfoWindow()
        }
    }

    // Once the map is loaded, follow the selected position with the marker and the camera
    if (isMapLoaded) {
        // Enters composition only after onMapLoaded, so a position chosen earlier is applied then;
        // a new position restarts the effect and cancels any animation still running.
        LaunchedEffect(selectedPosition) {
            selectedPosition?.let {
                marker.position = it
                // Keeps the current zoom, so a camera at zoom 17 recenters on the new point and
                // stays at 17.
                cameraPositionState.animate(
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition.fromLatLngZoom(
                            it,
                            cameraPositionState.position.zoom,
                        )
                    )
                )
            }
        }
    }

    GoogleMap(
        modifier = Modifier.fillMaxSize(),
        cameraPositionState = cameraPositionState,
        properties = mapProperties,
        uiSettings = mapUiSettings,
        onMapClick = {
            viewModel.setLocation(it)
        },
        onMapLoaded = {
            isMapLoaded = true
        },
        onPOIClick = {
            viewModel.setLocation(it)
        }
    ) {
        selectedPosition?.let {
            // Uses the loading text as the title while the name is still null.
            Marker(
                state = marker,
                title = name ?: stringResource(R.string.location_modal_loading_name_text),
            )
        }
    }
}
