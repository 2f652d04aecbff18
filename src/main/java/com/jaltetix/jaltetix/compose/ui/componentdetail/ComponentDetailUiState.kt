/*
 * The component detail screen is in one of three states: Loading, Loaded with its screen item, or
 * Error with an error model. Because the parent is sealed, a when over it can be exhaustive.
 */
package com.jaltetix.jaltetix.compose.ui.componentdetail

import com.jaltetix.jaltetix.compose.domain.model.ComponentDetailScreenItem
import com.jaltetix.jaltetix.compose.domain.model.common.ErrorItemModel

sealed class ComponentDetailUiState {
    class Loaded(val componentDetailScreenItem: ComponentDetailScreenItem) :
        ComponentDetailUiState()

    data object Loading : ComponentDetailUiState()
    class Error(val errorItemModel: ErrorItemModel) : ComponentDetailUiState()
}
