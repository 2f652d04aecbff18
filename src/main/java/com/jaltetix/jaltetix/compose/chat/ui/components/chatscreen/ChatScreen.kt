/*
 * Renders the chat screen by collecting the view model's screen state and crossfading between an
 * error view with retry, a full-screen loading icon and the loaded chat. The loaded branch
 * collects several more view model flows. It lays out a top bar, the message list and an optional
 * input bar inside system-bar and keyboard insets, and overlays an upload dialog while upload
 * progress is non-null. User actions go back to the view model as callbacks, so the view model
 * owns every state change made here.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen

import androidx.activity.compose.BackHandler
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.compose.chat.domain.model.ChatHeader
import com.jaltetix.jaltetix.compose.chat.ui.components.ErrorState
import com.jaltetix.jaltetix.compose.chat.ui.theme.chatBackground
import com.jaltetix.jaltetix.compose.common.ui.components.common.CommonLoadingIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.uploadProgressColor
import com.jaltetix.jaltetix.compose.common.ui.theme.uploadProgressTrackColor

import kotlinx.coroutines.launch

@Composable
fun ChatScreen(viewModel: ChatScreenViewModel) {
    val screenState by viewModel.screenState.collectAsState()
    // Back presses are intercepted only while loaded; during loading or error the default system
    // back behaviour applies.
    BackHandler(enabled = screenState is ScreenState.Loaded) {
        viewModel.onBackPressed()
    }
    // Any change of screenState, including a new Loaded value with a different header or
    // allowInput, becomes a new target and is crossfaded.
    Crossfade(targetState = screenState, label = "") {
        when (it) {
            is ScreenState.Error -> ErrorState(it.retry)
            is ScreenState.Loaded -> LoadedState(viewModel, it.headerModel, it.allowInput)
            ScreenState.Loading -> CommonLoadingIcon(backgroundColor = chatBackground)
        }
    }
}

@Composable
private fun LoadedState(
    model: ChatScreenViewModel,
    header: ChatHeader?,
    allowInput: Boolean
) {
    // These flows are collected inside LoadedState, so they are only observed while the loaded
    // branch is in composition.
    val messages = model.messages.collectAsState()
    val newMessage = model.newMessage.collectAsState()
    val highlightedMessage = model.highlightedMessage.collectAsState()
    val isRefreshing = model.isRefreshing.collectAsState()
    val mediaUploadProgress = model.mediaUploadProgress.collectAsState()
    // Coroutines launched from this scope are cancelled when LoadedState leaves composition.
    val scope = rememberCoroutineScope()
Box(
    contentAlignment = Alignment.Center
) {
    // The padding chain keeps the content clear of the status bar, navigation bar and keyboard, so
    // the input bar stays visible while typing.
    Column(
        modifier = Modifier
                .fillMaxSize()
                .background(chatBackground)
                .statusBarsPadding()
                .navigationBarsPadding()
                .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // adData is split into a model and a key, and both are passed on to TopBar.
        val (
            adModel,
            adKey
        ) = model.adData
        TopBar(
                header = header,
                model = adModel,
                adKey = adKey,
                openDetails = model::onHeaderClick,
                onBackPressed = model::onBackPressed
            )

        MessageList(
                messages = messages.value,
                scrollButtonMessage = newMessage.value,
                scrollButtonEnabled = isRefreshing.value,
                showMessageOptions = { message ->
                    scope.launch {
                        // The options callback runs openBottomSheet in the remembered scope,
                        // unlike showReactions, which passes the same method directly.
                        model.openBottomSheet(message)
                    }
                },
                showReactions = model::openBottomSheet,
                onThreadClick = model::onThreadClick,
                onMediaClick = model::onMediaClick,
                onEditPoll = model::onEditPollAction,
                loadOldMessages = model::loadOldMessages,
                loadNewMessages = model::loadNewMessages,
                onScrollButtonClicked = model::scrollToBottom,
                scrollToBottom = model.scrollToBottom,
                highlightedMessage = highlightedMessage.value,
                clearHighlight = model::clearHighlightedMessage
            )

        // The input bar is omitted when input is not allowed; the chat name is null when there is
        // no header.
        if (allowInput) InputBar(model, header?.chatName)
    }
    // A null progress hides the dialog. Because it is declared after the Column inside the Box, it
    // is drawn above the chat content.
    mediaUploadProgress.value?.let { progress ->
        UploadProgressDialog(progress = progress)
    }

    }
}

@Composable
private fun UploadProgressDialog(progress: Float) {
    // The empty dismiss handler means outside taps and back presses do not close the dialog; it
    // disappears only when progress becomes null.
    BasicAlertDialog(onDismissRequest = {}) {
        // The first 32dp padding insets the white rounded card from the dialog edges; the second
        // pads the card's content.
        Column(
            modifier = Modifier
                .padding(32.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(Color.White)
                .padding(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = "Sending...", fontSize = 14.sp)

            Box(contentAlignment = Alignment.TopStart){
                // Progress is read through a lambda on a 0 to 1 scale, so 0.25f fills a quarter of
                // the 8dp track.
                LinearProgressIndicator(
                    progress = { progress },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(8.dp),
                    color = uploadProgressColor,
                    trackColor = uploadProgressTrackColor
                )
            }

        }
    }
}
