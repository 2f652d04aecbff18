/*
 * Turns a per-option key function into an index-based one over a fixed option list.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.DynamicSelectModel

class ItemKeyLambda(
    private val key: (DynamicSelectModel.DynamicSelectOption) -> Any,
    private val items: List<DynamicSelectModel.DynamicSelectOption>
) : (Int) -> Any {
    /**
     * An index outside items throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
