/*
 * Adapts the view model's selection to a one-argument callback: each chosen option is passed to
 * viewModel.onSelect together with onValueChange for the view model to use.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.DynamicSelectModel

class OptionSelectHandler(
    private val viewModel: DynamicSelectViewModel,
    private val onValueChange: (String) -> Unit
) : (DynamicSelectModel.DynamicSelectOption) -> Unit {
    override fun invoke(option: DynamicSelectModel.DynamicSelectOption) {
        viewModel.onSelect(option, onValueChange)
    }
}
