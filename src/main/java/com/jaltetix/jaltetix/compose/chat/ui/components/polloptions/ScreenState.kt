/*
 * Lists the states the poll sheet can render.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.polloptions

import com.jaltetix.jaltetix.compose.chat.domain.model.PollList
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.PollMessage

sealed class ScreenState {
    data object Loading : ScreenState()
    class Voting(val poll: PollMessage) : ScreenState()
    class Votes(val options: PollList) : ScreenState()
    /**
     * Error carries its own retry and back actions, so the screen calls them without knowing their
     * source.
     */
    class Error(val retry: () -> Unit, val onBack: () -> Unit) : ScreenState()
}
