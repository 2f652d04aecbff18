/*
 * Copies a string to the system clipboard as a single plain-text clip, replacing the current
 * primary clip.
 */
package com.jaltetix.jaltetix.compose.chat.domain.usecase

import android.content.ClipData
import android.content.ClipboardManager

import javax.inject.Inject

class CopyMessageUseCase @Inject constructor(
    private val clipboard: ClipboardManager
) {
    operator fun invoke(text: String) {
        // The "Copied Text" label is only the clip's description; what gets pasted is the text
        // alone.
        val clip = ClipData.newPlainText("Copied Text",text)
        clipboard.setPrimaryClip(clip)
    }
}
