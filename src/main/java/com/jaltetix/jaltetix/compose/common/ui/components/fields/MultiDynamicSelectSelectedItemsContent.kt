/*
 * Adds one chip to a lazy list for each dynamic-select option. Each chip's remove action passes
 * that chip's option back to onClick.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.DynamicSelectModel

private class MultiDynamicSelectSelectedItemsContent(
    private val options: List<DynamicSelectModel.DynamicSelectOption>,
    private val onClick: (DynamicSelectModel.DynamicSelectOption) -> Unit,
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope): Unit = scope.run {
    // Each chip has its own closure over item, so removing it reports only that option. An empty
    // options list adds no rows.
    items(items = options) { item ->
        OptionListChipComponent(
            option = item,
            onRemove = { onClick(item) },
        )
    }
}
}
