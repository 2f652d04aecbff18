/*
 * Draws one sent chat message, right-aligned, in a column capped at 80% of the row's width. The
 * message's subtype picks the body composable, and the body gets a corner shape built from its
 * position in a group. Reactions are drawn in the same Box as the body. An optional thread row
 * follows below, spaced according to whether reactions and a later grouped message are present.
 * Every click callback is passed straight through to the child composables.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen.messages

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.MediaListMessage
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.MediaMessage
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.Message
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.ReactableMessage
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.Reactions
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.TextMessage
import com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen.messages.image.MultiMediaMessage
import com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen.messages.image.SingleMediaMessage
import com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen.messages.text.SentTextMessage
import com.jaltetix.jaltetix.compose.chat.ui.theme.sentImageGridBackground
import com.jaltetix.jaltetix.compose.chat.ui.util.messageShape
import com.jaltetix.jaltetix.compose.common.domain.model.actions.ImageGalleryAction

/**
 * isHighlighted reaches only text bodies, and onMediaClick reaches only single-media bodies.
 */
@Composable
fun SentMessageMapper(
    message: ReactableMessage,
    isFirstInGroup: Boolean,
    isLastInGroup: Boolean,
    isHighlighted: Boolean,
    showReactions: (Reactions) -> Unit,
    onLongClick: (Message) -> Unit,
    onThreadClick: (String) -> Unit,
    onMediaClick: (ImageGalleryAction) -> Unit
) {
    // A group's last message gets 16.dp below it, to separate it from the next group. Messages
    // inside a group get only 2.dp.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = if (isLastInGroup) 16.dp else 2.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(0.8f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            // This value sets the corner radius and, below, the gap left under reactions that have
            // no thread.
            val smallRadius = 16.dp
            // The grouping flags are passed inverted, so a message that is neither first nor last
            // gets both flags true.
            val messageShape =
                messageShape(smallRadius, !isFirstInGroup, !isLastInGroup, true)

            // Reactions are drawn after the body in the same Box, so they sit on top of it,
            // anchored at the top-start corner.
            Box(contentAlignment = Alignment.TopStart) {
                // Any other ReactableMessage subtype draws no body, but its reactions and thread
                // are still shown.
                when (message) {
                    is TextMessage -> SentTextMessage(
                        message = message,
                        isHighlighted = isHighlighted,
                        shape = messageShape,
                        onLongClick = onLongClick
                    )

                    is MediaMessage -> SingleMediaMessage(
                        message = message,
                        shape = messageShape,
                        onLongClick = onLongClick,
                        onMediaClick = onMediaClick,
                    )

                    is MediaListMessage -> MultiMediaMessage(
                        message = message,
                        shape = messageShape,
                        color = sentImageGridBackground,
                        onLongClick = onLongClick
                    )

                    else -> {}
                }

                message.reactions?.let { reactions ->
                    Reactions(reactions, showReactions)
                }
            }

            // Without a thread, a 16.dp spacer still leaves room under the reactions. With a
            // thread, the thread's own top padding supplies that room.
            if (message.reactions != null && message.thread == null) {
                Spacer(Modifier.height(smallRadius))
            }

            message.thread?.let { thread ->
                val topPadding = if (message.reactions != null) 12.dp else 8.dp
                val bottomPadding = if (isLastInGroup) 0.dp else 4.dp

                // The thread row has 4.dp of end padding and no start padding.
                Thread(
                    thread = thread,
                    contentPadding = PaddingValues(0.dp, topPadding, 4.dp, bottomPadding),
                    onThreadClick = onThreadClick
                )
            }
        }
    }
}
