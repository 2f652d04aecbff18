/*
 * Draws a sent text message as a bubble aligned to the end of its column. Tapping the bubble shows
 * or hides the message time, which fades in above it. A long press hands the message back to the
 * caller. While the message is highlighted, the bubble moves sideways and a highlight color
 * animates over its background. The only state kept here is the remembered flag for showing the
 * date.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen.messages.text

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.compose.chat.domain.model.messages.Message
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.TextMessage
import com.jaltetix.jaltetix.compose.chat.ui.theme.messageHighlightColor
import com.jaltetix.jaltetix.compose.chat.ui.theme.sentMessageBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.sentMessageDateColor
import com.jaltetix.jaltetix.compose.chat.ui.theme.sentMessageTextColor
import com.jaltetix.jaltetix.compose.chat.ui.util.highlightedMessageOffset
import com.jaltetix.jaltetix.compose.common.ui.components.common.LinkText

@Composable
fun SentTextMessage(
    message: TextMessage,
    isHighlighted: Boolean,
    shape: Shape,
    onLongClick: (Message) -> Unit,
) {
    // The flag starts false, so the date begins hidden, and it survives recomposition only while
    // this message stays in the composition.
    val showDateState = remember { mutableStateOf(false) }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End
    ) {
        // When time is null, no date is drawn at all, though a tap still flips the flag.
        if (message.time != null) {
            AnimatedVisibility(
                visible = showDateState.value,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                Text(
                    message.time,
                    modifier = Modifier
                        .offset(y = 2.dp)
                        .padding(end = 4.dp),
                    color = sentMessageDateColor,
                    fontSize = 12.sp,
                    maxLines = 1
                )
            }
        }

        // The target is 1f when highlighted and 0f otherwise, and the change is animated, so the
        // highlight color fades in and out.
        val highlightProgress by animateFloatAsState(isHighlighted.takeIf { it }?.let { 1f } ?: 0f)
        // Only the color is animated; the offset jumps at once between 0.dp and the shifted value.
        val addedOffset = if (isHighlighted) highlightedMessageOffset(-20) else 0.dp

        // Remembering the source keeps one instance across recompositions, and the null indication
        // below means a press shows no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        // Offset comes first so the whole clipped bubble moves, and clip comes before both
        // backgrounds so they take the shape. The highlight is painted over the base color.
        // Padding comes last, so the clickable area includes it.
        val rowModifier = Modifier
            .offset(x = addedOffset)
            .clip(shape)
            .background(sentMessageBackground)
            .background(messageHighlightColor(highlightProgress))
            .combinedClickable(
                onClick = { showDateState.value = !showDateState.value },
                onLongClick = { onLongClick(message) },
                indication = null,
                interactionSource = interactionSource
            )
            .padding(vertical = 12.dp, horizontal = 12.dp)

        Row(
            modifier = rowModifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            LinkText(
                text = message.body,
                color = sentMessageTextColor,
                linkColor = sentMessageTextColor,
                style = LocalTextStyle.current.copy(
                    lineBreak = LineBreak.Paragraph
                ),
                fontSize = 18.sp,
                lineHeight = 20.sp
            )
        }
    }
}
