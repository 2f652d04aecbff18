/*
 * Draws a full-width, rounded "Create Poll" button in the poll theme colors and forwards taps to
 * the caller's onClick. It holds no state and does no checks, so any validation, such as a blank
 * question, must happen in that callback.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.createpoll.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.jaltetix.jaltetix.compose.chat.ui.theme.pollEnabledButtonTextColor
import com.jaltetix.jaltetix.compose.chat.ui.theme.pollSelectedBackground
import com.jaltetix.jaltetix.compose.chat.ui.util.unFocusClickableWithRipple

@Composable
fun SubmitButton(
    onClick: () -> Unit,
){
    // Clip comes before background, so the fill is rounded. Padding comes after the click
    // modifier, so the tappable area includes the 24dp and 8dp insets.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(pollSelectedBackground)
            .unFocusClickableWithRipple(
                onClick = {
                    onClick()
                }
            )
            .padding(horizontal = 24.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        // The centered label cannot change, so the button looks the same whatever the form's
        // state.
        Text(
            "Create Poll",
            color = pollEnabledButtonTextColor,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        )
    }
}
