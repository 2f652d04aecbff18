/*
 * States for a dynamic select field: loading, loaded, an error with a default user-facing message,
 * and search results that may be null.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.DynamicSelectModel

sealed class DynamicSelectState {
    data object Loading : DynamicSelectState()
    data object Loaded : DynamicSelectState()
    data class Error(
        val message: String = "Sorry, we could not find what you're looking for.\nPlease try again later"
    ) : DynamicSelectState()

    data class Search(
        val results: List<DynamicSelectModel.DynamicSelectOption>?
    ) : DynamicSelectState()
}
