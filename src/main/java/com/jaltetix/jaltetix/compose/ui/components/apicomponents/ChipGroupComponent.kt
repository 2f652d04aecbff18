/*
 * Draws a model's chips as a horizontally scrolling row of white, pill-shaped chips, each showing
 * an optional icon glyph followed by a title. ChipGroupComponent reads the item list and optional
 * padding from the model and hands each item to ChipGroupItem. The components hold no state of
 * their own, and the preview builds a two-item sample model.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.PaddingValues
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

import com.jaltetix.jaltetix.compose.domain.model.components.ChipGroupModel
import com.jaltetix.jaltetix.compose.ui.util.getFontFamily

@Composable
fun ChipGroupComponent(
    chipGroupModel: ChipGroupModel
) {
    val chipGroup = chipGroupModel.chipGroup
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = (chipGroupModel.horizontalPadding ?: 0).dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // No key is given, so the list tracks items by their position.
        items(chipGroup) {
            ChipGroupItem(it)
        }
    }
}

@Composable
fun ChipGroupItem(
    chipGroupItem: ChipGroupModel.ChipGroupItem
) {
    // The Int argument is a percentage, and corners are capped at half the smaller side, so 100
    // gives fully rounded pill ends.
    val shape = RoundedCornerShape(100)
    // The background comes after the clip, so the white fill takes the pill shape.
    Box(
        modifier = Modifier
            .shadow(2.dp, shape, clip = true)
            .clip(shape)
            .background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is a text glyph drawn in the font that getFontFamily returns for it. A null
            // icon draws nothing here.
            chipGroupItem.icon?.let {
                Text(
                    text = it.name,
                    color = it.color,
                    fontFamily = getFontFamily(it.font)
                )
            }
            // The spacer sits outside the let block, so a chip without an icon still starts its
            // title after an 8.dp gap.
            Spacer(Modifier.width(8.dp))
            Text(
                text = chipGroupItem.title
            )
        }
    }
}

@Preview
@Composable
fun PreviewChipGroupComponent() {

    val tags = emptyList<String>()
    val chipGroupItems = listOf(
        ChipGroupModel.ChipGroupItem(
            icon = ChipGroupModel.ChipGroupItem.Icon(
                "fa-solid",
                "\uf8fa",
                Color(android.graphics.Color.parseColor("#5CB85C"))
            ),
            title = "Push Enabled"
        ),
        ChipGroupModel.ChipGroupItem(
            icon = ChipGroupModel.ChipGroupItem.Icon(
                "fa-solid",
                "\uf0e0",
                Color(android.graphics.Color.parseColor("#5CB85C"))
            ),
            title = "Email Enabled"
        )
    )
    ChipGroupComponent(
        chipGroupModel = ChipGroupModel(
            tags,
            "",
            chipGroupItems,
            16
        )
    )
}
