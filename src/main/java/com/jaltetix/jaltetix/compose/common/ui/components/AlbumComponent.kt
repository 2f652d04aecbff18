/*
 * Renders an album card from an AlbumModel, top to bottom: a cover image with an optional "new"
 * dot, a title, an optional wrapping chip group, a divider, and a footer row holding the subtitle
 * and an edit button. The card itself, the chip group and the button all report clicks through the
 * one onClick callback as a JSONObject, so the caller handles every action in one place. screenUrl
 * and availableWidth are only passed on to the chip group. The composable keeps no state and draws
 * everything from the model it receives.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jaltetix.jaltetix.compose.common.domain.model.components.AlbumModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.ImageComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.ItemGroupComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.TextComponent
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultShadowElevation
import com.jaltetix.jaltetix.compose.common.ui.theme.halfDefaultVerticalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.newFlagColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.util.nullableAspectRatio
import org.json.JSONObject

@Composable
fun AlbumComponent(
    model: AlbumModel,
    availableWidth: Dp,
    screenUrl: String,
    onClick: (clickedObject: JSONObject) -> Unit
) {
    // Modifier order matters here: the outer padding sits outside the shadow as a margin, the
    // background fills the rounded shadow shape, and clickable comes before the bottom padding so
    // the touch area covers the whole card.
    Column(
        verticalArrangement = Arrangement.spacedBy(paddingMedium),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .padding(
                horizontal = screenDefaultHorizontalPadding,
                vertical = halfDefaultVerticalPadding
            )
            .shadow(
                elevation = defaultShadowElevation,
                shape = RoundedCornerShape(paddingMedium)
            )
            .background(
                defaultComponentBackgroundColor
            )
            .clickable(enabled = model.onClick != null) {
                // The callback runs only when both the onClick model and its jsonObject are
                // non-null; otherwise the tap does nothing.
                model.onClick?.jsonObject?.let { onClick(it) }
            }
            .padding(
                bottom = paddingMedium
            )
    ) {
        // Read once so the aspect ratio and the image model come from the same value.
        val coverImage = model.coverImage
        Box(contentAlignment = Alignment.TopStart) {
            ImageComponent(
                modifier = Modifier
                    .fillMaxWidth()
                    .nullableAspectRatio(coverImage?.aspectRatio),
                model = coverImage
            )
            // Box stacks its children, and the dot is declared after the image, so it is drawn on
            // top of the image in the top-right corner.
            if (model.newFlag) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(paddingMedium)
                        .size(paddingLarge)
                        .shadow(
                            elevation = defaultShadowElevation,
                            shape = CircleShape
                        )
                        .background(newFlagColor)
                )
            }
        }
        Column(
            verticalArrangement = Arrangement.spacedBy(paddingMedium),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = paddingMedium
                )
        ) {
            TextComponent(model.title)
            // The chip block is left out entirely when chipGroup is null. Chips wrap onto new
            // rows, with horizontal gaps taken from the model in dp and at most maxItemsInRow
            // chips per row.
            model.chipGroup?.let { chipModel ->
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(chipModel.gap.dp),
                    verticalArrangement = Arrangement.spacedBy(paddingSmall),
                    maxItemsInEachRow = chipModel.maxItemsInRow
                ) {
                    // availableWidth is passed on as spacing, and the same onClick and screenUrl
                    // are forwarded, so chip clicks reach the card's caller.
                    ItemGroupComponent(
                        model = chipModel,
                        spacing = availableWidth,
                        onClick = onClick,
                        screenUrl = screenUrl
                    )
                }
            }
        }
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
        )
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = paddingMedium)
        ) {
            // weight(1f) gives the subtitle all the width left over, which pushes the edit button
            // to the end of the row.
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                TextComponent(
                    model = model.subtitle
                )
            }
            // Button clicks go to the same callback as card and chip clicks.
            ButtonComponent(
                model = model.editButton,
                onClick = onClick,
            )
        }
    }
}
