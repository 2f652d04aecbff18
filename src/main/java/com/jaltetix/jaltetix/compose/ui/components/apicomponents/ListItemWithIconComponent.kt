/*
 * Renders one full-width list row whose height is a fixed share of the screen height. The row
 * holds an image centred in a narrow left cell and a title above a subtitle in a wider right cell.
 * All three come from the ListItemWithIconModel, and its padding model also insets the whole row.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents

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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jaltetix.jaltetix.compose.domain.model.components.ListItemWithIconModel
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.common.ImageComponent
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.common.TextComponent
import com.jaltetix.jaltetix.compose.ui.theme.listItemHeightFraction
import com.jaltetix.jaltetix.compose.ui.util.applyPaddingModel

@Composable
fun ListItemWithIconComponent(
    model: ListItemWithIconModel
) {
    val configuration = LocalConfiguration.current
    // Height scales with the device, not the content: on an 800dp-tall screen a fraction of 0.1
    // would give an 80dp row, however long the text is.
    val height: Dp = (configuration.screenHeightDp * listItemHeightFraction).dp
    val modifier = Modifier
        .fillMaxWidth()
        .height(height)
        .applyPaddingModel(model.padding)


    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {

        // Weights 1 and 6 split the row's width 1:7 and 6:7, so on a 350dp-wide content area the
        // image cell gets 50dp.
        Box(
            modifier = Modifier
                .weight(1f)
                .padding(model.padding?.x?.dp ?: 0.dp),
            contentAlignment = Alignment.Center
        ) {
            ImageComponent(model = model.image)
        }
        Column(modifier = Modifier.weight(6f)) {
            TextComponent(model = model.title)
            TextComponent(model = model.subtitle)
        }
    }

}
