/*
 * States of the reactor list for the focused reaction, with a retry action on error.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.reactionlist

import com.jaltetix.jaltetix.compose.chat.domain.model.User

sealed class ReactorState {
    data object Loading : ReactorState()
    class Loaded(val reactors: List<User>) : ReactorState()
    class Error(val retry: () -> Unit) : ReactorState()
}
