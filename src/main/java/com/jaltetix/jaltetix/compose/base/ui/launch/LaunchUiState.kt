/*
 * Launch states: a single Loading object, or an Error holding its error model.
 */
package com.jaltetix.jaltetix.compose.base.ui.launch

import com.jaltetix.jaltetix.compose.common.domain.model.ErrorItemModel

sealed class LaunchUiState {
  data object Loading : LaunchUiState()

  class Error(val errorItemModel: ErrorItemModel) : LaunchUiState()
}
