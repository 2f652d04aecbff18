/*
 * Turns a per-option content-type function into an index-based one over a fixed option list.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.DynamicSelectModel

class ItemContentTypeLambda(
    private val contentType: (DynamicSelectModel.DynamicSelectOption) -> Any?,
    private val items: List<DynamicSelectModel.DynamicSelectOption>
) : (Int) -> Any? {
    /**
     * An index outside items throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
