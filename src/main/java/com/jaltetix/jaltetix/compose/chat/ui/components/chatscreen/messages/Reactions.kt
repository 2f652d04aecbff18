/*
 * Draws a pill-shaped reaction chip pinned to the bottom-end corner of the enclosing Box. The chip
 * shows at most `MAX_VISIBLE_REACTIONS` emojis and, when `count` is above one, that number after
 * them. Tapping anywhere on the chip passes the whole `Reactions` value to `showReactions`.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen.messages

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.compose.chat.domain.model.messages.Reactions
import com.jaltetix.jaltetix.compose.chat.ui.theme.reactionsBorder
import com.jaltetix.jaltetix.compose.chat.ui.theme.reactionsContainerBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.reactionsTextColor

@Composable
fun BoxScope.Reactions(
    data: Reactions,
    showReactions: (Reactions) -> Unit,
) {
    // Corners at 50 percent turn the 24dp-high chip into a full pill, and the same shape is shared
    // by `clip` and `border` so the outline matches the clipped background.
    val chipShape = RoundedCornerShape(50)

    // With a cap of 3, five emojis show 3, two emojis show 2, and an empty list draws no emoji
    // Text.
    val visibleEmojisCount = minOf(data.emojis.size, ReactionsConstants.MAX_VISIBLE_REACTIONS)

    // Aligned to BottomEnd and then shifted 12dp down, the 24dp chip hangs half below the Box.
    // `clip` comes before `background` and `clickable`, so both the fill and the ripple stay
    // inside the pill, and the last padding lies inside the tap area.
    Row(
        modifier = Modifier
            .align(Alignment.BottomEnd)
            .offset(x = 0.dp, 12.dp)
            .padding(start = 0.dp, top = 0.dp, end = 4.dp, bottom = 0.dp)
            .height(24.dp)
            .clip(chipShape)
            .background(reactionsContainerBackground)
            .border(1.dp, reactionsBorder, chipShape)
            .clickable {
                showReactions(
                    data
                )
            }
            .padding(horizontal = 4.dp, vertical = 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        for (i in 0 until visibleEmojisCount) {
            data.emojis.getOrNull(i)?.let { emoji ->
                Text(
                    text = emoji,
                    modifier = Modifier,
                    fontSize = 14.sp,
                    lineHeight = 14.sp,
                    maxLines = 1
                )
            }
        }

        // `count` is shown as given and is not derived from `emojis`; a count of 1 shows no
        // number, and a count of 4 shows "4".
        if (data.count > 1) {
            Text(
                text = data.count.toString(),
                modifier = Modifier.padding(horizontal = 2.dp, vertical = 0.dp),
                color = reactionsTextColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 12.sp,
                maxLines = 1
            )
        }
    }
}
