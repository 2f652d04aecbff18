/*
 * Models the chat screen as loading, as loaded with an optional header and an input flag, or as
 * failed with a retry action.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.chatscreen

import com.jaltetix.jaltetix.compose.chat.domain.model.ChatHeader

sealed class ScreenState {
    class Loaded(val headerModel: ChatHeader?, val allowInput: Boolean) : ScreenState()
    class Error(val retry: () -> Unit) : ScreenState()
    data object Loading : ScreenState()
}
