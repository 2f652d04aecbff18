/*
 * Closed set of states a dynamic select field can be in, so a `when` over it needs no else branch.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.dynamicselect

import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.DynamicSelectModel

sealed class DynamicSelectState {
    data object Loading : DynamicSelectState()
    data object Loaded : DynamicSelectState()
    /**
     * The results may be null, which is a different value from an empty list.
     */
    data class Search(val results: List<DynamicSelectModel.DynamicSelectOption>?) : DynamicSelectState()
    data class Error(val message: String = "Sorry, we could not find what you're looking for.\nPlease try again later") : DynamicSelectState()
}
