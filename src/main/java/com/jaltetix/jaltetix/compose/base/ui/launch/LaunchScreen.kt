/*
 * Shows the launch screen by collecting the view model's state flow and crossfading a centered
 * view for each state: a loading icon or an error screen. For an error, a non-null body selects
 * the maintenance screen built from that body's background color and components. Otherwise the
 * generic error screen gets the model's message, icon and retry.
 */
package com.jaltetix.jaltetix.compose.base.ui.launch

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.jaltetix.jaltetix.compose.common.ui.components.common.CommonErrorScreen
import com.jaltetix.jaltetix.compose.common.ui.components.common.CommonLoadingIcon
import com.jaltetix.jaltetix.compose.common.ui.components.common.MaintenanceErrorScreen

@Composable
fun LaunchScreen(viewModel: LaunchViewModel) {
  // Each new value emitted by the flow recomposes this function, and the flow's current value is
  // the first state shown.
  val state by viewModel.stateFlow.collectAsState()

  Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
    // Crossfade animates whenever the target state changes. Error is not a data class, so two
    // Error instances with equal contents still count as a change.
    Crossfade(targetState = state, label = "") { it ->
      when (it) {
        is LaunchUiState.Loading -> {
          CommonLoadingIcon()
        }
        is LaunchUiState.Error -> {
          // A maintenance body takes precedence over the generic error screen
          when (val errorBody = it.errorItemModel.body) {
            null -> {
              CommonErrorScreen(
                  it.errorItemModel.errorMessage,
                  it.errorItemModel.errorIcon,
                  it.errorItemModel.retry)
            }
            else -> {
              MaintenanceErrorScreen(
                  backgroundColor = errorBody.backgroundColor, components = errorBody.components)
            }
          }
        }
      }
    }
  }
}
