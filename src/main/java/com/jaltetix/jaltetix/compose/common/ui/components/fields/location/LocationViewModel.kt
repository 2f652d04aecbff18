package com.jaltetix.jaltetix.compose.common.ui.components.fields.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PointOfInterest
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.LocationFieldModel
import com.jaltetix.jaltetix.compose.common.service.util.toJSONOrNull
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * State of one location field: the picked position and its name, the place search in the sheet,
 * and the user's current position. The value written back is the JSON object
 * {"name", "latitude", "longitude"}.
 */
@HiltViewModel
class LocationViewModel @Inject constructor(
    private val geocoder: Geocoder,
    private val location: FusedLocationProviderClient,
    private val places: PlacesClient
) : ViewModel() {

    private val _selectedPositionFlow = MutableStateFlow<LatLng?>(null)
    val selectedPositionFlow: StateFlow<LatLng?> = _selectedPositionFlow.asStateFlow()

    /** Null while the name of the selected position is still being looked up. */
    private val _nameFlow = MutableStateFlow<String?>(null)
    val nameFlow: StateFlow<String?> = _nameFlow.asStateFlow()

    private val _searchFlow = MutableStateFlow("")
    val searchFlow: StateFlow<String> = _searchFlow.asStateFlow()

    /** Null when there is no search; an empty list when the search found nothing. */
    private val _searchResultsFlow = MutableStateFlow<List<AutocompletePrediction>?>(null)
    val searchResultsFlow: StateFlow<List<AutocompletePrediction>?> = _searchResultsFlow.asStateFlow()

    private val _isLoadingSearchFlow = MutableStateFlow(false)
    val isLoadingSearchFlow: StateFlow<Boolean> = _isLoadingSearchFlow.asStateFlow()

    private val _loadingLocationFlow = MutableStateFlow(false)
    val loadingLocationFlow: StateFlow<Boolean> = _loadingLocationFlow.asStateFlow()

    private val _mapReadyFlow = MutableStateFlow(false)
    val mapReadyFlow: StateFlow<Boolean> = _mapReadyFlow.asStateFlow()

    /** True once a position and its name are known. */
    private val _isSubmittableFlow = MutableStateFlow(false)
    val isSubmittableFlow: StateFlow<Boolean> = _isSubmittableFlow.asStateFlow()

    /**
     * Takes the position and name from the field's value, when it holds them.
     */
    fun onAppear(model: LocationFieldModel) {
        val value = model.value.toJSONOrNull() ?: return
        if (!value.has("latitude") || !value.has("longitude")) return
        val latitude = value.optDouble("latitude")
        val longitude = value.optDouble("longitude")
        if (latitude.isNaN() || longitude.isNaN()) return
        updateLocation(LatLng(latitude, longitude), value.optString("name").ifBlank { null })
    }

    /**
     * Shows the map. Without a position yet, the user's position is looked up, asking for the
     * location permission first when it is not granted.
     */
    fun onModalAppear(context: Context, launchRequestPermission: ActivityResultLauncher<String>) {
        _mapReadyFlow.value = true
        if (_selectedPositionFlow.value != null) return
        val granted = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        if (granted) {
            getUserLocation(context)
        } else {
            launchRequestPermission.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    @SuppressLint("MissingPermission")
    fun getUserLocation(context: Context) {
        val granted = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        if (!granted) return
        _loadingLocationFlow.value = true
        location.lastLocation
            .addOnSuccessListener { userLocation ->
                _loadingLocationFlow.value = false
                // No last known position (e.g. location just turned on) leaves the map as it is.
                if (userLocation != null) {
                    setLocation(LatLng(userLocation.latitude, userLocation.longitude))
                }
            }
            .addOnFailureListener {
                _loadingLocationFlow.value = false
            }
    }

    fun onSearch(search: String) {
        _searchFlow.value = search
        if (search.isBlank()) {
            _isLoadingSearchFlow.value = false
            _searchResultsFlow.value = null
            return
        }
        _isLoadingSearchFlow.value = true
        val request = FindAutocompletePredictionsRequest.builder()
            .setQuery(search)
            .build()
        places.findAutocompletePredictions(request)
            .addOnSuccessListener { response ->
                // A reply to an older query is dropped.
                if (_searchFlow.value == search) {
                    _searchResultsFlow.value = response.autocompletePredictions
                    _isLoadingSearchFlow.value = false
                }
            }
            .addOnFailureListener {
                if (_searchFlow.value == search) {
                    _searchResultsFlow.value = emptyList()
                    _isLoadingSearchFlow.value = false
                }
            }
    }

    /** A tap on the map: the name is looked up from the position. */
    fun setLocation(position: LatLng) {
        updateLocation(position, null)
        lookUpName(position)
    }

    /** A tap on a place of the map keeps that place's name. */
    fun setLocation(pointOfInterest: PointOfInterest) {
        updateLocation(pointOfInterest.latLng, pointOfInterest.name)
    }

    /** A search result: the place's position is fetched, and the search is closed. */
    fun setLocation(prediction: AutocompletePrediction) {
        val name = prediction.getPrimaryText(null).toString()
        onSearch("")
        _loadingLocationFlow.value = true
        val request = FetchPlaceRequest.newInstance(
            prediction.placeId,
            listOf(Place.Field.NAME, Place.Field.LAT_LNG)
        )
        places.fetchPlace(request)
            .addOnSuccessListener { response ->
                _loadingLocationFlow.value = false
                response.place.latLng?.let { position ->
                    updateLocation(position, response.place.name ?: name)
                }
            }
            .addOnFailureListener {
                _loadingLocationFlow.value = false
            }
    }

    /**
     * Writes {"name", "latitude", "longitude"} to the field and closes the sheet. Does nothing
     * until a position and its name are known.
     */
    fun submitLocation(onValueChange: (String) -> Unit, onClose: () -> Unit) {
        val position = _selectedPositionFlow.value ?: return
        val name = _nameFlow.value ?: return
        val value = JSONObject()
            .put("name", name)
            .put("latitude", position.latitude)
            .put("longitude", position.longitude)
        onValueChange(value.toString())
        onClose()
    }

    private fun updateLocation(position: LatLng, name: String?) {
        _selectedPositionFlow.value = position
        _nameFlow.value = name
        _isSubmittableFlow.value = name != null
    }

    private fun lookUpName(position: LatLng) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocation(position.latitude, position.longitude, 1, object : Geocoder.GeocodeListener {
                override fun onGeocode(results: MutableList<Address>) {
                    onNameFound(position, results.getOrNull(0))
                }

                override fun onError(errorMessage: String?) {
                    onNameFound(position, null)
                }
            })
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                val address = try {
                    @Suppress("DEPRECATION")
                    geocoder.getFromLocation(position.latitude, position.longitude, 1)?.getOrNull(0)
                } catch (e: IOException) {
                    null
                }
                onNameFound(position, address)
            }
        }
    }

    /**
     * Applies a looked-up name unless another position was picked meanwhile. Without an address,
     * the coordinates stand in as the name.
     */
    private fun onNameFound(position: LatLng, address: Address?) {
        if (_selectedPositionFlow.value != position) return
        val name = address?.getAddressLine(0) ?: "${position.latitude}, ${position.longitude}"
        _nameFlow.value = name
        _isSubmittableFlow.value = true
    }
}
