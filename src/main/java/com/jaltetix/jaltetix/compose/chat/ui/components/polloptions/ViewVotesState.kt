/*
 * States for showing a voter list. Error holds the retry action the view invokes.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.polloptions

import com.jaltetix.jaltetix.compose.chat.domain.model.User

sealed class ViewVotesState {
    data object Loading : ViewVotesState()
    class Loaded(val voters: List<User>) : ViewVotesState()
    class Error( val retry: () -> Unit) : ViewVotesState()
}
