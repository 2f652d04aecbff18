/*
 * Renders an article as a card with a shadow: a full-width image, a padded column with title,
 * subtitle and an optional wrapping group of items, then a divider and a footer row with a
 * sub-subtitle and a button. The caller's `onClick` is shared by three click sources: the card
 * itself, the item group and the button. The card forwards the JSON object of `model.onClick`.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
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

/**
 * Main composable function to render an article feature
 *
 * @param model              The article feature model
 * @param screenMaxWidth     Maximum width of the screen
 * @param screenUrl          Url of the current screen
 * @param onClick            Callback function when the article item is clicked
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ArticleFeatureComponent(
    model: ArticleModel,
    screenMaxWidth: Dp,
    screenUrl: String,
    onClick: (JSONObject) -> Unit,
) {
    // Modifier order matters here. The outer padding insets the shadow and background from the
    // screen edges. `clickable` comes after the background, so the whole card is the touch target.
    // The bottom padding comes last, so it sits inside the clickable area.
    Column(
        modifier = Modifier
            .padding(
                vertical = halfDefaultVerticalPadding,
                horizontal = screenDefaultHorizontalPadding,
            )
            .shadow(
                elevation = defaultShadowElevation,
                shape = RoundedCornerShape(paddingMedium),
            )
            .background(defaultComponentBackgroundColor)
            .clickable(
                enabled = model.onClick != null,
                onClick = remember(model, onClick) {
                    {
                        // The card is clickable whenever `model.onClick` is set, but a tap does
                        // nothing if its `jsonObject` is null. The lambda is remembered per
                        // `model` and `onClick`, so a new one is built only when either changes.
                        model.onClick?.jsonObject?.let { onClick(it) }
                    }
                },
            )
            .padding(
                bottom = paddingMedium,
            ),
        verticalArrangement = Arrangement.spacedBy(paddingMedium),
        horizontalAlignment = Alignment.Start,
    ) {
        // The image has no horizontal padding, so it spans the card's full width, unlike the text
        // below it.
        ImageComponent(
            modifier = Modifier.fillMaxWidth(),
            model = model.image,
        )
        // Only horizontal padding is applied here; vertical gaps between the children come from
        // `spacedBy`.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = paddingMedium, vertical = 0.dp),
            verticalArrangement = Arrangement.spacedBy(paddingMedium),
            horizontalAlignment = Alignment.Start,
        ) {
            TextComponent(
                model = model.title,
            )
            TextComponent(
                model = model.subtitle,
            )
            // With no item group, this whole section is skipped. Otherwise items wrap across rows,
            // with at most `maxItemsInRow` items per row and a horizontal gap of `gap` taken as
            // dp.
            model.itemGroup?.let { itemGroupModel ->
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(itemGroupModel.gap.dp),
                    verticalArrangement = Arrangement.spacedBy(paddingSmall),
                    maxItemsInEachRow = itemGroupModel.maxItemsInRow,
                ) {
                    // Items use the same click callback as the card, and `screenMaxWidth` is
                    // passed on as `spacing`.
                    ItemGroupComponent(
                        model = itemGroupModel,
                        spacing = screenMaxWidth,
                        onClick = onClick,
                        screenUrl = screenUrl,
                    )
                }
            }
        }
        // The full-width divider separates the content from the footer row.
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = paddingMedium, vertical = 0.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // `weight(1f)` gives the text all the width the button leaves free, so the button
            // stays at the row's end.
            Box(modifier = Modifier.weight(1f)) {
                TextComponent(
                    model = model.subsubtitle,
                )
            }
            ButtonComponent(
                model = model.button,
                onClick = onClick,
            )
        }
    }
}
