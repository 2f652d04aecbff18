/*
 * Shows the model's text clamped to its maxLines (1 when unset) with an ellipsis, and shows a
 * link-coloured button text below it only while the laid-out text overflows. Tapping that button
 * lifts the clamp, so the text grows with an animated size change and the button goes away.
 * Nothing is drawn when the text model or its value is null.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import com.jaltetix.jaltetix.compose.common.domain.model.components.ExpandableTextModel
import com.jaltetix.jaltetix.compose.common.ui.theme.hyperlinkFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel

@Composable
fun ExpandableTextComponent(model: ExpandableTextModel) {
    // The remember has no key, so maxLines is read only on first composition and later model
    // changes do not reset the clamp.
    val textLines = remember { mutableIntStateOf(model.text?.maxLines ?: 1) }
    val showButton = remember { mutableStateOf(false) }

    val buttonText = model.button
    val text = model.text

    val textValue = text?.value

    if (text == null || textValue == null) return
    Column(modifier = Modifier.applyPaddingModel(model.margin)) {
        // Each layout copies hasVisualOverflow into showButton. Once expanded to Int.MAX_VALUE
        // lines, later layouts report no overflow, so the flag stays false.
        Text(
            text = textValue,
            modifier = Modifier
                .applyPaddingModel(text.padding)
                .animateContentSize(),
            color = text.color,
            fontSize = text.fontSize ?: TextUnit.Unspecified,
            fontWeight = text.fontWeight,
            textAlign = text.textAlign,
            overflow = TextOverflow.Ellipsis,
            maxLines = textLines.intValue,
            onTextLayout = {
                showButton.value = it.hasVisualOverflow
            },
            style = typography.displayLarge
        )
        // If the button text is null, overflowing text stays truncated because there is nothing to
        // tap.
        if (showButton.value && buttonText != null) {
            Text(
                text = buttonText,
                modifier = Modifier.clickable {
                    // Hiding the button here removes it right away instead of waiting for the next
                    // layout to clear the flag.
                    showButton.value = false
                    textLines.intValue = Int.MAX_VALUE
                },
                color = hyperlinkFontColor,
                fontSize = text.fontSize ?: TextUnit.Unspecified,
                fontWeight = text.fontWeight,
                textAlign = text.textAlign,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = typography.displayLarge
            )
        }
    }
}
