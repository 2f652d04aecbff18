/*
 * Draws a pill-shaped chat button that shows a spinner or a down arrow and, while a message is
 * supplied, widens sideways to show a one-line preview of that message. ScrollToTopButton derives
 * the colour and the arrow's opacity from whether the message is null, then passes the message to
 * NewMessageBody. NewMessageBody turns each supported message type into preview text and an
 * optional sender avatar. Switching between null and non-null animates the colour, the fade and
 * the width rather than jumping.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.expandIn
import androidx.compose.animation.shrinkOut
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.chat.domain.model.User
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.GlobalNotificationMessage
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.MediaListMessage
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.MediaMessage
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.Message
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.PollMessage
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.TextMessage
import com.jaltetix.jaltetix.compose.chat.ui.components.LoadingState
import com.jaltetix.jaltetix.compose.chat.ui.theme.newMessageBottomButtonBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.scrollToBottomButtonBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.sentMessageTextColor

@Composable
fun ScrollToTopButton(message: Message?, loading: Boolean, onClick: () -> Unit) {
    // The colour animates to newMessageBottomButtonBackground while a preview is shown and back to
    // scrollToBottomButtonBackground when the message is null.
    val buttonColor by animateColorAsState(if (message == null) scrollToBottomButtonBackground else newMessageBottomButtonBackground)
    // The arrow fades to fully transparent instead of being removed, so its 24dp box keeps its
    // place beneath the preview.
    val contentAlpha by animateFloatAsState(if (message == null) 1f else 0f)

    // The height is fixed at 48dp and the 24dp corner radius is half of that, so the ends are
    // fully round. The width runs from 48dp (a circle with no preview) up to a 300dp cap, past
    // which the preview text is ellipsized.
    FloatingActionButton(
        onClick = onClick,
        modifier = Modifier
            .padding(bottom = 16.dp)
            .height(48.dp)
            .widthIn(min = 48.dp, max = 300.dp),
        shape = RoundedCornerShape(24.dp),
        containerColor = buttonColor
    ) {
        // Both children are centred in this Box, so the preview row is layered over the faded icon
        // slot rather than placed beside it.
        Box(contentAlignment = Alignment.Center) {
            Box(modifier = Modifier.size(24.dp), contentAlignment = Alignment.TopStart) {
                // Loading takes precedence over the arrow, and contentAlpha is not applied to
                // LoadingState, so the spinner stays visible even while a preview is shown.
                if (loading) {
                    LoadingState()
                } else {
                    Image(
                        painter = painterResource(id = R.drawable.arrow_downward_24px),
                        null,
                        modifier = Modifier
                            .fillMaxSize()
                            .alpha(contentAlpha),
                        alignment = Alignment.Center
                    )
                }
            }
            // Expand and shrink horizontally only, keeping the full height
            AnimatedVisibility(
                visible = message != null,
                enter = expandIn(initialSize = remember { { size: IntSize -> IntSize(0, size.height) } }),
                exit = shrinkOut(targetSize = remember { { size: IntSize -> IntSize(0, size.height) } })
            ) {
                // During the exit animation the message is already null. NewMessageBody then keeps
                // its last remembered text and user, so the old preview stays visible while it
                // shrinks away.
                NewMessageBody(message)
            }
        }
    }
}

@Composable
private fun NewMessageBody(message: Message?) {
    // These are remembered rather than recomputed because a null or unmatched message falls to the
    // empty else branch and must leave the previous preview in place.
    var messageText by remember { mutableStateOf<String?>(null) }
    var user by remember { mutableStateOf<User?>(null) }

    // Each matched type overwrites both values. Notifications and polls clear the user, so no
    // avatar is drawn for them, and only the other three types set one.
    when (message) {
        is GlobalNotificationMessage -> {
            messageText = message.notification
            user = null
        }

        is MediaListMessage -> {
            // Only the sender's name is used here. Setting the user makes the row show that
            // sender's avatar.
            messageText = "${message.sender?.name} sent some photos/videos"
            user = message.sender
        }

        is MediaMessage -> {
            messageText = "${message.sender?.name} sent a photo/video"
            user = message.sender
        }

        is PollMessage -> {
            messageText = "A poll was created/updated"
            user = null
        }

        is TextMessage -> {
            // For example, a sender named Sam with body "hi" gives "Sam: hi".
            messageText = "${message.sender?.name}: ${message.body}"
            user = message.sender
        }

        else -> {
        }
    }

    // The start padding is 16dp with no avatar but only 4dp with one, so the round avatar sits
    // close to the rounded end of the button.
    Row(
        modifier = Modifier
            .fillMaxHeight()
            .padding(vertical = 4.dp)
            .padding(start = if (user == null) 16.dp else 4.dp, end = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        user?.let {
            // fillMaxHeight together with aspectRatio(1f, true) makes the avatar a square sized
            // from the row's height, which the clip then turns into a circle.
            ProfilePicture(
                it.profilePic,
                it.initials,
                fontSize = 12.sp,
                modifier = Modifier
                    .fillMaxHeight()
                    .aspectRatio(1f, true)
                    .clip(CircleShape)
                    .background(Color.Black)
            )
            Spacer(modifier = Modifier.width(4.dp))
        }
        // One line with no soft wrap means that, once the button reaches its 300dp cap, longer
        // previews end in an ellipsis instead of growing taller.
        messageText?.let {
            Text(
                text = it,
                modifier = Modifier,
                color = sentMessageTextColor,
                fontSize = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                softWrap = false,
            )
        }
    }
}
