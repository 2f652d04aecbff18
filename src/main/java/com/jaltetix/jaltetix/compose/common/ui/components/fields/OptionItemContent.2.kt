package com.jaltetix.jaltetix.compose.common.ui.components.fields

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.DynamicSelectModel

class OptionItemContent(
    private val items: List<DynamicSelectModel.DynamicSelectOption>,
    private val selectedOptions: List<DynamicSelectModel.DynamicSelectOption>,
    private val onClick: (DynamicSelectModel.DynamicSelectOption) -> Unit
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val option = items[index]
        // Selection is matched by id, not equality, so an option object with other fields changed
        // but the same id still shows as selected.
        val isSelected = selectedOptions.any { it.id == option.id }
        OptionListComponent(
            option,
            isSelected,
            OptionClickAction(onClick, option)
        )
    }
}
