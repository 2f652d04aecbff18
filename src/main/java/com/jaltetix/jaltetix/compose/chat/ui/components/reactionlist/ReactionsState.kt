/*
 * States of the reaction list: loading, the loaded reactions, or an error holding a retry action.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.reactionlist

import com.jaltetix.jaltetix.compose.chat.domain.model.ReactionsList

sealed class ReactionsState {
    data object Loading : ReactionsState()
    class Loaded(val reactions: List<ReactionsList.Reaction>) : ReactionsState()
    class Error(val retry: () -> Unit) : ReactionsState()
}
