/*
 * Shows one list row with an image on the left and a title over a subtitle on the right. The row's
 * height follows the screen height. The model's padding is applied twice: once around the whole
 * row, and again, from its x value, around the image.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

import com.jaltetix.jaltetix.compose.common.domain.model.components.ListItemWithIconModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.ImageComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.TextComponent
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel

@Composable
fun ListItemWithIconComponent(model: ListItemWithIconModel) {
    val configuration = LocalConfiguration.current
    // The height is 6% of the screen height in dp. For example, an 800dp-tall screen gives a 48dp
    // row.
    val height = (configuration.screenHeightDp * 0.06f).dp
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(height = height)
            .applyPaddingModel(model.padding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weights 1 and 6 give the image a seventh of the row's width. This inner padding uses
        // only padding.x on all sides, and falls back to 0dp when the model has no padding.
        Box(modifier = Modifier.weight(1f).padding(model.padding?.x?.dp ?: 0.dp), contentAlignment = Alignment.Center) {
            ImageComponent(model = model.image)
        }
        // The title and subtitle stack vertically in the remaining six sevenths of the width.
        Column(modifier = Modifier.weight(6f)) {
            TextComponent(model = model.title)
            TextComponent(model = model.subtitle)
        }
    }
}
