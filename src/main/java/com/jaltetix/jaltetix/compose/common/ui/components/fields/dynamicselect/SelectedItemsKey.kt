/*
 * Maps a list index to the key of the selected option stored there; an index outside items throws
 * in the lookup.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.dynamicselect

import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.DynamicSelectModel

class SelectedItemsKey(
    private val key: (DynamicSelectModel.DynamicSelectOption) -> Any,
    private val items: List<DynamicSelectModel.DynamicSelectOption>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any =
        key.invoke(items[index])
}
