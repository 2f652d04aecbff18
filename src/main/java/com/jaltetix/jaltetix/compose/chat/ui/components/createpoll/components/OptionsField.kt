/*
 * Renders the editable option list of a poll-creation form without holding any state: the caller
 * owns the option strings and their per-index validity flags. Every edit, removal or addition is
 * reported back through index-keyed callbacks instead of being applied here. OptionsField walks
 * the list and hands each entry to OptionField, along with whether removal is currently allowed.
 * It then appends the add button while the list is below the maximum. OptionField draws the text
 * field with a clear icon, an animated delete icon and an error line beneath.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.createpoll.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.chat.ui.components.createpoll.CreatePollConstants
import com.jaltetix.jaltetix.compose.chat.ui.theme.pollSelectedBackground
import com.jaltetix.jaltetix.compose.chat.ui.util.clearFocusOnKeyboardDismiss

/**
 * Emits its heading, rows and button straight into the caller's layout scope with no wrapping
 * container, so the caller decides how they stack.
 */
@Composable
fun OptionsField(
    options: List<String>,
    optionsValidation: List<Boolean>,
    addOption: () -> Unit,
    removeOption: (Int) -> Unit,
    onChange: (Int, String) -> Unit
) {
    Text("Options", fontSize = 18.sp)
    Spacer(Modifier.height(4.dp))
        // optionsValidation may be shorter than options, and getOrNull treats a missing flag as
        // valid; for example, three options with two flags leave the third without an error. Each
        // lambda captures index, so callbacks refer to the row's position in this composition.
        options.forEachIndexed { index, option ->
            val isError = optionsValidation.getOrNull(index) ?: false
            // isRemovable is the same for every row: delete icons show only while size exceeds
            // MIN_CHOICES, so this UI cannot shrink the list below that minimum.
            OptionField(
                option = option,
                isError = isError,
                isRemovable = options.size > CreatePollConstants.MIN_CHOICES,
                onDelete = { removeOption(index) },
                onValueChange = { onChange(index, it) }
            )
        }

    // Hiding the button once size reaches MAX_CHOICES stops addOption from being offered on a full
    // list; at one below the maximum the button still shows.
    if (options.size < CreatePollConstants.MAX_CHOICES) AddOptionsButton(addOption)
}

@Composable
private fun AddOptionsButton(
    addOption: () -> Unit
) {
    // Clipping before clickable makes the ripple follow the rounded corners, and padding after
    // clickable keeps the padded area tappable.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .clickable { addOption() }
            .padding(horizontal = 12.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.add_24px),
            contentDescription = null,
            modifier = Modifier.padding(end = 2.dp),
            alignment = Alignment.Center,
            contentScale = ContentScale.Fit,
        )
        Text("Add Option")
    }
}

@Composable
private fun OptionField(
    option: String,
    isError: Boolean,
    isRemovable: Boolean,
    onDelete: () -> Unit,
    onValueChange: (String) -> Unit
) {
    Column(modifier = Modifier) {
        // IntrinsicSize.Max makes the row as tall as its tallest child, the text field, so the
        // delete icon centres against it.
        Row(
            modifier = Modifier
                .height(IntrinsicSize.Max)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the field all width left over after the delete icon, so it narrows
            // when the icon appears.
            OutlinedTextField(
                value = option,
                onValueChange = onValueChange,
                modifier = Modifier
                    .clearFocusOnKeyboardDismiss()
                    .weight(1f),
                placeholder = { Text("Option") },
                trailingIcon = {
                    // Clear button, only shown while the option has text
                    if (option.isNotEmpty()) {
                        // Clearing sends an empty string through onValueChange, the same path as
                        // typing, so the caller's validation runs on the cleared value.
                        Box(
                            modifier = Modifier
                                .clip(CircleShape)
                                .clickable { onValueChange("") }
                                .padding(2.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Image(
                                painter = painterResource(R.drawable.close_24px),
                                contentDescription = null,
                                modifier = Modifier.size(20.dp),
                                alignment = Alignment.Center,
                                contentScale = ContentScale.Fit,
                            )
                        }
                    }
                },
                isError = isError,
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = pollSelectedBackground
                )
            )
            // Animates the delete icon in and out as the list size crosses MIN_CHOICES.
            AnimatedVisibility(
                visible = isRemovable
            ) {
                Box(
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .clip(CircleShape)
                        .clickable { onDelete() }
                        .padding(4.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(R.drawable.delete_24px),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        alignment = Alignment.Center,
                        contentScale = ContentScale.Fit,
                    )
                }
            }
        }
        // The minimum height keeps an 8dp gap below each row even when no error is shown.
        Box(modifier = Modifier.heightIn(min = 8.dp), contentAlignment = Alignment.TopStart) {
            if (isError) {
                // The message depends only on the text: a blank or whitespace-only option gets the
                // blank message, and any other flagged option gets the length message, whatever
                // the caller's reason for the flag.
                Text(
                    modifier = Modifier.padding(start = 18.dp, bottom = 4.dp),
                    text = if (option.isBlank()) "Option cannot be blank" else
                        "Option must be less than 25 characters",
                    color = OutlinedTextFieldDefaults.colors().errorSupportingTextColor,
                    fontSize = 12.sp
                )
            }
        }
    }
}
