/*
 * Binds one option to a click callback, so invoking it with no arguments calls onClick with that
 * fixed option.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.DynamicSelectModel

class OptionClickAction(
    private val onClick: (DynamicSelectModel.DynamicSelectOption) -> Unit,
    private val option: DynamicSelectModel.DynamicSelectOption
) : () -> Unit {
    override fun invoke() {
        onClick(option)
    }
}
