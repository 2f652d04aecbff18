/*
 * Launch screen states: a single loading object, or an error carrying its display model.
 */
package com.jaltetix.jaltetix.compose.ui.launch

import com.jaltetix.jaltetix.compose.domain.model.common.ErrorItemModel

sealed class LaunchUiState {
    data object Loading : LaunchUiState()
    class Error(val errorItemModel: ErrorItemModel) : LaunchUiState()
}
