/*
 * Adapts a per-item key lambda into an index-based function for lazy lists. Keys must be non-null,
 * and an out-of-range index throws.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents

import com.jaltetix.jaltetix.compose.domain.model.components.ProfileHeaderV2Model

class ProfileAccessChipGroupItemKey(
    private val key: ((item: ProfileHeaderV2Model.ChipItem) -> Any),
    private val items: List<ProfileHeaderV2Model.ChipItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
