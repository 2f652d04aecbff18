/*
 * Holds one option and its click callback, so a no-argument invoke calls onClick with exactly that
 * option.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.DynamicSelectModel

class SelectedOptionClickAction(
    private val onClick: (DynamicSelectModel.DynamicSelectOption) -> Unit,
    private val option: DynamicSelectModel.DynamicSelectOption
) : () -> Unit {
    override fun invoke() {
        onClick(option)
    }
}
