/*
 * Renders a chat conversation as a reversed lazy list, with the newest message at index 0 drawn at
 * the bottom. Effects keyed on the two list ends and on the scroll edges keep the view anchored
 * when messages arrive, ask for older or newer pages when an edge is reached, and scroll to a
 * highlighted message before clearing it. An external flow forces a jump to the newest message,
 * and a button slides in once the user has scrolled away from the bottom.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.Message
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.ReactableMessage
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.Reactions
import com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen.messages.MessageMapper
import com.jaltetix.jaltetix.compose.chat.ui.util.unFocusClickable
import com.jaltetix.jaltetix.compose.chat.ui.util.isSame
import com.jaltetix.jaltetix.compose.common.domain.model.actions.ImageGalleryAction
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Messages must be ordered newest first, and their ids must be unique, because ids serve as the
 * lazy item keys and the anchoring effects look items up by id.
 */
@Composable
fun ColumnScope.MessageList(
    messages: List<Message>,
    scrollButtonMessage: Message?,
    scrollButtonEnabled: Boolean,
    showMessageOptions: (Message) -> Unit,
    showReactions: (Reactions) -> Unit,
    onThreadClick: (String) -> Unit,
    onMediaClick: (ImageGalleryAction) -> Unit,
    onEditPoll: (JSONObject) -> Unit,
    loadOldMessages: () -> Unit,
    loadNewMessages: () -> Unit,
    onScrollButtonClicked: () -> Unit,
    scrollToBottom: SharedFlow<Unit>,
    highlightedMessage: String?,
    clearHighlight: () -> Unit
) {
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // Taken from the first composition only; the effects below update it, so each run can tell
    // whether a different message now sits at the newest end.
    var mostRecentMessageId by remember { mutableStateOf<String?>(messages.firstOrNull()?.id) }
    // Same tracking for the oldest end of the list.
    var oldestMessageId by remember { mutableStateOf<String?>(messages.lastOrNull()?.id) }
    // Keyed on Unit, so the collector lives as long as the composition; each emission jumps to
    // index 0 without animation.
    LaunchedEffect(Unit) {
        scrollToBottom.collect {
            scope.launch {
                listState.scrollToItem(0)
            }
        }
    }
    // Keyed on the id and on whether it is loaded, so this runs again when one id replaces
    // another or when the message arrives. A 1600 px viewport gives an 800 px offset.
    highlightedMessage?.let { id ->
        val isLoaded = messages.any { it.id == id }
        LaunchedEffect(id, isLoaded) {
            // While the message is not loaded, the index is -1 and nothing happens; the effect
            // runs again once isLoaded turns true.
            val index = messages.indexOfFirst { it.id == id }
            // Half the viewport height, so the highlighted message ends up centered
            val offset = listState.layoutInfo.viewportSize.height / 2
            if (index >= 0) {
                scope.launch {
                    listState.scrollToItem(
                        index = index,
                        scrollOffset = -offset
                    )
                    // The job runs in the remembered scope, not the effect's own, so leaving this
                    // block after the highlight clears does not cancel the pending clearHighlight.
                    delay(1300)
                    clearHighlight()
                }
            }
        }
    }
    // Runs when a newer message arrives at index 0. If the previous newest message was on screen,
    // the list animates to the item just newer than it. The tracked id then moves to the newest
    // message.
    LaunchedEffect(messages.firstOrNull()) {
        val index = messages.indexOfFirst { it.id == mostRecentMessageId }
        // An index above 0 means the previous newest message is still present, with newer ones in
        // front of it; if two messages arrive, it moves from 0 to 2 and the list animates to index
        // 1.
        if (index > 0) {
            val isVisible = listState.layoutInfo.visibleItemsInfo.any { it.key == mostRecentMessageId }
            if (messages.firstOrNull()?.id != mostRecentMessageId && isVisible) {
                scope.launch {
                    listState.animateScrollToItem(index - 1)
                }
            }
        }
        // Set on every run, so an empty list resets the tracked id to null.
        mostRecentMessageId = messages.firstOrNull()?.id
    }
    // Runs when the far end changes, for example after an older page loads; if the previous oldest
    // message was visible, the list is nudged by 50 px.
    LaunchedEffect(messages.lastOrNull()) {
        val isVisible = listState.layoutInfo.visibleItemsInfo.any { it.key == oldestMessageId }
        if (messages.lastOrNull()?.id != oldestMessageId && isVisible) {
            scope.launch {
                listState.scrollBy(50f)
            }
        }
        oldestMessageId = messages.lastOrNull()?.id
    }
    // With reverseLayout, being unable to scroll forward means the oldest end is reached; keyed on
    // the flag, so it fires on each change, including the first composition.
    LaunchedEffect(listState.canScrollForward) {
        if (!listState.canScrollForward && messages.isNotEmpty()) {
            loadOldMessages()
        }
    }
    // Mirror case: the newest end is reached, so newer messages are requested.
    LaunchedEffect(listState.canScrollBackward) {
        if (!listState.canScrollBackward && messages.isNotEmpty()) {
            loadNewMessages()
        }
    }
    // Takes the column's remaining height; BottomCenter places the scroll button over the bottom
    // of the list.
    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.BottomCenter) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .unFocusClickable()
                .padding(horizontal = 14.dp),
            state = listState,
            contentPadding = PaddingValues(top = 16.dp),
            reverseLayout = true,
        ) {
            itemsIndexed(items = messages, key = { _, listItem -> listItem.id }) { index, message ->
                val nextMessage = messages.getOrNull(index + 1)
                val previousMessage = messages.getOrNull(index - 1)
                // Each flag is true when that neighbour is missing, not reactable, or from another
                // sender; in a run of three messages from one sender, only the oldest gets true on
                // its older side.
                MessageMapper(
                    message,
                    nextMessage == null || nextMessage !is ReactableMessage || (message is ReactableMessage && !nextMessage.sender.isSame(
                        message.sender
                    )),
                    previousMessage == null || previousMessage !is ReactableMessage || (message is ReactableMessage && !previousMessage.sender.isSame(
                        message.sender
                    )),
                    message.id == highlightedMessage,
                    showMessageOptions,
                    showReactions,
                    onThreadClick,
                    onMediaClick,
                    onEditPoll
                )
            }
        }
        // The button shows only when the list is scrolled away from the newest end; derivedStateOf
        // limits recomposition to changes of the first visible index.
        val showScrollToTop = if (listState.canScrollBackward) {
            val firstVisibleItemIndex by remember { derivedStateOf { listState.firstVisibleItemIndex } }
            firstVisibleItemIndex != 0
        } else {
            false
        }
        // Offsets of twice the button's height slide it in from below and back out of view.
        androidx.compose.animation.AnimatedVisibility(
            showScrollToTop,
            enter = slideInVertically(initialOffsetY = { it * 2 }),
            exit = slideOutVertically(targetOffsetY = { it * 2 }),
        ) {
            // Only forwards the click; scrolling or loading is up to the caller.
            ScrollToTopButton(scrollButtonMessage, scrollButtonEnabled) { onScrollButtonClicked() }
        }
    }
}
