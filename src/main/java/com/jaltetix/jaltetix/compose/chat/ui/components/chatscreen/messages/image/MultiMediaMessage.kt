/*
 * Draws a chat message that carries several media items as a rounded, colored tile holding a
 * two-column grid of image previews, with the message time overlaid in the bottom-right corner.
 * The list comes from the message's media, or its url when media is null, and capping it at
 * MultiImageConstants.MAX_PREVIEW_COUNT decides how many cells are shown. When more items exist
 * than are shown, the cell at index 3 is covered by a "+N" overlay. A long press anywhere on the
 * tile or its images passes the whole message to onLongClick, and a plain click does nothing.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen.messages.image

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.jaltetix.jaltetix.compose.chat.domain.model.messages.MediaListMessage
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.Message
import com.jaltetix.jaltetix.compose.chat.ui.theme.imageDateBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.imageDateColor
import com.jaltetix.jaltetix.compose.chat.ui.theme.imageGridMoreBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.imageGridMoreTextColor

/**
 * Nothing is drawn when both media and url are null. The remembered long-click lambda is keyed on
 * message and onLongClick, so it is rebuilt only when either changes and otherwise stays the same
 * object across recompositions.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MultiMediaMessage(
    message: MediaListMessage,
    shape: Shape,
    color: Color,
    onLongClick: (Message) -> Unit,
) {

    (message.media ?: message.url)?.let { mediaList ->
        val isOnlyTwoImages = mediaList.size <= 2
        // A list of two or fewer items, including one or none, gets aspect ratio 2, so a
        // 300dp-wide tile is 150dp tall and holds a single row. Longer lists get a square tile for
        // two rows. BottomEnd alignment places the time label over the grid's lower-right corner.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(shape)
                .background(color)
                .aspectRatio(if (isOnlyTwoImages) 2.0f else 1f)
                .combinedClickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = remember { {} },
                    onLongClick = remember(message, onLongClick) { { onLongClick(message) } })
                .padding(6.dp),
            contentAlignment = Alignment.BottomEnd
        ) {
            // Grid of up to four media items, two per row.
            FlowRow(
                Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.spacedBy(MultiImageConstants.GRID_SPACING.dp),
                verticalArrangement = Arrangement.spacedBy(MultiImageConstants.GRID_SPACING.dp),
                maxItemsInEachRow = MultiImageConstants.GRID_COLUMNS
            ) {
                // The count is the smaller of the list size and MAX_PREVIEW_COUNT, and getOrNull
                // skips any index that has no item.
                repeat(if (mediaList.size > MultiImageConstants.MAX_PREVIEW_COUNT) MultiImageConstants.MAX_PREVIEW_COUNT else mediaList.size) { index ->
                    mediaList.getOrNull(index)?.let { mediaUrl ->
                        BoxWithConstraints(contentAlignment = Alignment.Center) {
                            // Each cell takes half the width left after 4dp is subtracted, so a
                            // 288dp constraint yields 142dp cells.
                            val itemWidth = (maxWidth - 4.dp) / 2.0f
                            // With two or fewer items a cell uses the full height of its single
                            // row, and otherwise it uses half of the height left after 4dp is
                            // subtracted.
                            val itemHeight =
                                if (isOnlyTwoImages) maxHeight else (maxHeight - 4.dp) / 2.0f
                            // This modifier is shared by the image and the overlay, so the overlay
                            // gets the same size, the same 8dp clipping and the same long-press
                            // handler as the image under it.
                            val itemModifier = Modifier
                                .height(itemHeight)
                                .width(itemWidth)
                                .clip(RoundedCornerShape(8.dp))
                                .combinedClickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    onClick = remember { {} },
                                    onLongClick = remember(message, onLongClick) {
                                        { onLongClick(message) }
                                    },
                                )
                            // Crop scaling fills the fixed cell and trims any overflow instead of
                            // letterboxing.
                            AsyncImage(
                                model = mediaUrl,
                                contentDescription = null,
                                modifier = itemModifier,
                                contentScale = ContentScale.Crop
                            )
                            // The overlay depends on index 3 being reached, which happens only
                            // when MAX_PREVIEW_COUNT exceeds 3.
                            if (index == 3 && mediaList.size > MultiImageConstants.MAX_PREVIEW_COUNT) {
                                // This box is drawn after the image in the same centered
                                // BoxWithConstraints, so it covers the image.
                                Box(
                                    modifier = itemModifier.background(imageGridMoreBackground),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // The label counts the items not shown, so for a list of 7
                                    // items it reads 7 minus MAX_PREVIEW_COUNT.
                                    Text(
                                        "+${mediaList.size - MultiImageConstants.MAX_PREVIEW_COUNT}",
                                        color = imageGridMoreTextColor,
                                        fontSize = 28.sp,
                                        fontWeight = FontWeight.Normal,
                                        lineHeight = 28.sp,
                                        maxLines = 1,
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // No label is drawn when time is null. Its bottom padding grows from 4dp to 8dp when
            // the message has reactions.
            message.time?.let { time ->
                Text(
                    time,
                    modifier = Modifier
                        .padding(
                            start = 24.dp,
                            end = 2.dp,
                            bottom = if (message.reactions != null) 8.dp else 4.dp
                        )
                        .clip(RoundedCornerShape(25))
                        .background(imageDateBackground)
                        .padding(2.dp),
                    color = imageDateColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 12.sp,
                    maxLines = 1,
                )
            }
        }
    }

}
