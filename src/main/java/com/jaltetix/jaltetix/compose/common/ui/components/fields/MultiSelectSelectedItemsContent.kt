/*
 * Adds one chip to a lazy list for each selected select option. The id callback goes unchanged to
 * every chip.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.SelectModel

private class MultiSelectSelectedItemsContent(
    private val options: List<SelectModel.SelectOptionModel>,
    private val onClick: (id: String) -> Unit,
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope): Unit = scope.run {
        // No key is given, so list items are matched by position. An empty options list adds
        // nothing.
        items(items = options) {
            OptionListChipComponent(
                option = it,
                onClick = onClick,
            )
        }
    }
}
