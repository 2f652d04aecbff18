/*
 * Renders an article card from an ArticleModel as a padded, shadowed column: a title and subtitle
 * beside a square image, an optional flow row of grouped items, a divider, and a footer with a
 * third text and a button. The caller's onClick receives JSON payloads from three places: the
 * card's own click, the item group and the button. itemWidth and screenUrl are used only by the
 * item group.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jaltetix.jaltetix.compose.common.domain.model.components.ArticleModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.ImageComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.ItemGroupComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.TextComponent
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultShadowElevation
import com.jaltetix.jaltetix.compose.common.ui.theme.halfDefaultVerticalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import org.json.JSONObject

@Composable
fun ArticleImageComponent(
    model: ArticleModel,
    itemWidth: Dp,
    screenUrl: String,
    onClick: (JSONObject) -> Unit
) {
    // The outer padding comes before shadow and background, so it acts as a margin outside the
    // card. The inner vertical padding comes after clickable, so the click area covers the whole
    // card. Clicks are disabled when model.onClick is null, and even when enabled nothing is sent
    // if its jsonObject is null.
    Column(
        modifier = Modifier
            .padding(horizontal = screenDefaultHorizontalPadding, vertical = halfDefaultVerticalPadding)
            .shadow(defaultShadowElevation, RoundedCornerShape(paddingMedium))
            .background(defaultComponentBackgroundColor)
            .clickable(
                enabled = model.onClick != null, onClick = {
                    model.onClick?.jsonObject?.let { v ->
                        onClick(v)
                    }
                }
            )
            .padding(vertical = paddingMedium),
        verticalArrangement = Arrangement.spacedBy(paddingMedium),
        horizontalAlignment = Alignment.Start
    ) {
        // The image is a square of two sevenths of the screen width
        val screenWidth = LocalConfiguration.current.screenWidthDp.dp
        // Dp arithmetic is fractional, so on a 360dp-wide screen this gives 720 / 7, about
        // 102.86dp, for both the image side and the text column height.
        val imageSize = screenWidth * 2 / 7
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = paddingMedium),
            horizontalArrangement = Arrangement.spacedBy(paddingMedium),
            verticalAlignment = Alignment.Top
        ) {
            // The text column takes the width left after the image and spacing, and its height is
            // fixed to imageSize, so long titles cannot make the row taller than the image.
            Column(
                modifier = Modifier
                    .height(imageSize)
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(paddingMedium),
                horizontalAlignment = Alignment.Start
            ) {
                TextComponent(model = model.title)
                TextComponent(model = model.subtitle)
            }
            ImageComponent(
                modifier = Modifier
                    .size(imageSize)
                    .clip(RoundedCornerShape(paddingMedium)),
                model = model.image
            )
        }
        // This section appears only when the model has an item group. Its gap value becomes the
        // horizontal spacing in dp, and maxItemsInRow limits how many items each row holds before
        // wrapping.
        model.itemGroup?.let {
            FlowRow(
                modifier = Modifier.padding(horizontal = paddingMedium),
                horizontalArrangement = Arrangement.spacedBy(it.gap.dp),
                verticalArrangement = Arrangement.spacedBy(paddingSmall),
                maxItemsInEachRow = it.maxItemsInRow
            ) {
                // The items are emitted inside the FlowRow scope, and itemWidth is passed through
                // as their spacing.
                ItemGroupComponent(
                    model = it,
                    spacing = itemWidth,
                    screenUrl = screenUrl,
                    onClick = onClick
                )
            }
        }
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth()
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = paddingMedium),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weighted box fills the width the button does not use, which pushes the button to
            // the end of the footer row.
            Box(modifier = Modifier.weight(1f)) {
                TextComponent(model = model.subsubtitle)
            }
            ButtonComponent(model = model.button, onClick = onClick)
        }
    }
}
