/*
 * Draws a message options sheet driven by a MessageOptionsViewModel. It collects four of the view
 * model's flows as Compose state and draws an emoji reaction row plus optional reply, copy and
 * delete rows, each wired to a view model method. Delete goes through a confirmation dialog shown
 * while showDialogFlow is true. A second dialog with a larger emoji picker appears whenever
 * showMoreEmojis holds a value, and that value is passed back with the picked emoji. While
 * isLoading is true, a translucent layer sits over the sheet, and the private row and dialog
 * composables keep no state of their own, only calling the callbacks they are given.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.messageoptions

import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen.EmojiSheet
import com.jaltetix.jaltetix.compose.chat.ui.theme.dialogCancelButtonBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.dialogCancelButtonTextColor
import com.jaltetix.jaltetix.compose.chat.ui.theme.dialogDeleteButtonBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.dialogDeleteButtonTextColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.chat.ui.util.blockClicks
import com.jaltetix.jaltetix.compose.common.ui.components.common.CommonCircularProgressIndicator

@Composable
fun MessageOptionsBottomSheet(
    viewModel : MessageOptionsViewModel,
    context : Context
) {
    // Each collectAsState subscribes during composition, so any emission from these flows
    // recomposes the sheet through the .value reads below.
    val options = viewModel.optionsFlow.collectAsState()
    val showDialog = viewModel.showDialogFlow.collectAsState()
    val showMoreEmojis = viewModel.showMoreEmojis.collectAsState()
    val isLoading = viewModel.isLoading.collectAsState()

    // IntrinsicSize.Max sizes the box from its children's intrinsic heights, so the loading layer,
    // which fills max size, matches the options column instead of taking all available height.
    Box(
        modifier = Modifier.height(IntrinsicSize.Max),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
        ) {

            // Before optionsFlow holds a value, options.value is null and EmojiRow receives a null
            // list.
            EmojiRow(
                list = options.value?.emojis,
                onReaction = viewModel::onReaction,
            )
            HorizontalDivider()

            // The reply row appears only when replyAction is non-null; the action object itself is
            // not read here, since the click goes straight to viewModel.onReply.
            options.value?.replyAction?.let {
                ReplyButton(
                    onReply = viewModel::onReply
                )
            }

            // Comparing with true treats a null options value as false, so the copy row stays
            // hidden until options arrive.
            if (options.value?.showCopyAction == true) {
                CopyButton(
                    onCopy = viewModel::onCopy
                )
            }

            // As with reply, a non-null deleteAction only decides visibility; the click calls
            // onDelete, which does not delete directly because the dialog below asks first.
            options.value?.deleteAction?.let {
                DeleteButton(
                    onDelete = viewModel::onDelete
                )
            }
        }

        // The dialog shows and hides only through showDialogFlow, and both confirm and dismiss go
        // back to the view model, so closing it is the view model's job.
        if (showDialog.value) {
            ConfirmDeleteDialog(
                onConfirm = viewModel::onDeleteConfirm,
                onDismiss = viewModel::dismissDialog
            )
        }

        // The dialog stays up as long as this flow holds a non-null value; the value is captured
        // as data so the chosen emoji can be reported together with it.
        showMoreEmojis.value?.let { data ->
            Dialog(
                onDismissRequest = viewModel::hideMoreEmojis,
                properties = DialogProperties(
                    usePlatformDefaultWidth = false,
                    decorFitsSystemWindows = true,
                )
            ) {
                // Inside Dialog content, LocalView is the dialog's own view, whose parent provides
                // the platform window; if the cast fails, the window keeps its default gravity and
                // dimming.
                val view = LocalView.current
                // Anchor the dialog at the bottom without dimming the screen behind it
                (view.parent as? DialogWindowProvider)?.let { provider ->
                    provider.window.setGravity(Gravity.BOTTOM)
                    provider.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                }
                Column(
                    Modifier
                        .clip(RoundedCornerShape(paddingMedium))
                        .background(Color.White)
                        .padding(top = paddingMedium)
                ) {
                    // Each emoji picked in the sheet is sent with the captured data to
                    // onCustomReaction.
                    EmojiSheet(context, 0.8f) { emoji ->
                        viewModel.onCustomReaction(emoji, data)
                    }
                }
            }
        }

        // Drawn last in the Box, the layer stacks above the rows and the emoji dialog trigger,
        // covering them with 70% opaque white around a centred progress indicator.
        if (isLoading.value) {
            Box(
                modifier = Modifier.fillMaxSize()
                    .blockClicks()
                    .background(Color.White.copy(alpha = 0.7f)),
                contentAlignment = Alignment.Center
            ) {
                CommonCircularProgressIndicator()
            }
        }
    }
}

/**
 * The reply, copy and delete rows share one layout: a full-width clickable row with 14dp padding,
 * an icon with a null contentDescription so accessibility services read only the label, a 14dp gap
 * and the text.
 */
@Composable
private fun ReplyButton(onReply : () -> Unit) {
    // clickable comes before padding, so the whole padded row, not just the icon and text, is the
    // touch target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onReply)
            .padding(horizontal = 14.dp, vertical = 14.dp)
    ) {
        Image(
            painter = painterResource(R.drawable.reply_24px),
            contentDescription = null,
            alignment = Alignment.Center,
            contentScale = ContentScale.Fit
        )
        Spacer(modifier = Modifier.width(14.dp))
        Text(text = "Reply in thread")
    }
}

@Composable
private fun CopyButton(onCopy : () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onCopy)
            .padding(horizontal = 14.dp, vertical = 14.dp)
    ) {
        Image(
            painter = painterResource(R.drawable.content_copy_24px),
            contentDescription = null,
            alignment = Alignment.Center,
            contentScale = ContentScale.Fit
        )
        Spacer(modifier = Modifier.width(14.dp))
        Text(text = "Copy")
    }
}

@Composable
private fun DeleteButton(onDelete : () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onDelete)
            .padding(horizontal = 14.dp, vertical = 14.dp)
    ) {
        Image(
            painter = painterResource(R.drawable.delete_24px),
            contentDescription = null,
            alignment = Alignment.Center,
            contentScale = ContentScale.Fit
        )
        Spacer(modifier = Modifier.width(14.dp))
        Text(text = "Delete")
    }
}

/**
 * Tapping outside the dialog and tapping Cancel both call onDismiss, and only the Delete box calls
 * onConfirm; the dialog never hides itself, so the caller must stop composing it.
 */
@Composable
private fun ConfirmDeleteDialog(onConfirm : () -> Unit, onDismiss : () -> Unit) {
    BasicAlertDialog(onDismissRequest = onDismiss) {
        // The first 16dp padding acts as an outer margin, then the clip and white background form
        // the card, and the second 16dp padding insets the content inside it.
        Column(modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(Color.White)
            .padding(16.dp)
        ) {
            Text(
                text = "Are you sure you want to delete this message?",
                fontSize = 14.sp
            )
            Spacer(
                modifier = Modifier.height(24.dp)
            )
            // Action buttons
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .shadow(1.dp, RoundedCornerShape(8.dp))
                    .background(color = dialogCancelButtonBackground)
                    .clickable(onClick = onDismiss)
                    .padding(8.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "Cancel",
                    color = dialogCancelButtonTextColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1
                )
            }
            Spacer(
                modifier = Modifier.height(8.dp)
            )
            // Modifier.shadow clips to its shape when elevation is above zero, so the coloured
            // background after it is drawn with rounded 8dp corners, as is the Cancel box above.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .shadow(1.dp, RoundedCornerShape(8.dp))
                    .background(color = dialogDeleteButtonBackground)
                    .clickable(onClick = onConfirm)
                    .padding(8.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "Delete",
                    color = dialogDeleteButtonTextColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1
                )
            }
        }
    }
}
