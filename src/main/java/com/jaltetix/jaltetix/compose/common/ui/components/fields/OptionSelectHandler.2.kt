package com.jaltetix.jaltetix.compose.common.ui.components.fields

import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.DynamicSelectModel

/**
 * Adapts the view model's two-argument onSelect to the one-argument option callback.
 */
internal class OptionSelectHandler(
    private val viewModel: DynamicSelectViewModel,
    private val onValueChange: (String) -> Unit
) : (DynamicSelectModel.DynamicSelectOption) -> Unit {
    override fun invoke(it: DynamicSelectModel.DynamicSelectOption) {
        viewModel.onSelect(it, onValueChange)
    }
}
