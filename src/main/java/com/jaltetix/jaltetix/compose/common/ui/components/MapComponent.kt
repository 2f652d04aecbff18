/*
 * Renders a map card for a MapModel: a map with a marker at the model's position above an address
 * row, covered by an overlay that opens the position in maps. MapComponent collects the view
 * model's address flow and passes viewModel::getAddress to MapView as its load callback, so the
 * address lookup starts only once the map has loaded. Until the flow holds a non-null TextModel,
 * AddressView shows a shimmer and the overlay ignores taps.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.rememberCameraPositionState
import com.google.maps.android.compose.rememberMarkerState
import com.jaltetix.jaltetix.compose.common.domain.model.components.MapModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.TextModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.TextComponent
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultShadowElevation
import com.jaltetix.jaltetix.compose.common.ui.theme.hyperlinkIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.mapsComponentHeight
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.util.shimmerEffect

/**
 * Draws nothing when model or its position is null, though the address flow is still collected.
 * The view model key is built from the position's string form, so cards showing equal positions
 * share one view model.
 */
@Composable
fun MapComponent(
    model: MapModel?,
    viewModel: MapViewModel = hiltViewModel(key = model?.position.toString()),
) {
    // Stays null until the view model emits an address; it decides both the shimmer in AddressView
    // and whether the overlay accepts clicks.
    val address by viewModel.addressFlow.collectAsState()

    model?.position?.let { position ->
        Box(
            modifier = Modifier
                .padding(screenDefaultHorizontalPadding)
                .fillMaxWidth()
                .height(mapsComponentHeight)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .shadow(
                        elevation = defaultShadowElevation,
                        shape = RoundedCornerShape(paddingMedium)
                    )
                    .background(defaultComponentBackgroundColor)
            ) {
                // The Column's own scope is passed down so MapView and AddressView can split its
                // height with weight.
                MapView(this, position, model.zoom, viewModel::getAddress)
                AddressView(this, address)
            }

            // Declared after the Column, so it is drawn on top and covers the whole card, taking
            // taps there; it is enabled only once an address is present.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(enabled = address != null) { viewModel.openMaps(position) }
            )
        }
    }
}

@Composable
private fun MapView(
    columnScope: ColumnScope,
    position: LatLng,
    zoom: Float,
    onIdle: (LatLng) -> Unit,
) {
    // The initializer runs only when the state is first created, so a later change of position or
    // zoom does not move the camera.
    val cameraPositionState = rememberCameraPositionState {
        this.position = CameraPosition.fromLatLngZoom(position, zoom)
    }

    val properties by remember { mutableStateOf(MapProperties(mapType = MapType.NORMAL)) }
    // The ten flags are positional, so their order matters; setting all to false turns off the
    // map's controls and gestures.
    val uiSettings by remember {
        mutableStateOf(MapUiSettings(false, false, false, false, false, false, false, false, false, false))
    }

    // Weight 4 here against weight 1 for the address row gives the map four fifths of the column's
    // height. onMapLoaded reports the given position, not the current camera target.
    GoogleMap(
        modifier = with(columnScope) { Modifier.weight(4f).fillMaxSize() },
        cameraPositionState = cameraPositionState,
        properties = properties,
        uiSettings = uiSettings,
        onMapLoaded = { onIdle.invoke(position) }
    ) {
        Marker(
            state = rememberMarkerState(position = position),
            title = "TEST TITLE",
            snippet = "TEST SNIPPET"
        )
    }
}

@Composable
private fun AddressView(columnScope: ColumnScope, addressModel: TextModel?) {
    Row(
        modifier = with(columnScope) { Modifier.weight(1f).fillMaxSize() },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With no address yet, the shimmer fills the whole row.
        if (addressModel == null) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .shimmerEffect(Color.Transparent)
            )
        } else {
            // Weights 7 and 1 give the text seven eighths of the row's width and the link icon the
            // remaining eighth, aligned to the end.
            Box(modifier = Modifier.weight(7f)) { TextComponent(addressModel) }

            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = paddingMedium),
                contentAlignment = Alignment.CenterEnd
            ) {
                IconComponent(hyperlinkIcon())
            }
        }
    }
}
