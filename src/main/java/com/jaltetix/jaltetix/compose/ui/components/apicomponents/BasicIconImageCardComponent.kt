/*
 * Draws a clickable card with a picture area on top and a title area below. The picture area shows
 * the image if there is one, otherwise the icon, otherwise a round initials badge. An optional
 * badge overlays the bottom of the title area. A click passes each configured action's JSON to
 * onClick, in list order.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import com.jaltetix.jaltetix.compose.domain.model.components.BasicIconImageCardModel
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.common.BadgeComponent
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.common.IconComponent
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.common.ImageComponent
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.common.TextComponent
import com.jaltetix.jaltetix.compose.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.ui.util.applyBorderModel
import com.jaltetix.jaltetix.compose.ui.util.applyPaddingModel
import com.jaltetix.jaltetix.compose.ui.util.applyShadowModel
import org.json.JSONObject

@Composable
fun BasicIconImageCardComponent(
    model: BasicIconImageCardModel,
    onClick: (JSONObject) -> Unit,
    aspectRatio: Float
) {
    // The margin comes first, so it stays outside the shadow, background and border. Clickable
    // comes last, so only the bordered box reacts to touch.
    Column(
        modifier = Modifier
            .applyPaddingModel(model.margin)
            .aspectRatio(aspectRatio, matchHeightConstraintsFirst = true)
            .applyShadowModel(model.border.shape, model.shadow)
            .background(color = model.color)
            .applyBorderModel(model.border)
            .clickable(enabled = !model.onClick.isNullOrEmpty(), onClick = {
                model.onClick?.forEach { action -> onClick(action.jsonObject) }
            }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The weights 3 and 2 split the height, e.g. a 100dp card gives 60dp to the picture and
        // 40dp to the title.
        Box(modifier = Modifier.weight(3f), contentAlignment = Alignment.Center) {
            if (model.image != null) {
                ImageComponent(model = model.image)
            } else if (model.icon != null) {
                IconComponent(
                    model = model.icon,
                    size = 50.sp
                )
            } else {
                BadgeComponent(
                    model = model.initials,
                    shape = CircleShape,
                    size = null
                )
            }
        }
        Box(modifier = Modifier.weight(2f), contentAlignment = Alignment.TopCenter) {
            TextComponent(model = model.title, maxLines = 1)
            model.badge?.let {
                // The badge shares the title's Box, so it is stacked over the title and pinned to
                // the bottom center.
                Box(modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = paddingSmall), contentAlignment = Alignment.TopStart) {
                    BadgeComponent(
                        model = model.badge,
                        shape = RoundedCornerShape(20),
                        size = 12.sp,
                        maxLines = 1,
                        padding = paddingSmall
                    )
                }

            }
        }
    }
}
