/*
 * Draws a clickable card from a BasicIconImageCardModel. The model's margin, shadow, border and
 * color style the outer column, whose upper part shows a picture and lower part shows the title
 * and an optional badge. A click passes each onClick entry of the model, in list order, to the
 * caller's callback as a JSONObject.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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

import com.jaltetix.jaltetix.compose.common.domain.model.components.BasicIconImageCardModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.BadgeComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.ImageComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.TextComponent
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.util.applyBorderModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyShadowModel

import org.json.JSONObject

/**
 * The ratio is applied with height constraints matched first, so the available height sets the
 * card's width.
 */
@Composable
fun BasicIconImageCardComponent(model: BasicIconImageCardModel, onClick: (JSONObject) -> Unit, aspectRatio: Float) {
    // The shadow gets the shape derived from the border, so it follows the border's outline.
    val shape = model.border.toShape()
    Column(
        modifier = Modifier
            .applyPaddingModel(model.margin)
            .aspectRatio(aspectRatio, true)
            .applyShadowModel(shape, model.shadow)
            .applyBorderModel(model.border)
            .background(model.color)
            .clickable(enabled = !model.onClick.isNullOrEmpty()) {
                // Clicks are enabled only for a non-null, non-empty list, and each entry calls the
                // callback once, so two actions mean two calls.
                model.onClick?.forEach {
                    onClick.invoke(it.jsonObject)
                }
            }, horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Weights 3 and 2 split the column height, so a 100dp column gives 60dp here and 40dp to
        // the text area.
        Box(modifier = Modifier.weight(3F), contentAlignment = Alignment.Center) {
            // An image wins over an icon, and with neither set the initials appear in a circular
            // badge.
            if (model.image != null) {
                ImageComponent(model = model.image)
            } else if (model.icon != null) {
                IconComponent(model = model.icon, overrideFontSize = 50.sp)
            } else {
                BadgeComponent(model = model.initials, shape = CircleShape, textSize = null)
            }
        }
        Box(modifier = Modifier.weight(2F), contentAlignment = Alignment.TopCenter) {
            TextComponent(model = model.title, maxLines = 1)
            if (model.badge != null) {
                // The badge sits at the bottom of the same box as the top-aligned title, so a
                // short box can make them overlap.
                Box(modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = paddingSmall), contentAlignment = Alignment.TopStart) {
                    BadgeComponent(
                        model = model.badge,
                        shape = RoundedCornerShape(20),
                        textSize = 12.sp,
                        maxLines = 1,
                        padding = paddingSmall
                    )
                }
            }
        }
    }
}
