/*
 * Picks the composable for a chat message by checking its runtime type in order: global
 * notification, then poll, then reactable message. Reactable messages are split on whether
 * `sender` is null. Callbacks from the caller are passed through unchanged, except that long-press
 * is wrapped so it plays haptic feedback before calling `showMessageOptions`. A message that
 * matches none of the three checks renders nothing.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen.messages

import androidx.compose.runtime.Composable
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback

import com.jaltetix.jaltetix.compose.chat.domain.model.messages.GlobalNotificationMessage
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.Message
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.PollMessage
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.ReactableMessage
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.Reactions
import com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen.messages.globalnotification.GlobalNotificationMessage
import com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen.messages.poll.PollMessage
import com.jaltetix.jaltetix.compose.common.domain.model.actions.ImageGalleryAction

import org.json.JSONObject

@Composable
fun MessageMapper(
    message: Message,
    isFirstInGroup: Boolean,
    isLastInGroup: Boolean,
    isHighlighted: Boolean,
    showMessageOptions: (Message) -> Unit,
    showReactions: (Reactions) -> Unit,
    onThreadClick: (String) -> Unit,
    onMediaClick: (action: ImageGalleryAction) -> Unit,
    onEditPoll: (JSONObject) -> Unit,
) {
    // Read once at the top, because a composition local can only be read in composable scope and
    // not inside the plain long-click lambdas below.
    val haptic = LocalHapticFeedback.current

    // The first matching check wins, so the order of these branches decides which renderer a
    // message gets.
    if (message is GlobalNotificationMessage) {
        GlobalNotificationMessage(message)
    } else if (message is PollMessage) {
        // Polls get only the options and edit callbacks, with no haptic feedback, reactions,
        // thread or media handling.
        PollMessage(
            poll = message,
            showMessageOptions,
            onEditPoll
        )
    } else if (message is ReactableMessage) {
        // A null sender goes to `SentMessageMapper` and any non-null sender goes to
        // `ReceivedMessageMapper`; both receive the same arguments.
        if (message.sender == null) {
            // `onLongClick` plays the long-press haptic first and then forwards the message it
            // receives to `showMessageOptions`.
            SentMessageMapper(
                message = message,
                isFirstInGroup,
                isLastInGroup,
                isHighlighted,
                showReactions,
                onLongClick = {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    showMessageOptions(it)
                },
                onThreadClick = onThreadClick,
                onMediaClick
            )
        } else {
            ReceivedMessageMapper(
                message = message,
                isFirstInGroup,
                isLastInGroup,
                isHighlighted,
                showReactions,
                onLongClick = {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    showMessageOptions(it)
                },
                onThreadClick = onThreadClick,
                onMediaClick
            )
        }
    }
}
