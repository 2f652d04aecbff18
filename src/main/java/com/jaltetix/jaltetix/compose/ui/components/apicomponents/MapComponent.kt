/*
 * Shows a card with a map centred on a model's position and, below it, an address that a
 * MapViewModel supplies. MapComponent reads the address from the view model's flow and passes it
 * down. MapView reports back through onLoad once the map has loaded, which makes the view model
 * start its address lookup. Until the address arrives, AddressView shows a shimmer and the card
 * ignores taps. After that, a tap passes the position to the view model's openMaps.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewmodel.compose.viewModel

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.rememberMarkerState
import com.jaltetix.jaltetix.compose.domain.model.components.MapModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.TextModel
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.common.IconComponent
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.common.TextComponent
import com.jaltetix.jaltetix.compose.ui.map.MapViewModel
import com.jaltetix.jaltetix.compose.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.ui.theme.defaultShadowElevation
import com.jaltetix.jaltetix.compose.ui.theme.hyperlinkIcon
import com.jaltetix.jaltetix.compose.ui.theme.mapsComponentHeight
import com.jaltetix.jaltetix.compose.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.ui.util.shimmerEffect

/**
 * The default view model is keyed by the position's string form, so each distinct position gets
 * its own MapViewModel instance and its own address state; a null model or position gives the key
 * "null".
 */
@Composable
fun MapComponent(
    model: MapModel?,
    viewModel: MapViewModel = viewModel(key = model?.position.toString())
) {
    // The flow is collected before the null check, so the subscription exists even when nothing is
    // drawn.
    val address = viewModel.addressFlow.collectAsState()
    // A null model or a null position renders nothing at all, not even an empty card.
    model?.position?.let { mapPosition ->
        Box(
            modifier = Modifier
                .padding(screenDefaultHorizontalPadding)
                .fillMaxWidth()
                .height(mapsComponentHeight),
            contentAlignment = Alignment.TopStart
        ) {
            // The map and the address share the card's fixed height in a 4:1 ratio through their
            // weights (4f here, 1f in AddressView).
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .shadow(
                        elevation = defaultShadowElevation,
                        shape = RoundedCornerShape(paddingMedium)
                    )
                    .background(defaultComponentBackgroundColor),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The map passes mapPosition back to getAddress, so the lookup uses the same
                // coordinates the camera was centred on.
                MapView(mapPosition, model.zoom, onLoad = viewModel::getAddress)
                AddressView(address = address.value)
            }
            // Overlay that makes the whole card clickable once the address is loaded
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(enabled = address.value != null) { viewModel.openMaps(mapPosition) }
            )
        }
    }
}

@Composable
private fun ColumnScope.MapView(mapPosition: LatLng, zoom: Float, onLoad: (LatLng) -> Unit) {
    // rememberSaveable with the library saver keeps the user's pan and zoom across configuration
    // changes. The initializer runs only on first creation, so a later change to mapPosition or
    // zoom does not move the camera.
    val cameraPositionState: CameraPositionState = rememberSaveable(
        saver = CameraPositionState.Saver
    ) {
        CameraPositionState().apply {
            this.position = CameraPosition.fromLatLngZoom(mapPosition, zoom)
        }
    }
    // Held in remembered state so the same settings object is passed on every recomposition.
    val mapProperties = remember { mutableStateOf(MapProperties(mapType = MapType.NORMAL)) }
    val mapUiSettings = remember {
        // All ten positional flags are false, which turns off each of these built-in map controls
        // and gestures.
        mutableStateOf(
            MapUiSettings(false, false, false, false, false, false, false, false, false, false)
        )
    }

    // onMapLoaded fires when the map's content has loaded, and that is what triggers the address
    // fetch.
    GoogleMap(
        modifier = Modifier
            .weight(4f)
            .fillMaxSize(),
        cameraPositionState = cameraPositionState,
        properties = mapProperties.value,
        uiSettings = mapUiSettings.value,
        onMapLoaded = { onLoad(mapPosition) },
    ) {
        Marker(
            state = rememberMarkerState(position = mapPosition),
            title = "TEST TITLE",
            snippet = "TEST SNIPPET"
        )
    }
}

@Composable
private fun ColumnScope.AddressView(address: TextModel?) {
    Row(
        modifier = Modifier
            .weight(1f)
            .fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null address means the lookup has not finished, so a shimmer fills the whole row in
        // place of text.
        if (address == null) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .shimmerEffect(backgroundColor = Color.Transparent)
            )
        } else {
            // The text and the icon split the row 7:1, which leaves the trailing eighth for the
            // icon, aligned to the end.
            Box(
                modifier = Modifier
                    .weight(7f)
            ) {
                TextComponent(address)
            }
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.CenterEnd
            ) {
                IconComponent(hyperlinkIcon())
            }
        }
    }
}
