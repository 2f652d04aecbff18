/*
 * Renders one row of a grouped list from a ListGroupItemModel: an icon on the left and a title
 * with a subtitle beside it, inside a shadowed card. The item's type picks which corners are
 * rounded, so stacked top, middle and bottom items look like one group. A tap hands the model's
 * onClick JSON payload to the caller's onClick callback.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.common.domain.model.components.ListGroupItemModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.TextComponent
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultShadowElevation
import com.jaltetix.jaltetix.compose.common.ui.theme.roundCornerMedium
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel

import org.json.JSONObject

@Composable
fun ListGroupItemComponent(
    model: ListGroupItemModel,
    onClick: (JSONObject) -> Unit
) {
    // The minimum row height is 6% of the screen height, so an 800dp-tall screen gives a 48dp
    // minimum.
    val height = (LocalConfiguration.current.screenHeightDp.dp * 0.06f)

    // Corners are rounded according to the item's position within the group
    val shape = when (model.type) {
        (ComponentType.ListGroupItemTop) -> {
            // The top item rounds only its upper corners, so its lower edge is square where the
            // next item sits.
            RoundedCornerShape(topEnd = roundCornerMedium, topStart = roundCornerMedium)
        }

        (ComponentType.ListGroupItemBottom) -> {
            RoundedCornerShape(bottomStart = roundCornerMedium, bottomEnd = roundCornerMedium)
        }

        (ComponentType.ListGroupItem) -> {
            // A standalone item rounds all four corners.
            RoundedCornerShape(roundCornerMedium)
        }

        else -> {
            // Any other type, such as a middle item, gets square corners.
            RectangleShape
        }
    }

    // The margin comes before the shadow, so it lies outside the card. The clip comes after the
    // shadow, so the shadow is not cut off, and the background is painted only inside the shape.
    val baseModifier = Modifier
        .fillMaxWidth()
        .heightIn(min = height)
        .applyPaddingModel(model.margin)
        .shadow(
            elevation = defaultShadowElevation,
            shape = shape
        )
        .clip(shape)
        .background(defaultComponentBackgroundColor)

    // With no onClick in the model, clicking is disabled and shows no ripple. When clicking is
    // enabled but jsonObject is null, a tap does nothing.
    val modifier = baseModifier.clickable(
        enabled = model.onClick != null,
        onClick = {
            model.onClick?.jsonObject?.let { json ->
                onClick.invoke(json)
            }
        }
    )

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 1:6 weights give the icon one seventh of the row's width and the texts six sevenths.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.Center
        ) {
            IconComponent(model = model.icon)
        }
        Column(
            modifier = Modifier.weight(6f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TextComponent(model = model.title)
            TextComponent(model = model.subtitle)
        }
    }

}
