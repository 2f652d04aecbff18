/*
 * Draws a full-width toolbar of fixed height with a centered single-line title and a cluster of
 * circular buttons at the end edge. The caller fades the title through titleAlpha and the buttons'
 * circular backdrop through alpha, while selected picks which of two theme font colors the title
 * and icons use. Clicks are not handled here: every ButtonComponent receives the same runAction.
 */
package com.jaltetix.jaltetix.compose.base.ui.componentdetail.components.collapsibletoolbar

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import com.jaltetix.jaltetix.compose.common.domain.model.components.ButtonModel
import com.jaltetix.jaltetix.compose.common.ui.components.ButtonComponent
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultIconColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXXSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.selectedFontColor

import org.json.JSONObject

/**
 * A null title or buttons list leaves that part out, and an empty list draws no buttons.
 */
@Composable
fun CompactToolBar(
    height: Dp,
    title: String?,
    titleAlpha: Float,
    buttons: List<ButtonModel>?,
    alpha: Float,
    selected: Boolean,
    runAction: (JSONObject) -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .padding(
                horizontal = screenDefaultHorizontalPadding
            ),
    ) {
        // CenterEnd puts the buttons against the end padding edge, centered vertically in the box.
        Row(
            horizontalArrangement = Arrangement.spacedBy(paddingXXSmall),
            verticalAlignment = Alignment.Top,
            modifier = Modifier.align(Alignment.CenterEnd)
        ) {
             buttons?.let {
                 for (buttonModel in it) {
                     // The backdrop is defaultIconColor with its alpha replaced, so alpha 0 hides
                     // the circle and 1 makes it fully opaque.
                     Box(
                         modifier = Modifier.clip(CircleShape)
                             .background(defaultIconColor.copy(alpha = alpha))
                     ) {
                         // Once the button background is mostly opaque, the icon switches to the selected color
                         val iconColor by animateColorAsState(
                             targetValue = if (selected) {
                                 // The test is strict: alpha 0.5 still gives defaultFontColor and
                                 // 0.51 gives selectedFontColor, and animateColorAsState eases
                                 // between them.
                                 if(alpha > 0.5f) {
                                    selectedFontColor
                                 } else {
                                     defaultFontColor
                                 }
                             } else {
                                 // When not selected, the icon keeps selectedFontColor whatever
                                 // alpha is.
                                 selectedFontColor
                             }
                         )
                         // Only the icon color changes on the copied model; a model without an
                         // icon keeps a null icon.
                         ButtonComponent(
                             model = buttonModel.copy(
                                 icon = buttonModel.icon?.copy(color = iconColor),
                             ),
                             onClick = runAction
                         )
                     }
                 }
             }
        }
        title?.let {
            // fillMaxWidth(0.6f) limits the title to 60% of the padded width, so a 400dp inner box
            // gives it 240dp, and longer text ends in an ellipsis.
            Text(
                modifier = Modifier.align(Alignment.Center).alpha(titleAlpha).fillMaxWidth(0.6f),
                text = it,
                color = if (selected) {
                    // Title colors follow selected alone, not alpha.
                    defaultFontColor
                } else {
                    selectedFontColor
                },
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = typography.displayMedium
            )
        }
    }
}
