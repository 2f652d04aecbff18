/*
 * Adapts a per-item content-type lambda into an index-based function by looking up items[index].
 * An out-of-range index throws.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents

import com.jaltetix.jaltetix.compose.domain.model.components.ProfileHeaderV2Model

class ProfileAccessChipGroupContentType(
    private val contentType: (item: ProfileHeaderV2Model.ChipItem) -> Any?,
    private val items: List<ProfileHeaderV2Model.ChipItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
