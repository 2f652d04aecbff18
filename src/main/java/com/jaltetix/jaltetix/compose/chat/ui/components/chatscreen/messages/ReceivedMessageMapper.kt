/*
 * Draws one received chat message as a row with a narrow avatar slot and a content column. Inside
 * the column, an optional sender name sits above a bubble chosen by the message's concrete type.
 * Under the row come an optional spacer for reactions and an optional thread preview. The show
 * flags set the bottom gap and the bubble's corner shape, and all clicks are passed up through the
 * lambdas.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen.messages

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.compose.chat.domain.model.messages.MediaListMessage
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.MediaMessage
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.Message
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.ReactableMessage
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.Reactions
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.TextMessage
import com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen.ProfilePicture
import com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen.messages.image.MultiMediaMessage
import com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen.messages.image.SingleMediaMessage
import com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen.messages.text.ReceivedTextMessage
import com.jaltetix.jaltetix.compose.chat.ui.theme.receivedImageGridBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.senderNameColor
import com.jaltetix.jaltetix.compose.chat.ui.util.messageShape
import com.jaltetix.jaltetix.compose.common.domain.model.actions.ImageGalleryAction

@Composable
fun ReceivedMessageMapper(
    message: ReactableMessage,
    showSenderName: Boolean,
    showProfilePicture: Boolean,
    isHighlighted: Boolean,
    showReactions: (Reactions) -> Unit,
    onLongClick: (Message) -> Unit,
    onThreadClick: (String) -> Unit,
    onMediaClick: (ImageGalleryAction) -> Unit
) {
    // The bottom gap is 16dp when the avatar is shown and only 2dp when it is not.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = if (showProfilePicture) 16.dp else 2.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.Bottom) {
            // The slot keeps 10% of the row width even when no avatar is drawn, so bubbles without
            // an avatar still line up with those that have one.
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.1f)
                    .padding(end = 8.dp),
                contentAlignment = Alignment.BottomCenter
            ) {
                if (showProfilePicture) {
                    // The picture is a square (aspect ratio 1) clipped to a circle, with black
                    // behind it. It gets the sender's picture URL and initials, and both are null
                    // when the sender is null.
                    ProfilePicture(
                        imageUrl = message.sender?.profilePic,
                        icon = message.sender?.initials,
                        fontSize = 12.sp,
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(1f)
                            .clip(CircleShape)
                            .background(Color.Black)
                    )
                }
            }
            // Row measures this column against the width left after the avatar slot, so on a 400dp
            // row it gets 0.89 × 360 = 320.4dp.
            Column(modifier = Modifier.fillMaxWidth(0.89f), horizontalAlignment = Alignment.Start) {
                // The name shows only when the flag is set and both the sender and its name are
                // non-null. Otherwise the space above the bubble stays empty, even though the flag
                // still sets the shape below.
                if (showSenderName) message.sender?.name?.let { senderName ->
                    Text(
                        text = senderName,
                        modifier = Modifier
                            .padding(start = 4.dp, bottom = 2.dp),
                        color = senderNameColor,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 12.sp,
                        maxLines = 1,
                    )
                }
                // The top-start corner is tightened when no name sits above the bubble, and the
                // bottom-start corner when no avatar sits beside it.
                val shape = messageShape(
                    corners = 16.dp,
                    changeTopCorner = !showSenderName,
                    changeBottomCorner = !showProfilePicture
                )
                // Max intrinsic width makes this Box as wide as its widest child, not the full
                // column. This keeps the reactions drawn in it within the bubble's width.
                Box(
                    modifier = Modifier.width(IntrinsicSize.Max),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Each supported subtype gets the same shape and long-click handler. Only the
                    // text bubble gets highlighting and the reactions callback, and only the
                    // single-media bubble gets the media-click callback.
                    when (message) {
                        is TextMessage -> ReceivedTextMessage(
                            message = message,
                            isHighlighted = isHighlighted,
                            shape = shape,
                            onLongClick = onLongClick,
                            showReactions = showReactions
                        )

                        is MediaMessage -> SingleMediaMessage(
                            message = message,
                            shape = shape,
                            onLongClick = onLongClick,
                            onMediaClick = onMediaClick
                        )

                        is MediaListMessage -> MultiMediaMessage(
                            message = message,
                            shape = shape,
                            color = receivedImageGridBackground,
                            onLongClick = onLongClick
                        )
                    }
                    // Text bubbles draw their own reactions from the callback passed above. For
                    // other types, the reactions are drawn here in the same Box, stacked over the
                    // media.
                    if (message !is TextMessage) message.reactions?.let { reactions ->
                        Reactions(
                            data = reactions, showReactions = showReactions
                        )
                    }
                }
            }
        }
        // With reactions but no thread, 16dp of room is added under the row. When a thread
        // follows, its top padding grows from 8dp to 12dp instead.
        if (message.reactions != null && message.thread == null) Spacer(
            modifier = Modifier.height(16.dp)
        )
        // A tenth of the screen width matches the avatar slot when the row spans the screen, so a
        // 400dp screen gives 40dp. This lines the thread preview up with the bubble column.
        val leftPadding = LocalConfiguration.current.screenWidthDp.dp / 10
        message.thread?.let { thread ->
            Thread(
                thread = thread,
                contentPadding = PaddingValues(
                    start = leftPadding, top = if (message.reactions != null) 12.dp else 8.dp, bottom = 4.dp
                ),
                onThreadClick = onThreadClick
            )
        }
    }
}
