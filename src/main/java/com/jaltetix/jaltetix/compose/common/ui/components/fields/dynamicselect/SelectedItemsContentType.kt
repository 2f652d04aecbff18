/*
 * Maps a list index to the content type of the selected option at that position, delegating to the
 * per-option function.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.dynamicselect

import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.DynamicSelectModel

class SelectedItemsContentType(
    private val contentType: (DynamicSelectModel.DynamicSelectOption) -> Any?,
    private val items: List<DynamicSelectModel.DynamicSelectOption>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? =
        contentType.invoke(items[index])
}
