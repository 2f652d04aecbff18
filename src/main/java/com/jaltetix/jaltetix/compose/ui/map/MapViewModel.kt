/*
 * Turns a map position into a one-line street address, publishes it as a styled TextModel through
 * a StateFlow, and uses it to open that position in Google Maps. getAddress uses the
 * listener-based Geocoder call on API 33 and above, or the blocking call on an IO coroutine below
 * that. Both paths end in handleAddressSearchResult, which emits on viewModelScope. openMaps reads
 * the last emitted value, so it does nothing until a lookup has finished.
 */
package com.jaltetix.jaltetix.compose.ui.map

import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.os.Build
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.compose.domain.model.components.common.PaddingModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.TextModel
import com.jaltetix.jaltetix.compose.ui.theme.DefaultFontColor
import com.jaltetix.jaltetix.compose.ui.theme.PaddingMedium
import com.jaltetix.jaltetix.compose.ui.theme.typography
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.io.IOException

class MapViewModel : ViewModel() {

    /**
     * Null means no lookup has finished yet, and openMaps checks for exactly that.
     */
    private val _addressFlow: MutableStateFlow<TextModel?> = MutableStateFlow(null)
    val addressFlow: StateFlow<TextModel?> = _addressFlow.asStateFlow()

    /**
     * Returns nothing and does nothing if App.context() is null. Both branches finish
     * asynchronously, so overlapping calls emit in the order they complete, not the order they
     * were requested.
     */
    fun getAddress(position: LatLng) {
        App.context()?.let { context ->
            val geocoder = Geocoder(context)
            // From API 33 the lookup result is delivered through a listener instead of being returned
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // maxResults is 1, so the list holds at most one address, and getOrNull(0) turns
                // an empty list into null.
                geocoder.getFromLocation(position.latitude, position.longitude, 1) { result ->
                    handleAddressSearchResult(result.getOrNull(0))
                }
            } else {
                // Before API 33 this call is synchronous, so it runs on a background thread.
                viewModelScope.launch(Dispatchers.IO) {
                    // An IOException is turned into null, so a failed lookup is handled the same
                    // as no match and ends up as empty address text.
                    @Suppress("DEPRECATION") val result = try {
                        geocoder.getFromLocation(position.latitude, position.longitude, 1)
                    } catch (e: IOException) {
                        null
                    }
                    handleAddressSearchResult(result?.getOrNull(0))
                }
            }
        }
    }

    /**
     * A null address becomes an empty string, so every finished lookup still emits a TextModel.
     * The padding comes out as 8 because PaddingMedium is 8.dp and its value is truncated to an
     * Int.
     */
    private fun handleAddressSearchResult(address: Address?) {
        viewModelScope.launch {
            _addressFlow.emit(
                TextModel(
                    value = address?.getAddressLine(0) ?: "",
                    alignment = TextAlign.Start,
                    textType = typography.labelMedium.fontWeight,
                    textSize = typography.labelMedium.fontSize,
                    textColor = DefaultFontColor,
                    padding = PaddingModel(PaddingMedium.value.toInt()),
                    maxLines = 1
                )
            )
        }
    }

    /**
     * An empty address still passes the null check, so it is sent as an empty query. For position
     * 52.5,13.4 and name "Main St 1", the URI is "geo:52.5,13.4?q=Main%20St%201".
     */
    fun openMaps(position: LatLng) {
        addressFlow.value?.value?.let { name ->
            App.context()?.let { context ->
                val uri = "geo:${position.latitude},${position.longitude}?q=${Uri.encode(name)}"
                val mapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).apply {
                    setPackage("com.google.android.apps.maps")
                    // Starting an activity from a Context that is not an Activity requires this
                    // flag.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // If no installed app handles the intent, the call quietly does nothing and never
                // throws.
                if (mapIntent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(mapIntent)
                }
            }
        }
    }
}
