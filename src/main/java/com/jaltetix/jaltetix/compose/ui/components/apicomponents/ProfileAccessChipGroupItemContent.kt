/*
 * Draws one chip for a lazy list: the item at the given index is shown as text inside a rounded,
 * coloured box. Margin, radius and colours are fixed at construction and shared by every chip.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.jaltetix.jaltetix.compose.domain.model.components.ProfileHeaderV2Model

class ProfileAccessChipGroupItemContent(
    private val items: List<ProfileHeaderV2Model.ChipItem>,
    private val chipMargin: Dp,
    private val borderRadius: Dp,
    private val backgroundColor: Color,
    private val textMargin: Dp,
    private val textColor: Color
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items, or this lookup throws.
        val item = items[index]
        // Padding comes before clip and background, so chipMargin stays as transparent space
        // outside the rounded fill.
        val modifier =
            Modifier
                .padding(chipMargin)
                .clip(RoundedCornerShape(borderRadius))
                .background(backgroundColor)
        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            Text(
                text = item.text,
                modifier = Modifier.padding(textMargin),
                color = textColor
            )
        }
    }
}
