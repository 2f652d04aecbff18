/*
 * Renders a poll chat message as a centered card: an optional timestamp, the question with an
 * overflow edit menu when the poll allows editing, a capped preview of options each with a
 * percentage bar, an optional info note and a Vote button. Tapping the card or the Vote button
 * passes the poll to showPoll. Menu actions pass a JSONObject to onEditPoll: resend fires at once,
 * while both deletes first go through a confirmation dialog. Menu and dialog visibility live in
 * remembered state inside EditActionsButton, so each composed poll card tracks its own open menu
 * and pending delete.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen.messages.poll

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.PollMessage
import com.jaltetix.jaltetix.compose.chat.ui.components.polloptions.components.PollOption
import com.jaltetix.jaltetix.compose.chat.ui.theme.dialogCancelButtonBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.dialogCancelButtonTextColor
import com.jaltetix.jaltetix.compose.chat.ui.theme.dialogDeleteButtonBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.dialogDeleteButtonTextColor
import com.jaltetix.jaltetix.compose.chat.ui.theme.dropDownMenuBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.dropDownMenuBorder
import com.jaltetix.jaltetix.compose.chat.ui.theme.pollBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.pollButtonBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.pollMoreOptionsTextColor
import com.jaltetix.jaltetix.compose.chat.ui.theme.pollProgressBarBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.pollProgressBarFillColor
import com.jaltetix.jaltetix.compose.chat.ui.theme.pollSelectedOptionBackground
import com.jaltetix.jaltetix.compose.chat.ui.theme.sentMessageDateColor
import com.jaltetix.jaltetix.compose.chat.ui.util.unFocusClickable

import kotlin.math.min

import org.json.JSONObject

/**
 * Top-level poll bubble; it never changes the poll itself and only reports taps through showPoll
 * and the chosen action object through onEditPoll.
 */
@Composable
fun PollMessage(poll: PollMessage, showPoll: (PollMessage) -> Unit, onEditPoll: (JSONObject) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The timestamp row appears only when the poll carries a time, so polls without one start
        // directly with the card.
        poll.time?.let { Text(it, color = sentMessageDateColor, fontSize = 12.sp, maxLines = 1) }
        // Tapping the card only opens the poll when it is voteable or its votes can be viewed;
        // otherwise the tap does nothing.
        Column(
            modifier = Modifier
                .padding(horizontal = 28.dp)
                .fillMaxWidth()
                .shadow(
                    elevation = 2.dp,
                    shape = RoundedCornerShape(8.dp)
                )
                .background(pollBackground)
                .unFocusClickable { if (poll.isVoteable || poll.canViewVotes) showPoll(poll) }
                .padding(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            val pollOptions = poll.options
            // A null options list counts as zero options, so the preview loop below draws no rows
            // and no "more options" label.
            val pollOptionsSize = pollOptions?.size ?: 0
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // This 20dp spacer mirrors the 20dp box on the right, so the weighted question
                // text stays visually centered whether or not the edit button is present.
                Spacer(Modifier.width(20.dp))
                Text(
                    text = poll.question ?: "",
                    modifier = Modifier.weight(1f),
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = LocalTextStyle.current.copy(
                        lineBreak = LineBreak.Heading.copy(strategy = LineBreak.Strategy.Balanced)
                    )
                )
                // The box keeps its 20dp width even when editing is not allowed, which preserves
                // the symmetry with the left spacer.
                Box(
                    modifier = Modifier.width(20.dp),
                    contentAlignment = Alignment.Center
                ) {
                    if (poll.canEdit) {
                        EditActionsButton(
                            message = poll,
                            onEditPoll = onEditPoll
                        )
                    }
                }
            }
            Spacer(Modifier.height(4.dp))
            // Draws at most PollConstants.MAX_PREVIEW_COUNT rows; with fewer options than the cap
            // every option is shown and the loop stops at the list size.
            for (i in 0 until min(pollOptionsSize, PollConstants.MAX_PREVIEW_COUNT)) {
                // getOrNull plus the null-safe list access mean a missing list or a null entry is
                // skipped instead of throwing.
                pollOptions?.getOrNull(i)?.let { pollOption ->
                    Column(
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(
                                if (pollOption.isSelected) pollSelectedOptionBackground
                                else Color.Transparent
                            )
                            .padding(horizontal = 12.dp, vertical = 8.dp)
                    ) {
                        // Each row stacks the option's own content above its bar, and a selected
                        // option gets a highlighted rounded background around both.
                        PollOption(pollOption)
                        PercentageBar(pollOption)
                    }
                }
                // The overflow label is drawn after the row at index 3 when options exceed the
                // cap; for example, 6 options with a cap of 4 show rows 0 to 3 followed by "2 more
                // options...".
                if (i == 3 && pollOptionsSize > PollConstants.MAX_PREVIEW_COUNT) MoreOptions(pollOptionsSize - PollConstants.MAX_PREVIEW_COUNT)
            }
            // The info note sits below the option preview and is omitted when info is null.
            poll.info?.let { PollInfoNote(it) }
            // The Vote button calls the same showPoll callback as a card tap, so voting happens in
            // whatever showPoll opens, not in this card.
            if (poll.isVoteable) {
                Spacer(Modifier.height(16.dp))
                VoteButton(onVote = { showPoll(poll) })
            }
        }
    }
}

/**
 * Draws a full-width rounded track with a fill whose width is the option's percentage taken as a
 * fraction of the row; 0.25 fills a quarter, and a null percentage leaves the track empty.
 */
@Composable
private fun PercentageBar(pollOption: PollMessage.PollOption) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(8.dp)
            .clip(RoundedCornerShape(50))
            .background(pollProgressBarBackground),
    ) {
        Spacer(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(fraction = pollOption.percentage ?: 0f)
                .clip(RoundedCornerShape(50))
                .background(pollProgressBarFillColor)
        )
    }
}

/**
 * Picks the singular wording for a count of 1 and the plural wording for any count above 1; it is
 * only called with the number of hidden options, which is positive there.
 */
@Composable
private fun MoreOptions(count: Int) {
    var text = "$count more option..."
    if (count > 1) text = "$count more options..."
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp).padding(top = 4.dp)) {
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = pollMoreOptionsTextColor,
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Shows the poll's info text on one line, ellipsized, using the same indent and color as the "more
 * options" label so the two read as footnotes.
 */
@Composable
private fun PollInfoNote(info: String) {
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp).padding(top = 4.dp)) {
        Text(
            text = info,
            modifier = Modifier.weight(1f),
            color = pollMoreOptionsTextColor,
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * A full-width rounded button whose whole row is clickable, not only the label text.
 */
@Composable
private fun VoteButton(onVote: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(pollButtonBackground)
            .clickable(onClick = onVote)
            .padding(8.dp),
        horizontalArrangement = Arrangement.Center
    ) {
        Text(
            text = "Vote",
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * The BoxScope receiver limits this to being called inside a Box, here the 20dp slot beside the
 * question.
 */
@Composable
private fun BoxScope.EditActionsButton(message: PollMessage, onEditPoll: (JSONObject) -> Unit) {
    // Whether the dropdown menu is showing; it is toggled by the icon and closed by dismissal or
    // by any item.
    var expanded: Boolean by remember { mutableStateOf(false) }
    // A pending delete: the action object to send if confirmed, paired with the message the dialog
    // shows; null means no dialog is open.
    var dialogInfo: Pair<JSONObject, String>? by remember { mutableStateOf(null) }
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .clickable { expanded = !expanded }
            .padding(2.dp),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(id = R.drawable.more_vert_24px),
            contentDescription = null,
            alignment = Alignment.Center,
            contentScale = ContentScale.FillWidth,
        )
        // The menu is anchored to this box, so it opens next to the icon.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            containerColor = dropDownMenuBackground,
            border = BorderStroke(1.dp, dropDownMenuBorder)
        ) {
            // Each item appears only when its action object is non-null; if all three are null,
            // the menu opens with no items.
            message.resendAction?.let { action ->
                DropdownMenuOption(label = "Resend Poll") {
                    // Resend needs no confirmation, so the action goes straight to onEditPoll.
                    onEditPoll(action)
                    expanded = false
                }
            }
            message.deleteMessageAction?.let { action ->
                DropdownMenuOption(label = "Delete Message") {
                    // Delete only stages the action here; onEditPoll runs later, from the dialog's
                    // confirm handler.
                    dialogInfo = Pair(first = action, second = "Are you sure you want to delete this message?")
                    expanded = false
                }
            }
            message.deletePollAction?.let { action ->
                DropdownMenuOption(label = "Delete Poll") {
                    dialogInfo = Pair(first = action, second = "Are you sure you want to delete this poll?")
                    expanded = false
                }
            }
        }
        // The dialog stays composed while dialogInfo is set; confirming sends the stored action
        // and then clears it, and dismissing clears it without sending anything.
        dialogInfo?.let { info ->
            ConfirmDeleteDialog(
                info.second,
                onConfirm = {
                    onEditPoll(info.first)
                    dialogInfo = null
                },
                onDismiss = { dialogInfo = null }
            )
        }
    }
}

@Composable
private fun DropdownMenuOption(label: String, onClick: () -> Unit) {
    // Thin wrapper so every menu entry uses plain text with the shared click handler.
    DropdownMenuItem(text = { Text(label) }, onClick = onClick)
}

/**
 * A back press or outside tap, through onDismissRequest, and the Cancel button both end in
 * onDismiss, so only the Delete button confirms.
 */
@Composable
private fun ConfirmDeleteDialog(text: String, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    BasicAlertDialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(Color.White)
                .padding(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Shows the prompt chosen by the menu item, which distinguishes deleting the message
            // from deleting the poll.
            Text(text = text, fontSize = 14.sp)
            Spacer(Modifier.height(24.dp))
            // Cancel is placed above Delete, both full width and separated by an 8dp spacer.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .shadow(
                        elevation = 1.dp,
                        shape = RoundedCornerShape(
                            8.dp
                        )
                    )
                    .background(dialogCancelButtonBackground)
                    .clickable { onDismiss() }
                    .padding(8.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "Cancel",
                    color = dialogCancelButtonTextColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1
                )
            }
            Spacer(Modifier.height(8.dp))
            // Delete calls onConfirm, which forwards the staged action to onEditPoll and closes
            // the dialog.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .shadow(
                        elevation = 1.dp,
                        shape = RoundedCornerShape(
                            8.dp
                        )
                    )
                    .background(dialogDeleteButtonBackground)
                    .clickable { onConfirm() }
                    .padding(8.dp),
                contentAlignment = Alignment.Center,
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
