/*
 * Turns a map position into a one-line address through reverse geocoding and publishes it as a
 * styled TextModel on a StateFlow. It also opens the Google Maps app at a position, using the last
 * published address as the search query. The flow starts as null, so openMaps returns without
 * acting until a getAddress lookup has finished. A failed lookup or one with no result still emits
 * a model, with an empty value.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import android.content.ActivityNotFoundException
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
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.TextModel
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.typography

import java.io.IOException

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class MapViewModel @Inject constructor(private val geocoder: Geocoder) : ViewModel() {

    /**
     * Holds null until the first lookup completes. After that it holds the newest result.
     */
    private val _addressFlow = MutableStateFlow<TextModel?>(null)
    val addressFlow = _addressFlow.asStateFlow()


    fun getAddress(position: LatLng) {
        // On API 33 and above, the non-blocking listener overload is used. Older versions call the
        // blocking overload on the IO dispatcher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocation(position.latitude, position.longitude, 1, object : Geocoder.GeocodeListener {
                override fun onGeocode(searchResults: MutableList<Address>) {
                    // At most one result is requested. An empty list becomes null here, which is
                    // the same as a failure.
                    handleAddressSearchResult(searchResults.getOrNull(0))
                }

                override fun onError(errorMessage: String?) {
                    handleAddressSearchResult(null)
                }
            })
        } else viewModelScope.launch(Dispatchers.IO) {
            try {
                // This call blocks and may return null, so the result is read with a safe call.
                val searchResults = geocoder.getFromLocation(position.latitude, position.longitude, 1)
                handleAddressSearchResult(searchResults?.getOrNull(0))
            } catch (e: IOException) {
                handleAddressSearchResult(null)
            }
        }
    }

    /**
     * The emit is launched in viewModelScope because the listener callbacks and the IO coroutine
     * call this function from outside the view model's own scope.
     */
    private fun handleAddressSearchResult(address: Address?) {
        viewModelScope.launch {
            _addressFlow.emit(
                TextModel(
                    value = address?.getAddressLine(0) ?: "",
                    textAlign = TextAlign.Start,
                    fontWeight = typography.labelMedium.fontWeight,
                    fontSize = typography.labelMedium.fontSize,
                    color = defaultFontColor,
                    padding = PaddingModel(paddingMedium.value.toInt()),
                    maxLines = 1
                )
            )
        }
    }

    fun openMaps(position: LatLng) {
        try {
            // This is the guard that makes openMaps do nothing before any lookup has finished.
            val query = addressFlow.value?.value ?: return
            val context = App.context() ?: return

            // The second argument to Uri.encode lets spaces and commas through unencoded. For
            // example, position 1.5,2.5 with the query "Main St, Town" gives "geo:1.5,2.5?q=Main
            // St, Town".
            val gmmIntentUri = Uri.parse("geo:${position.latitude},${position.longitude}?q=${Uri.encode(query, " ,")}")
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            mapIntent.setPackage("com.google.android.apps.maps")
            // The new-task flag is required because the activity is started from the application
            // context rather than from an Activity.
            mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // If the Maps package cannot handle the intent, the start is skipped silently.
            if (mapIntent.resolveActivity(context.packageManager) != null) {
                context.startActivity(mapIntent)
            }
        } catch (e: ActivityNotFoundException) {
            // No maps app can handle the intent; ignore.
        }
    }
}
