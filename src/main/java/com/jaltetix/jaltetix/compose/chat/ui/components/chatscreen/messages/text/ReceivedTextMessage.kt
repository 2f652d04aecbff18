/*
 * Renders an incoming text message as a bubble, with its timestamp fading in above it when tapped.
 * A long press hands the message to the caller. When the caller marks the message highlighted, the
 * bubble shifts sideways, a highlight color animates over the received background and the text
 * color moves toward the sent-message color. Reactions, when present, are layered in the same Box
 * as the bubble and report through the caller's showReactions callback.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen.messages.text

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.compose.chat.domain.model.messages.Message
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.Reactions
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.TextMessage
import com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen.messages.Reactions
import com.jaltetix.jaltetix.compose.chat.ui.theme.messageHighlightColor
import com.jaltetix.jaltetix.compose.chat.ui.theme.receivedMessageBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.receivedMessageDateColor
import com.jaltetix.jaltetix.compose.chat.ui.theme.receivedMessageTextColor
import com.jaltetix.jaltetix.compose.chat.ui.theme.sentMessageTextColor
import com.jaltetix.jaltetix.compose.chat.ui.util.highlightedMessageOffset
import com.jaltetix.jaltetix.compose.common.ui.components.common.LinkText

@Composable
fun ReceivedTextMessage(
    message: TextMessage,
    isHighlighted: Boolean,
    shape: Shape,
    onLongClick: (Message) -> Unit,
    showReactions: (Reactions) -> Unit
) {
    // The toggle lives only in this composition, so it starts hidden each time the message
    // re-enters composition; the var holds the MutableState itself and is read through .value.
    var showDate = remember { mutableStateOf(false) }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // With a null time the date row is never composed, so taps still flip showDate but nothing
        // appears.
        if (message.time != null) {
            AnimatedVisibility(
                visible = showDate.value,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                Text(
                    message.time, modifier = Modifier
                        .offset(y = 2.dp)
                        .padding(start = 4.dp),
                    color = receivedMessageDateColor,
                    fontSize = 12.sp,
                    maxLines = 1,
                )

            }
        }

        Box(contentAlignment = Alignment.TopStart) {
            // The highlight fades in and out by passing a fraction between 0 and 1 to
            // messageHighlightColor instead of switching the color in one step.
            val highlightProgress by animateFloatAsState(targetValue = if (isHighlighted) 1f else 0f)
            // Unlike the color, the horizontal shift is not animated: it jumps between zero and
            // the computed offset as soon as isHighlighted changes.
            val offset = if (isHighlighted) highlightedMessageOffset(20) else 0.dp

            // Offset comes before clip so the whole clipped bubble moves, and clip comes before
            // both backgrounds so each takes the shape; the highlight layer is painted over the
            // received background.
            val backModifier = Modifier
                .offset(x = offset)
                .clip(shape = shape)
                .background(color = receivedMessageBackground)
                .background(messageHighlightColor(highlightProgress))

            // Remembered so the same source survives recomposition; with indication set to null,
            // presses show no ripple.
            val interactionSource = remember { MutableInteractionSource() }
            // The inner padding is applied after combinedClickable, so taps on the padded margin
            // also toggle the date or trigger the long press.
            Row(
                modifier = backModifier
                    .combinedClickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = {
                            showDate.value = !showDate.value
                        },
                        onLongClick = {
                            onLongClick(message)
                        }
                    )
                    .padding(horizontal = 12.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The same animated color is used for links, so links match the body text rather
                // than standing out by color.
                val textColor by animateColorAsState(targetValue = if (isHighlighted) sentMessageTextColor else receivedMessageTextColor)
                // Copying the current style keeps its other settings and only swaps in paragraph
                // line breaking.
                LinkText(
                    text = message.body,
                    linkColor = textColor,
                    fontSize = 18.sp,
                    color = textColor,
                    lineHeight = 20.sp,
                    style = LocalTextStyle.current.copy(lineBreak = LineBreak.Paragraph)
                )
            }

            // Drawn after the Row in the same Box, so it sits above the bubble and does not move
            // with the highlight offset, which is applied only to the Row.
            message.reactions?.let { Reactions(it, showReactions) }
        }
    }
}
