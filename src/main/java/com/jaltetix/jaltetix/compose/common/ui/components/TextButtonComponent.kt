/*
 * Renders a full-width text button from a TextButtonModel, positioned by the text's own alignment.
 * A tap hands each action's JSON object to the caller's onClick, in list order.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.jaltetix.jaltetix.compose.common.domain.model.components.TextButtonModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.TextComponent
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.util.toAlignment

import org.json.JSONObject

@Composable
fun TextButtonComponent(
    model: TextButtonModel?,
    onClick: (JSONObject) -> Unit
) {
    // A null model or null text returns early, so nothing is drawn.
    val textModel = model?.text ?: return
    // The text's alignment also places the whole button inside the full-width box.
    val containerAlignment = textModel.textAlign.toAlignment()

    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = containerAlignment
    ) {
        // Covers both a null and an empty action list; either one disables clicking.
        val hasClickHandler = !model?.onClick.isNullOrEmpty()

        // Clipping before clickable keeps the ripple inside the rounded corners, and padding after
        // it keeps the padded area tappable.
        val rowModifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .clickable(enabled = hasClickHandler) {
                // A tap calls onClick once per action, so two actions mean two calls.
                model?.onClick?.forEach { actionElement ->
                    onClick(actionElement.jsonObject)
                }
            }
            .padding(vertical = paddingSmall)

        Row(
            modifier = rowModifier,
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            TextComponent(
                model = textModel,
            )
        }
    }
}
