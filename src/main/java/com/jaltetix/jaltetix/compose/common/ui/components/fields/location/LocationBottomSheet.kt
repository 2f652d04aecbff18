/*
 * Shows a bottom sheet where the user picks a location from a search bar, a map and search
 * results, then submits it to the caller. All displayed state comes from LocationViewModel flows
 * collected as Compose state, so each emission recomposes the affected part. On first appearance
 * the view model gets a permission launcher; a granted permission triggers fetching the user's
 * location. While that location loads, a translucent overlay covers the sheet and absorbs taps.
 * Submission goes through the view model, which receives the caller's onValueChange and onClose
 * callbacks.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.location

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.jaltetix.jaltetix.compose.chat.ui.util.blockClicks
import com.jaltetix.jaltetix.compose.common.ui.components.common.CommonCircularProgressIndicator
import com.jaltetix.jaltetix.compose.common.ui.components.fields.location.components.Header
import com.jaltetix.jaltetix.compose.common.ui.components.fields.location.components.Map
import com.jaltetix.jaltetix.compose.common.ui.components.fields.location.components.SearchBar
import com.jaltetix.jaltetix.compose.common.ui.components.fields.location.components.SearchResults
import com.jaltetix.jaltetix.compose.common.ui.components.fields.location.components.SelectedLocation
import com.jaltetix.jaltetix.compose.common.ui.components.fields.location.components.SubmitButton
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor

@Composable
fun LocationBottomSheet(
    viewModel: LocationViewModel,
    onValueChange: (String) -> Unit,
    onClose: () -> Unit,
) {
    SetUpPermissions(viewModel)
    Body(viewModel, onValueChange, onClose)
}

@Composable
private fun SetUpPermissions(
    viewModel: LocationViewModel,
) {
    val context = LocalContext.current

    // The launcher must be registered during composition before it can be launched, so it is
    // created here and passed to the view model. Only a granted result fetches the user location;
    // a denial does nothing here.
    val launchRequestPermission = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted)
            viewModel.getUserLocation(context)
    }
    // Keying on Unit runs this once when the sheet enters composition, so recompositions do not
    // repeat the permission flow.
    LaunchedEffect(Unit) {
        viewModel.onModalAppear(context, launchRequestPermission)
    }
}

@Composable
private fun Body(
    viewModel: LocationViewModel,
    onValueChange: (String) -> Unit,
    onClose: () -> Unit,
) {
    val selectedPosition by viewModel.selectedPositionFlow.collectAsState()
    val name by viewModel.nameFlow.collectAsState()
    val search by viewModel.searchFlow.collectAsState()
    val isLoadingSearch by viewModel.isLoadingSearchFlow.collectAsState()
    val loadingLocation by viewModel.loadingLocationFlow.collectAsState()
    Box {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(defaultComponentBackgroundColor),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Header(onClose)
            SearchBar(isLoadingSearch, search, viewModel::onSearch)
            // The selected-location label is shown only once a position exists, that is when
            // selectedPosition is non-null.
            Body(viewModel, name, selectedPosition != null, onValueChange, onClose)
        }
        // Declared after the Column in the same Box, so it draws on top; blockClicks keeps taps
        // from reaching the controls underneath while the location loads.
        if (loadingLocation)
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .blockClicks()
                    .background(Color.White.copy(0.4f))
            ) {
                CommonCircularProgressIndicator()
            }
    }
}

@Composable
private fun Body(
    viewModel: LocationViewModel,
    name: String?,
    showSelectedLocation: Boolean,
    onValueChange: (String) -> Unit,
    onClose: () -> Unit,
) {
    val mapReady by viewModel.mapReadyFlow.collectAsState()
    val isSubmittable by viewModel.isSubmittableFlow.collectAsState()
    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // The map, label and submit button appear only after the map reports ready; until then a
        // spinner fills the area.
        if (mapReady) {
            Map(viewModel)
            SelectedLocation(name, showSelectedLocation)
            // Called in this Box's scope, so the button can position itself within this Box.
            SubmitButton(
                enabled = isSubmittable,
                onSubmit = { viewModel.submitLocation(onValueChange, onClose) }
            )
        } else {
            CommonCircularProgressIndicator()
        }
        // Outside the mapReady branch and declared last, so results draw above the map or spinner
        // in either state.
        SearchResults(viewModel)
    }
}
