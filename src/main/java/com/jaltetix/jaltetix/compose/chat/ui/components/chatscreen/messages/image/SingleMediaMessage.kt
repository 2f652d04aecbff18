/*
 * Renders one chat media message as an image bubble with a shadow and border, with an optional
 * time label overlaid at its bottom-right corner. When the message has no image, nothing is
 * emitted at all. A long press passes the whole message to onLongClick. A tap forwards the
 * message's gallery action to onMediaClick only when one is set.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen.messages.image

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.MediaMessage
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.Message
import com.jaltetix.jaltetix.compose.chat.ui.theme.chatBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.imageBorder
import com.jaltetix.jaltetix.compose.chat.ui.theme.imageDateBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.imageDateColor
import com.jaltetix.jaltetix.compose.common.domain.model.actions.ImageGalleryAction
import com.jaltetix.jaltetix.compose.common.ui.util.nullableAspectRatio

@Composable
fun SingleMediaMessage(
    message: MediaMessage,
    shape: Shape,
    onLongClick: (Message) -> Unit,
    onMediaClick: (ImageGalleryAction) -> Unit,
) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    // This is the full screen height in dp, not the space left in the list. For example, an 800dp
    // screen caps the image at 800dp times MAX_IMAGE_HEIGHT_PERCENTAGE.
    val availableHeight = configuration.screenHeightDp.dp

    message.image?.let { imageUri ->
        val interactionSource = remember {
            // Remembered so the same source survives recomposition. It is passed with a null
            // indication, so presses show no ripple.
            MutableInteractionSource()
        }
        // Modifier.shadow clips to the shape by default when elevation is above zero. That is what
        // rounds the rectangular background and the image under the border.
        Box(
            modifier = Modifier
                .shadow(2.dp, shape)
                .background(chatBackground)
                .border(1.dp, imageBorder, shape)
                .combinedClickable(interactionSource, null, onLongClick = { onLongClick(message) }) {
                    // With no onClick action a tap does nothing, while a long press still reaches
                    // onLongClick.
                    message.onClick?.let {
                        onMediaClick(it)
                    }
                },
            contentAlignment = Alignment.TopStart,
        ) {
            // Crop fills the height-capped, aspect-ratio-sized bounds and trims any overflow
            // rather than letting the image letterbox.
            AsyncImage(
                model = ImageRequest.Builder(context).data(imageUri).build(),
                contentDescription = null,
                modifier = Modifier
                    .heightIn(max = availableHeight * ImageConstants.MAX_IMAGE_HEIGHT_PERCENTAGE)
                    .nullableAspectRatio(message.aspectRatio)
                    .align(Alignment.Center),
                contentScale = ContentScale.Crop
            )

            // The time pill is drawn only when the message has a time.
            message.time?.let {
                // Only null counts as no reactions, so an empty reactions value still gets the
                // larger bottom gap.
                val hasReactions = message.reactions != null
                val topPadding = 6.dp
                // Leave room below the time label for the reactions row
                val bottomPadding = if (hasReactions) 14.dp else 6.dp

                // The outer padding positions the pill away from the bubble's corner. Clip and
                // background then shape the pill, and the inner 2dp padding spaces the text inside
                // it.
                Text(
                    text = it,
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(start = 20.dp, top = topPadding, end = 4.dp, bottom = bottomPadding)
                        .clip(RoundedCornerShape(25))
                        .background(imageDateBackground)
                        .padding(2.dp),
                    color = imageDateColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 12.sp,
                    maxLines = 1
                )
            }
        }
    }

}
