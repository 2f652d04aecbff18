/*
 * Renders a chat message composer by stacking the real text field under a row of add, preview and
 * send controls inside one bottom-aligned Box. The row records its own height. While the field is
 * unfocused, that height caps the field, so the row, drawn later with an opaque background, covers
 * it. Once focused, the field is padded up by that height and may grow to 180dp above the row.
 * Input text and focus live in ChatScreenViewModel and come back as collected state. The emoji
 * panel's visibility is local state, closed when the keyboard opens, when the field loses focus,
 * or on back press.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.chat.ui.theme.chatBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.chatDividerColor
import com.jaltetix.jaltetix.compose.chat.ui.theme.disabledSendButtonColor
import com.jaltetix.jaltetix.compose.chat.ui.theme.enabledSendButtonBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.enabledSendButtonColor
import com.jaltetix.jaltetix.compose.chat.ui.theme.moreButtonBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.receivedMessageTextColor
import com.jaltetix.jaltetix.compose.chat.ui.util.keyboardAsState
import com.jaltetix.jaltetix.compose.chat.ui.util.unFocusClickableWithRipple

/**
 * Composable entry point; a null recipient is treated as an empty string in both the field
 * placeholder and the collapsed preview.
 */
@Composable
fun InputBar(
    viewModel: ChatScreenViewModel,
    recipient: String?,
) {
    // Local emoji-panel flag, set only by the emoji button and cleared by the keyboard, by focus
    // loss and by the back handler.
    var showEmojis by remember {
        mutableStateOf(false)
    }

    val controller = LocalSoftwareKeyboardController.current
    val isKeyboardOpen by keyboardAsState()
    // Keeps the keyboard and the emoji panel exclusive: the effect restarts on every keyboard
    // change and closes the panel when the keyboard opens, while the emoji button hides the
    // keyboard before opening the panel.
    LaunchedEffect(isKeyboardOpen) {
        if (isKeyboardOpen) showEmojis = false
    }


    val userInputText by viewModel.userInputText.collectAsState()
    val isFocused by viewModel.isFocused.collectAsState()
    val textFieldFocusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // Starts at 0dp until the row is first laid out, so on the first frame the unfocused field is
    // capped at zero height.
    var measuredHeight by remember { mutableStateOf(0.dp) }
    // Example: the row measures 36dp of content plus 8dp top and bottom padding, or 52dp.
    // Unfocused, the field is capped at 52dp and sits behind the row; focused, the cap animates to
    // 180dp.
    val maxHeight :Dp by animateDpAsState(
        targetValue = if(isFocused) 180.dp else measuredHeight
    )
    // Focused, the field's bottom padding animates from 0dp to the row height (52dp in the example
    // above), lifting the field so it sits above the row instead of under it.
    val contentPadding by animateDpAsState(
        targetValue = if(isFocused) measuredHeight else 0.dp
    )

    val density = LocalDensity.current

    val hideOnBackPress = {
        showEmojis = false
    }
    // Releases any focus still held when the bar leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            focusManager.clearFocus()
        }
    }
    // Shared with the row's clickable below; with a null indication, the tap gives no ripple or
    // other visual feedback.
    val interactionSource = remember { MutableInteractionSource() }
    Column(modifier = Modifier
        .background(chatBackground)
    ) {
        HorizontalDivider(color = chatDividerColor)
        // Child order sets the z-order: the field is drawn first, and the row after it draws on
        // top, both aligned to the bottom edge.
        Box(contentAlignment = Alignment.BottomCenter){

            // Text and focus changes go straight to the view model, and focus loss also closes the
            // emoji panel.
            InputField(
                value = userInputText,
                recipient = recipient ?: "",
                bottomPadding = contentPadding,
                onValueChange = viewModel::updateInputText,
                maxHeight = maxHeight,
                requester = textFieldFocusRequester,
                onFocusChange = viewModel::updateFocus,
                onFocusLost = { showEmojis = false },
            )
            // Tapping the row focuses the text field; its measured height sizes the collapsed field
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(chatBackground)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        enabled = !isFocused
                    ){
                        // requestFocus throws if the requester is not yet attached to a focusable
                        // node; the catch discards that case so a tap does nothing.
                        try {
                            textFieldFocusRequester.requestFocus()
                        } catch (e: Exception) {
                        }
                    }
                    .onGloballyPositioned { coordinate ->
                        measuredHeight = with(density) {
                            // Converts the pixel height to Dp. The size includes the 8dp vertical
                            // padding because this modifier precedes padding in the chain.
                            coordinate.size.height.toDp() }
                    }
                    .padding(
                        start = 14.dp,
                        top = 8.dp,
                        end = 14.dp,
                        bottom = 8.dp
                    ),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The add button is always visible; the emoji button appears only while focused.
                InputButtons(
                    isFocused = isFocused,
                    onAddClick = viewModel::openBottomSheet,
                    onEmojiClick = {
                        try {
                            // Hides the keyboard before toggling. The keyboard closing then runs
                            // the effect above without resetting the flag. A second tap toggles
                            // the panel off again.
                            controller?.hide()
                            showEmojis = !showEmojis
                        }catch (e: Exception) {
                        }
                    },
                )
                // Takes the width left between the buttons and the send button, at the same 36dp
                // height as the buttons.
                Row(
                    modifier = Modifier
                        .weight(1F)
                        .height(36.dp),
                    verticalAlignment = Alignment.CenterVertically
                ){
                    AnimatedVisibility(
                        visible = !isFocused,
                        enter = fadeIn() + expandVertically(),
                        exit = fadeOut(
                            animationSpec = tween(100)
                        ) + shrinkHorizontally(
                            animationSpec = tween(100)
                        )
                    ) {
                        // Example: with empty input and recipient "team", this shows "Message
                        // team"; with typed text, it shows that text, cut to one line with an
                        // ellipsis.
                        val text : String = userInputText.text.ifEmpty {
                            "Message " + (recipient ?: "")
                        }
                        // The placeholder-like text reuses the default placeholder colour, so it
                        // looks the same as the focused field's own placeholder.
                        Text(
                            text = text,
                            modifier = Modifier.padding(horizontal = 12.dp),
                            color = if(userInputText.text.isNotEmpty())
                                receivedMessageTextColor
                            else
                                TextFieldDefaults.colors().focusedPlaceholderColor,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            lineHeight = 16.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
                // Enabled only for non-blank text, so input made only of spaces cannot be sent.
                SendButton(
                    show = isFocused,
                    enabled = userInputText.text.isNotBlank(),
                    onSend = viewModel::sendMessage
                )
            }
        }



        //show emoji if the flag is true
        AnimatedVisibility(
            visible = showEmojis,
        ) {
            val context = LocalContext.current

            // Selected emoji go to the view model, which updates the shared input text.
            EmojiSheet(
                context = context,
                fraction = 0.5F,
                onEmojiSelected = viewModel::addEmoji
            )
        }
        // Enabled only while the panel is showing, so otherwise the back press passes through to
        // other handlers.
        BackHandler(enabled = showEmojis, onBack = hideOnBackPress)
    }
}


/**
 * The editable field. Height cap and bottom padding both come from InputBar's animated values, so
 * this function holds no layout state of its own.
 */
@Composable
private fun InputField(
    value: TextFieldValue,
    recipient: String,
    bottomPadding: Dp,
    onValueChange: (TextFieldValue) -> Unit,
    maxHeight: Dp, requester: FocusRequester,
    onFocusChange: (Boolean) -> Unit,
    onFocusLost: () -> Unit
){
    // The padding here, not inside the TextField, moves the whole field above the overlay row when
    // focused.
    Box(
        modifier = Modifier.padding(bottom = bottomPadding),
        contentAlignment = Alignment.TopStart
    ){

        // heightIn sets only a maximum. The field can be shorter than the cap, and multi-line
        // input grows until it reaches the cap.
        TextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = maxHeight)
                .focusRequester(requester)
                .onFocusChanged { focusState ->
                    try {
                        // Every focus change is reported to the view model, whose isFocused flow
                        // drives the layout. Losing focus also closes the emoji panel.
                        onFocusChange(focusState.isFocused)
                        if (!focusState.isFocused) {
                            onFocusLost()
                        }
                    } catch (e: Exception) {
                    }
                },
            textStyle = TextStyle.Default.copy(
                color = receivedMessageTextColor,
                fontSize = 16.sp
            ),
            placeholder = {
                Text(text = "Message $recipient")
            },
            colors = TextFieldDefaults.colors(
                focusedTextColor = Color.Black,
                unfocusedTextColor = Color.Black,
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                disabledContainerColor = Color.Transparent,
                errorContainerColor = Color.Transparent,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
            ),
        )
    }

}

/**
 * Draws the circular add button and, while focused, the emoji button. Both are 36dp and clipped to
 * a circle before the click target is applied.
 */
@Composable
private fun InputButtons(
    isFocused: Boolean,
    onAddClick : () -> Unit,
    onEmojiClick : () -> Unit
){
    Box(
        modifier = Modifier
            .size(36.dp)
            .clip(CircleShape)
            .background(moreButtonBackground)
            .unFocusClickableWithRipple {
                onAddClick()
            }
            .padding(4.dp),
        contentAlignment = Alignment.Center
    ){
        Image(
            painter = painterResource(id = R.drawable.add_24px),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            alignment = Alignment.Center,
            contentScale = ContentScale.Crop
        )
    }
    // The emoji button fades and shrinks out over 100ms, matching the preview text's exit timing.
    AnimatedVisibility(
        visible = isFocused,
        exit = fadeOut(
            animationSpec = tween(100)
        ) + shrinkHorizontally(
            animationSpec = tween(100)
        )
    ) {
        Box(
            modifier = Modifier
                .size(36.dp)
                .clip(CircleShape)
                .clickable {
                    onEmojiClick()
                }
                .padding(4.dp),
            contentAlignment = Alignment.Center
        ){
            Image(
                painter = painterResource(id = R.drawable.mood_24px),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop
            )
        }
    }

}

/**
 * Draws the send icon. Visibility and enabled state are separate inputs: the button can be visible
 * but disabled while focused with blank text.
 */
@Composable
private fun SendButton(
    show: Boolean,
    enabled: Boolean,
    onSend: () -> Unit,
){
    // Background and icon colour animate together when text becomes blank or non-blank.
    val animatedBackground by animateColorAsState(
        targetValue = if (enabled) enabledSendButtonBackground else
            Color.Transparent
    )

    val animatedIconColor by animateColorAsState(
        targetValue = if (enabled) enabledSendButtonColor
        else disabledSendButtonColor
    )

    // Example: unfocused with "hi" typed, show is false but enabled is true, so the button stays
    // visible. Unfocused with blank text, it hides.
    AnimatedVisibility(
        visible = show || enabled,
    ) {
        // Clicks are accepted only while enabled, so a visible but disabled button ignores taps.
        Box(
            modifier = Modifier
                .size(36.dp)
                .clip(CircleShape)
                .background(animatedBackground)
                .clickable(
                    enabled = enabled
                ) {
                    onSend()
                }
                .padding(8.dp),
            contentAlignment = Alignment.Center
        ){
            // The tint supplies the animated enabled or disabled icon colour.
            Image(
                painter = painterResource(id = R.drawable.send_24px),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop,
                colorFilter = ColorFilter.tint(animatedIconColor)
            )
        }
    }

}
