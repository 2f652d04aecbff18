/*
 * Draws one square, rounded media thumbnail that the caller can mark as selected. The image is
 * cropped to fill the tile, and videos with a known duration get a small label in the bottom-right
 * corner. The caller owns the selection state through `selected` and gets taps through `onClick`,
 * so the component keeps no state of its own. When `selected` changes, the border width and colour
 * animate and a tinted mask fades in or out.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.moreoptions.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.jaltetix.jaltetix.compose.chat.domain.model.MediaItem
import com.jaltetix.jaltetix.compose.chat.ui.theme.imageDateBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.imageDateColor
import com.jaltetix.jaltetix.compose.chat.ui.theme.moreOptionsMediaBorder
import com.jaltetix.jaltetix.compose.chat.ui.theme.moreOptionsSelectedMediaBorder
import com.jaltetix.jaltetix.compose.chat.ui.theme.moreOptionsSelectedMediaMask

@Composable
fun MediaItemComponent(model: MediaItem, selected: Boolean = false, onClick: () -> Unit) {
    // One shape is shared by the clip and the border, so the tap ripple and the border follow the
    // same 8dp corners.
    val shape = RoundedCornerShape(8.dp)
    // When the tile is selected, the border animates from 1dp to 4dp instead of jumping.
    val borderWidth by animateDpAsState(if (selected) 4.dp else 1.dp)
    val borderColor by animateColorAsState(
        if (selected)
            moreOptionsSelectedMediaBorder
        else
            moreOptionsMediaBorder
    )
    // The 100dp width with an aspect ratio of 1 gives a 100x100dp tile. Clipping comes before
    // `clickable`, so the ripple is rounded too. The border modifier paints after the children, so
    // it stays visible above the image and the mask.
    Box(
        modifier = Modifier
            .width(100.dp)
            .aspectRatio(1f)
            .clip(shape)
            .clickable(onClick = onClick)
            .border(
                width = borderWidth,
                color = borderColor,
                shape = shape
            ),
        contentAlignment = Alignment.BottomEnd
    ) {
        AsyncImage(
            model = model.imageRequest,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // Both checks are required, and the `!!` below depends on the duration check. A non-video
        // item never shows a label, even if it has a duration.
        if(model.isVideo() && model.duration != null)
        {
            Text(
                modifier = Modifier.padding(end = 4.dp, bottom = 4.dp)
                    .clip(RoundedCornerShape(25))
                    .background(imageDateBackground)
                    .padding(2.dp),
                text = model.duration!!,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 12.sp,
                maxLines = 1,
                color = imageDateColor
            )
        }
        // The mask is the last child, so it covers both the image and the duration label.
        AnimatedVisibility(
            visible = selected,
            enter = fadeIn(),
            exit = fadeOut(),
            content = {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(moreOptionsSelectedMediaMask)
                )
            }
        )
    }
}
