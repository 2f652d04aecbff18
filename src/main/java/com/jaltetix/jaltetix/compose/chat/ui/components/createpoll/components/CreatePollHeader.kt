/*
 * Draws a fixed title row for poll creation: a ballot icon, then the label Poll. It takes no
 * inputs and holds no state.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.createpoll.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltetix.jaltetix.R

@Composable
fun CreatePollHeader() {
    // Top alignment lines up the upper edges of the icon and the text instead of centering them,
    // so any extra height falls below.
    Row(verticalAlignment = Alignment.Top) {
        // A null content description marks the icon as decorative, so screen readers announce only
        // the text beside it.
        Image(painter = painterResource(R.drawable.ballot_24px), contentDescription = null)
        Spacer(Modifier.width(14.dp))
        Text("Poll", fontSize = 20.sp, fontWeight = FontWeight.Medium)
    }
}
