/*
 * Shows a centered system notice in the chat list: an optional timestamp above an optional
 * notification text, 4dp apart, with 16dp below. Each line appears only when its field is
 * non-null. A message with neither field still takes up its bottom padding.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen.messages.globalnotification

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.compose.chat.domain.model.messages.GlobalNotificationMessage
import com.jaltetix.jaltetix.compose.chat.ui.theme.sentMessageDateColor
import com.jaltetix.jaltetix.compose.chat.ui.theme.senderNameColor

@Composable
fun GlobalNotificationMessage(message: GlobalNotificationMessage) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // The timestamp is drawn first, in the date color, above the notice.
        message.time?.let {
            Text(
                text = it,
                fontSize = 12.sp,
                color = sentMessageDateColor,
                maxLines = 1
            )
        }
        // The notice is capped at one line. Its line height equals its font size, so it stays as
        // tight as the timestamp above it.
        message.notification?.let {
            Text(
                text = it,
                textAlign = TextAlign.Center,
                fontSize = 12.sp,
                color = senderNameColor,
                lineHeight = 12.sp,
                fontWeight = FontWeight.Normal,
                maxLines = 1
            )
        }
    }
}
