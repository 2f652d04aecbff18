/*
 * Renders one tappable row of a list group: an icon cell beside a title and subtitle column, with
 * a minimum height tied to screen height. The model's type decides which corners are rounded, so
 * that stacked items can join into one card. A tap passes the model's JSON payload to the caller's
 * onClick handler.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents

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

import com.jaltetix.jaltetix.compose.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.domain.model.components.ListGroupItemModel
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.common.IconComponent
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.common.TextComponent
import com.jaltetix.jaltetix.compose.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.ui.theme.defaultShadowElevation
import com.jaltetix.jaltetix.compose.ui.theme.listItemHeightFraction
import com.jaltetix.jaltetix.compose.ui.theme.roundCornerMedium
import com.jaltetix.jaltetix.compose.ui.util.applyPaddingModel

import org.json.JSONObject

@Composable
fun ListGroupItemComponent(
    model: ListGroupItemModel,
    onClick: (JSONObject) -> Unit
) {
    val configuration = LocalConfiguration.current
    // The minimum height follows screen height in dp. For example, an 800dp screen with a fraction
    // of 0.1 gives a minimum of 80dp.
    val listItemHeight = (configuration.screenHeightDp.dp) * listItemHeightFraction

    // Only the corners at the outer edges of a group are rounded
    val shape = when (model.type) {
        // ListGroupItem rounds all four corners, Top rounds only the upper pair, and Bottom rounds
        // only the lower pair. Every other type stays square.
        ComponentType.ListGroupItem -> RoundedCornerShape(roundCornerMedium)
        ComponentType.ListGroupItemTop -> RoundedCornerShape(topStart = roundCornerMedium, topEnd = roundCornerMedium)
        ComponentType.ListGroupItemBottom -> RoundedCornerShape(bottomEnd = roundCornerMedium, bottomStart = roundCornerMedium)
        else -> RectangleShape
    }

    // The margin padding comes before shadow, clip and background, so the gap lies outside the
    // drawn card. Clip comes before background and clickable, so the fill and the press ripple
    // both follow the shape.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = listItemHeight)
            .applyPaddingModel(model.margin)
            .shadow(defaultShadowElevation, shape)
            .clip(shape)
            .background(defaultComponentBackgroundColor)
            .clickable(enabled = model.onClick != null) {
                // The row is clickable only when the model has an onClick. Even then, the handler
                // runs only if that onClick has a non-null jsonObject; otherwise the tap does
                // nothing.
                model.onClick?.jsonObject?.let { onClick(it) }
            }
        ,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weights of 1 and 6 give the icon one seventh of the row's inner width and the texts six
        // sevenths.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.Center
        ) {
            IconComponent(model.icon)
        }
        Column(
            modifier = Modifier.weight(6f)
        ) {
            TextComponent(model.title)
            TextComponent(model.subtitle)
        }
    }
}
