/*
 * Renders a compact tappable row that summarizes a message thread: one round avatar per
 * participant, then a reply count. Each entry of ThreadData.users is passed to the image loader,
 * count drives the label, and url decides whether the row reacts to taps. When it does, url is
 * handed back through onThreadClick.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen.messages

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.jaltetix.jaltetix.compose.chat.domain.model.messages.ThreadData
import com.jaltetix.jaltetix.compose.chat.ui.theme.threadTextColor

@Composable
fun Thread(thread: ThreadData, contentPadding: PaddingValues, onThreadClick: (String) -> Unit) {
    // The modifier order matters here. The caller's padding sits outside the clip and the click
    // target, while the 2dp padding sits inside them, so the rounded ripple covers the avatars
    // plus a 2dp margin.
    Row(
        modifier = Modifier
            .padding(contentPadding)
            .height(28.dp)
            .clip(RoundedCornerShape(4.dp))
            .clickable(enabled = thread.url != null) {
                // The null check is repeated because enabled only blocks clicks and does not
                // narrow the type of url.
                thread.url?.let { url -> onThreadClick(url) }
            }
            .padding(2.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With a 28dp height and 2dp padding top and bottom, each avatar is a 24x24dp circle. The
        // spacer after every avatar also separates the last one from the text, and an empty users
        // list leaves only the label.
        thread.users.forEach {
            //image of the person in thread
            AsyncImage(
                model = it,
                contentDescription = null, modifier = Modifier
                    .fillMaxHeight()
                    .aspectRatio(1f, true)
                    .clip(CircleShape)
                    .background(Color.Gray), contentScale = ContentScale.Crop
            )
            Spacer(modifier = Modifier.width(8.dp))
        }
        // Only counts above 1 take the plural, so 0 also reads "0 thread reply".
        Text(
            text = if (thread.count > 1) "${thread.count} thread replies" else "${thread.count} thread reply",
            modifier = Modifier,
            fontSize = 14.sp,
            lineHeight = 14.sp,
            fontWeight = FontWeight.Medium,
            color = threadTextColor,
            maxLines = 1
        )
    }
}
