/*
 * An effect result that clears the focus manager's focus when it is disposed, for example when the
 * owning composable leaves composition.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.focus.FocusManager

class FocusClearDisposable(private val focusManager: FocusManager) : DisposableEffectResult {
    override fun dispose() {
        focusManager.clearFocus()
    }

}
