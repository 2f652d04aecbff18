/*
 * Renders the option at a given list index as an OptionListComponent, marks it selected when any
 * entry in selectedOptions shares its id, and forwards clicks to onClick with that option.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.DynamicSelectModel

class OptionItemContent(
    private val items: List<DynamicSelectModel.DynamicSelectOption>,
    private val selectedOptions: List<DynamicSelectModel.DynamicSelectOption>,
    private val onClick: (DynamicSelectModel.DynamicSelectOption) -> Unit
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws here. Selection below is matched by id rather than by
        // equality, so a different instance with the same id still shows as selected.
        val option = items[index]
        OptionListComponent(
            option,
            selectedOptions.any { it.id == option.id },
            {
                onClick(option)
            }
        )
    }
}
