/*
 * Shows an emoji picker, built from an XML layout, inside Compose and passes each picked emoji
 * string to the caller's callback. The modifier sets the sheet's width, height and background.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen

import android.content.Context
import android.view.LayoutInflater
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.emoji2.emojipicker.EmojiPickerView
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor

@Composable
fun EmojiSheet(
    context: Context, fraction: Float = 1f, onEmojiSelected: (String) -> Unit
) {
    // fraction is the share of the available height to fill, so the default 1f takes all of it and
    // 0.5f takes half.
    val modifier = Modifier
        .fillMaxWidth()
        .fillMaxHeight(fraction)
        .background(defaultComponentBackgroundColor)

    // The factory runs once, when the view is created, so the listener keeps the onEmojiSelected
    // passed at that point. The !! throws if the layout has no emoji_picker view.
    AndroidView(factory = {
        val view = LayoutInflater.from(context).inflate(R.layout.emoji_layout, null, false)
        val picker = view.findViewById<EmojiPickerView>(R.id.emoji_picker)!!
        picker.setOnEmojiPickedListener { emojiViewItem ->
            onEmojiSelected.invoke(emojiViewItem.emoji)
        }
        view
    }, modifier = modifier)

}
