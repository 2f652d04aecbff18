/*
 * Draws the launch screen from the view model's state flow, centred on the full screen. It shows a
 * loading icon or an error view and cross-fades when the state changes.
 */
package com.jaltetix.jaltetix.compose.ui.launch

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.jaltetix.jaltetix.compose.ui.components.common.CommonErrorScreen
import com.jaltetix.jaltetix.compose.ui.components.common.CommonLoadingIcon

@Composable
fun LaunchScreen(viewModel: LaunchViewModel) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ){
        // collectAsState recomposes on each emission. Error is a plain class compared by identity,
        // so a new Error with the same model still starts a fade.
        Crossfade(
            targetState = viewModel.stateFlow.collectAsState().value,
            label = ""
        ) { state ->
            when (state) {
                LaunchUiState.Loading -> {
                    CommonLoadingIcon()
                }
                is LaunchUiState.Error -> {
                    // The model's message, icon and retry action are passed through unchanged.
                    CommonErrorScreen(
                        errorText = state.errorItemModel.errorMessage,
                        errorIcon = state.errorItemModel.errorIcon,
                        retry = state.errorItemModel.retry,
                    )
                }
            }
        }
    }
}
