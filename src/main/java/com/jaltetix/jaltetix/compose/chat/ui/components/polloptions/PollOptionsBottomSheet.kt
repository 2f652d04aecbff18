/*
 * Shows the poll sheet by collecting the view model's screen state and crossfading between the
 * error, loading, vote-list and voting screens. The Box fixes the sheet at full width and 60% of
 * the available height, so its size stays the same as the state changes.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.polloptions

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier

import com.jaltetix.jaltetix.compose.chat.ui.components.ErrorState
import com.jaltetix.jaltetix.compose.chat.ui.components.LoadingState

@Composable
fun PollOptionsBottomSheet(viewModel: PollOptionsViewModel) {

    val state = viewModel.screenState.collectAsState()

    Box(modifier = Modifier
        .fillMaxWidth()
        .fillMaxHeight(0.6f)) {

        // Crossfade animates whenever the collected state object changes, passing the new state
        // into the lambda.
        Crossfade(targetState = state.value, label = "") { targetState ->
            when (targetState) {
                is ScreenState.Error -> ErrorState(
                    retry = targetState.retry,
                    onBack = targetState.onBack
                )

                is ScreenState.Loading -> LoadingState()
                is ScreenState.Votes -> {
                    // This is read from the view model on each recomposition of this branch. The
                    // Votes state does not carry it.
                    val showBack = viewModel.isVoteable()
                    return@Crossfade ViewVotesScreen(
                        viewModel = viewModel,
                        options = targetState.options,
                        showBack = showBack,
                        onBack = viewModel::onBackPressed
                    )
                }

                is ScreenState.Voting -> {
                    // The whole poll message goes to the voting screen along with the view model.
                    VotingScreen(viewModel = viewModel, poll = targetState.poll)
                }
            }
        }
    }
}
