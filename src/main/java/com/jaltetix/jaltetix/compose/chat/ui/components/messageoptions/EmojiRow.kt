/*
 * Draws a horizontally scrolling row of circular reaction buttons whose size depends on screen
 * orientation, with white fades over both edges. EmojiRow works out one button width from the
 * current configuration and lays out the given emojis in a LazyRow. Each emoji goes to
 * EmojiButton, which shows either an add-reaction icon or the emoji text and sends taps back
 * through onReaction. A null list gives an empty row between the fades.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.messageoptions

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.MoreOptions
import com.jaltetix.jaltetix.compose.chat.ui.theme.emojiBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.emojiSelectedBackground
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding

@Composable
fun EmojiRow(list: List<MoreOptions.Emoji>?, onReaction: (MoreOptions.Emoji) -> Unit) {
    /*
     * In portrait: emojiWidth = 2 × (screenWidth − spacers / 2 − 2 × padding) / 13,
     * otherwise a fixed 48.dp
     */
    val configuration = LocalConfiguration.current
    val height = configuration.screenHeightDp.dp
    val width = configuration.screenWidthDp.dp

    // Portrait means height strictly greater than width, so a square screen gets 48.dp. Example
    // with width 360.dp, paddingMedium 8.dp and screenDefaultHorizontalPadding 16.dp: spacersSpace
    // is 88.dp, the intermediate value is 360 − 44 − 32 = 284.dp, and 284 × 2 / 13 ≈ 43.7.dp.
    val emojiWidth = when {
        height > width -> {
            val spacersSpace = paddingMedium * 11
            val halfScreenWidth = width - (spacersSpace / 2) - (screenDefaultHorizontalPadding * 2)
            (halfScreenWidth * 2) / 13
        }
        else -> {
            48.dp
        }
    }
    // The row fills this height, and its vertical paddingMedium on each side is taken from it.
    Box(modifier = Modifier.height(paddingLarge + emojiWidth)) {
        // Spacing combined with CenterHorizontally centres the buttons when they are too few to
        // fill the width.
        LazyRow(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .padding(vertical = paddingMedium),
            horizontalArrangement = Arrangement.spacedBy(
                paddingMedium,
                Alignment.CenterHorizontally
            )
        ) {
            // The empty items at both ends still get spacedBy gaps, so the first and last buttons
            // sit one extra paddingMedium in from the edges.
            item {}
            if (list != null) {
                // Each button's click passes its own emoji to onReaction.
                items(list.size) { index ->
                    val emoji = list[index]
                    EmojiButton(emoji, emojiWidth) { onReaction(emoji) }
                }
            }
            item {}
        }
        // Declared after the LazyRow inside the Box, so it draws on top and fades the right edge
        // from transparent to white.
        Spacer(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .fillMaxHeight()
                .width(paddingLarge)
                .background(
                    brush = Brush.horizontalGradient(
                        listOf(
                            Color.Transparent,
                            Color.White.copy(alpha = 0.9f),
                            Color.White
                        )
                    )
                )
        )
        // Mirror of the right fade, going from white to transparent over the left edge.
        Spacer(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .fillMaxHeight()
                .width(paddingLarge)
                .background(
                    brush = Brush.horizontalGradient(
                        listOf(
                            Color.White,
                            Color.White.copy(alpha = 0.9f),
                            Color.Transparent
                        )
                    )
                )
        )
    }
}

@Composable
private fun EmojiButton(emoji: MoreOptions.Emoji, size: Dp, onClick: () -> Unit) {
    val backgroundColor =
        if (emoji.isSelected) emojiSelectedBackground else emojiBackground

    // Clipping comes after size and before background, so the fill is a circle. The clickable
    // added later is also clipped to it.
    val modifier = Modifier
        .size(size)
        .clip(CircleShape)
        .background(backgroundColor)

    // The 8.dp padding leaves a content area 16.dp smaller than the button.
    Box(
        modifier = modifier
            .clickable(onClick = onClick)
            .padding(8.dp),
        contentAlignment = Alignment.Center
    ) {
        // When addCustomEmojiButton is set, the icon is shown and value is ignored.
        if (emoji.addCustomEmojiButton) {
            Image(
                painter = painterResource(R.drawable.add_reaction_24px),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                contentScale = ContentScale.Fit,
                alignment = Alignment.Center
            )
        } else {
            // A null value shows empty text. lineHeight matches fontSize and maxLines is 1 to keep
            // the glyph to one compact line.
            Text(
                text = emoji.value ?: "",
                modifier = Modifier,
                fontSize = 20.sp,
                lineHeight = 20.sp,
                maxLines = 1,
            )
        }
    }
}
