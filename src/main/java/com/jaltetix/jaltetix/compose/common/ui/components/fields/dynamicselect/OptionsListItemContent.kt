/*
 * Draws one row of an options list in a lazy list. It looks up the option by index, treats it as
 * selected when any selected option has the same id, and passes both to OptionListComponent.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.dynamicselect

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.DynamicSelectModel

internal class OptionsListItemContent(
    private val items: List<DynamicSelectModel.DynamicSelectOption>,
    private val selectedOptions: List<DynamicSelectModel.DynamicSelectOption>,
    private val onClick: (DynamicSelectModel.DynamicSelectOption) -> Unit) : @Composable LazyItemScope.(
    index: Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val option = items[index]
        val isSelected = selectedOptions.any { item -> item.id == option.id }
        OptionListComponent(
            option = option,
            isSelected = isSelected,
            onClick = remember(onClick, option) {
                {
                    onClick.invoke(option)
                }
            })
    }
}
