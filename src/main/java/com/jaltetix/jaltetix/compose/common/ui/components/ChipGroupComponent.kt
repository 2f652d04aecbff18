/*
 * Shows a horizontally scrolling row of pill-shaped chips built from a ChipGroupModel. Each chip
 * has an optional icon glyph and a title. ChipGroupComponent passes each entry of chipGroup to
 * ChipGroupItem, which draws one chip. The preview builds a two-chip model, creating the icons
 * with Icon.map from JSON objects.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.jaltetix.jaltetix.compose.common.domain.model.components.ChipGroupModel
import com.jaltetix.jaltetix.compose.common.ui.util.getFontFamily
import org.json.JSONObject

@Composable
fun ChipGroupComponent(chipGroupModel: ChipGroupModel) {
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = (chipGroupModel.horizontalPadding ?: 0).dp, vertical = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Chips are composed lazily as they scroll into view; an empty chipGroup gives an empty
        // row.
        items(chipGroupModel.chipGroup) { chipGroupItem ->
            ChipGroupItem(chipGroupItem)
        }
    }
}

@Composable
fun ChipGroupItem(chipGroupItem: ChipGroupModel.ChipGroupItem) {
    // Corner size 100 percent gives the chip fully rounded ends.
    val shape = RoundedCornerShape(100)
    Box(
        modifier = Modifier
            .shadow(2.dp, shape, true)
            .clip(shape)
            .background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ){
            // The icon is drawn as text: its name is a glyph drawn in the font that getFontFamily
            // returns.
            chipGroupItem.icon?.let {
                Text(
                    text = (it.name),
                    color = it.color,
                    fontFamily = it.font.getFontFamily()
                )
            }
            // The spacer is added even without an icon, so an icon-less chip still has 8.dp before
            // its title.
            Spacer(Modifier.width(8.dp))
            Text(
                text = chipGroupItem.title
            )
        }
    }
}

@Composable
@Preview
fun PreviewChipGroupComponent() {
    val chipGroupModel = ChipGroupModel(
        tags = emptyList(),
        id = "",
        chipGroup = listOf(
            ChipGroupModel.ChipGroupItem(
                icon = ChipGroupModel.ChipGroupItem.Icon.map(
                    JSONObject()
                        .put("font", "fa-solid")
                        .put("name", "\uf8FA")
                        .put("color", "#5CB85C")
                ),
                title = "Push Enabled",
            ),
            ChipGroupModel.ChipGroupItem(
                icon = ChipGroupModel.ChipGroupItem.Icon.map(
                    JSONObject()
                        .put("font", "fa-solid")
                        .put("name", "\uF0E0")
                        .put("color", "#5CB85C")
                ),
                title = "Email Enabled",
            )
        ),
        horizontalPadding = 16
    )
    ChipGroupComponent(chipGroupModel = chipGroupModel)
}
