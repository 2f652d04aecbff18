/*
 * Adds one row to a lazy list for each select option. A row is marked selected when its id appears
 * in selectedOptions, and taps go to onClick.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.SelectModel

private class OptionsListItemContent(
    private val items: List<SelectModel.SelectOptionModel>,
    private val selectedOptions: List<String>,
    private val onClick: (id: String) -> Unit,
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope): Unit = scope.run {
        // Each row scans selectedOptions in turn. Duplicate ids there have no effect, and an empty
        // list leaves every row unselected.
        items(items = items) { item ->
            OptionListComponent(
                option = item,
                selected = item.id in selectedOptions,
                onClick = onClick,
            )
        }
    }
}
