/*
 * Models the three states a component detail screen can be in: loading, loaded with its screen
 * item, or failed with an error model.
 */
package com.jaltetix.jaltetix.compose.base.ui.componentdetail

import com.jaltetix.jaltetix.compose.base.domain.model.ComponentDetailScreenItem
import com.jaltetix.jaltetix.compose.common.domain.model.ErrorItemModel

sealed class ComponentDetailUiState {
    data object Loading : ComponentDetailUiState()
    class Loaded(val componentDetailScreenItem: ComponentDetailScreenItem) : ComponentDetailUiState()
    class Error(val errorItemModel: ErrorItemModel) : ComponentDetailUiState()
}
