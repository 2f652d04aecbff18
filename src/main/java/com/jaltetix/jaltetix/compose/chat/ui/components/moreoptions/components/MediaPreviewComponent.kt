/*
 * Renders a selected media item as a rounded, bordered preview card with a button to clear it.
 * Coil loads the image from the item's image request and scales it to the card's width. For videos
 * with a known duration, a badge appears in the bottom-end corner. A small circular button in the
 * top-end corner calls onClear; the caller owns the selection and decides what clearing means.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.moreoptions.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.chat.domain.model.MediaItem
import com.jaltetix.jaltetix.compose.chat.ui.theme.clearImageButtonBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.imageDateBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.imageDateColor
import com.jaltetix.jaltetix.compose.chat.ui.theme.moreOptionsMediaBorder

/**
 * The caller's modifier is applied first, so its size and padding constraints wrap the full-width,
 * clipped and bordered card.
 */
@Composable
internal fun MediaPreviewComponent(
    modifier: Modifier,
    model: MediaItem,
    onClear: () -> Unit,
) {
    // The clip and the border share one shape, so the border traces exactly the corners the
    // content is cut to.
    val cornerShape = RoundedCornerShape(8.dp)
    // Because the clip comes before the border, the image corners are cut to the same 8 dp radius
    // that the border outlines.
    Box(
        modifier
            .fillMaxWidth()
            .clip(cornerShape)
            .border(1.dp, moreOptionsMediaBorder, cornerShape),
        contentAlignment = Alignment.TopStart
    ) {
        // FillWidth matches the image width to the card and lets its height follow the aspect
        // ratio, so the image sets the card's height.
        AsyncImage(
            model = model.imageRequest,
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().align(Alignment.Center),
            contentScale = ContentScale.FillWidth,
        )
        // The badge needs both conditions: a video whose duration is null shows no badge, and the
        // duration string is displayed unformatted.
        if (model.isVideo()) {
            model.duration?.let { duration ->
                Text(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(0.dp, 0.dp, 4.dp, 4.dp)
                        .clip(RoundedCornerShape(25))
                        .background(imageDateBackground)
                        .padding(2.dp),
                    text = duration,
                    color = imageDateColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 12.sp,
                    maxLines = 1,
                )
            }
        }
        // Clear selection button
        Box(
            Modifier.align(Alignment.TopEnd).padding(0.dp, 8.dp, 8.dp, 8.dp)
                .shadow(2.dp, CircleShape)
                .background(clearImageButtonBackground)
                .clickable { onClear() }.padding(2.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Shadow clips to its shape when its elevation is above zero, so the background
            // becomes a circle: a 20 dp icon plus 2 dp padding on each side gives 24 dp.
            Image(
                painter = painterResource(R.drawable.close_24px),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                alignment = Alignment.Center,
                contentScale = ContentScale.Fit,
            )
        }
    }
}
