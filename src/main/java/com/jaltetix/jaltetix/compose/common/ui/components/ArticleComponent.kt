/*
 * Renders an ArticleModel as a card: a shadowed, padded column holding the title, the subtitle and
 * an optional item group, then a divider and a footer row with the subsubtitle and a button. Every
 * click is reported through the single onClick callback as a JSONObject, whether it lands on the
 * card itself, inside the item group or on the button. The spacing and screenUrl arguments are
 * only passed on to ItemGroupComponent.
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jaltetix.jaltetix.compose.common.domain.model.components.ArticleModel
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultShadowElevation
import com.jaltetix.jaltetix.compose.common.ui.theme.halfDefaultVerticalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.components.children.ItemGroupComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.TextComponent
import org.json.JSONObject

@Composable
fun ArticleComponent(
    model: ArticleModel,
    spacing: Dp,
    screenUrl: String,
    onClick: (JSONObject) -> Unit
) {
    // Modifier order matters here. The outer padding comes first, so the shadow and background sit
    // inside that margin. Clickable follows the background, and the inner vertical padding is
    // applied last, so that padding is part of the touch target.
    Column(modifier = Modifier
        .padding(
            horizontal = screenDefaultHorizontalPadding,
            vertical = halfDefaultVerticalPadding
        )
        .shadow(
            elevation = defaultShadowElevation,
            shape = RoundedCornerShape(paddingMedium)
        )
        .background(
            color = defaultComponentBackgroundColor
        )
        .clickable(enabled = model.onClick != null) {
            // The card is clickable only when model.onClick exists, and if its jsonObject is null
            // the tap is consumed without reporting anything.
            model.onClick?.jsonObject?.let { onClick(it) }
        }
        .padding(
            vertical = paddingMedium
        ),
        verticalArrangement = Arrangement.spacedBy(paddingMedium)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = paddingMedium
                ),
            verticalArrangement = Arrangement.spacedBy(paddingMedium)
        ) {
            TextComponent(model = model.title)
            TextComponent(model = model.subtitle)
            // The group and its FlowRow are left out entirely when itemGroup is null.
            model.itemGroup?.let {
                // The gap is a plain number turned into dp, so a gap of 8 gives 8.dp between
                // items, and each row holds at most maxItemsInRow items before it wraps.
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(it.gap.dp),
                    verticalArrangement = Arrangement.spacedBy(paddingSmall),
                    maxItemsInEachRow = it.maxItemsInRow
                ) {
                    ItemGroupComponent(
                        model = it,
                        spacing = spacing,
                        screenUrl = screenUrl,
                        onClick = onClick
                    )
                }
            }
        }
        HorizontalDivider(modifier = Modifier.fillMaxWidth())
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = paddingMedium
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the subsubtitle all the width the button leaves, which pushes the
            // button to the row's end.
            Box(modifier = Modifier.weight(1f)) {
                TextComponent(model = model.subsubtitle)
            }
            ButtonComponent(
                model = model.button,
                onClick = onClick
            )
        }

    }
}
