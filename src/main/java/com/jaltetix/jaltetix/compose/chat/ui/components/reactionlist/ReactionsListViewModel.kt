/*
 * Drives a reaction list screen: onLoad fetches the reactions for a url, publishes them through
 * reactionsState and focuses the first one. Focusing a reaction, from onLoad or from onTabClick,
 * starts loading that reaction's reactors into reactorState and then publishes it as
 * focusedReaction. Only one reactor load runs at a time, because each new one cancels the job kept
 * in reactorsJob. Failures are exposed as Error states carrying a retry lambda that repeats the
 * same call with the same url.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.reactionlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltetix.jaltetix.compose.chat.domain.model.ReactionsList
import com.jaltetix.jaltetix.compose.chat.domain.usecase.GetReactionsUseCase
import com.jaltetix.jaltetix.compose.chat.domain.usecase.GetReactorsUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ReactionsListViewModel @Inject constructor(
    private val getReactions: GetReactionsUseCase,
    private val getReactors: GetReactorsUseCase
) : ViewModel() {
    private val _reactionsState = MutableStateFlow<ReactionsState>(ReactionsState.Loading)
    val reactionsState = _reactionsState.asStateFlow()
    private val _focusedReaction = MutableStateFlow<ReactionsList.Reaction?>(null)
    val focusedReaction: StateFlow<ReactionsList.Reaction?> = _focusedReaction.asStateFlow()
    private val _reactorState = MutableStateFlow<ReactorState>(ReactorState.Loading)
    val reactorState: StateFlow<ReactorState> = _reactorState.asStateFlow()
    /**
     * Latest reactor load; it is cancelled whenever a new one starts, so only the most recent
     * focus can fill reactorState.
     */
    private var reactorsJob: Job? = null

    fun onLoad(url: String?) {
        viewModelScope.launch {
            _reactionsState.emit(ReactionsState.Loading)
            val reactionsList = getReactions(url)
            if (reactionsList == null) {
                // Retry reruns onLoad with the same url, which resets the state to Loading first.
                _reactionsState.emit(ReactionsState.Error { onLoad(url) })
                return@launch
            }
            _reactionsState.emit(ReactionsState.Loaded(reactionsList.reactions))
            // An empty list leaves focus and reactorState untouched.
            reactionsList.reactions.firstOrNull()?.let { setFocus(it) }
        }
    }

    fun onTabClick(emoji: String) {
        viewModelScope.launch {
            val reactionsState = reactionsState.value
            // Tab clicks do nothing until the reactions have loaded.
            if (reactionsState is ReactionsState.Loaded) {
                val reactions = reactionsState.reactions
                val currentReaction = focusedReaction.value
                val reaction = reactions.find { it.emoji == emoji }
                // Ignore clicks on the already focused tab or on an unknown emoji
                if (reaction == currentReaction || reaction == null) {
                    return@launch
                }
                setFocus(reaction)
            }
        }
    }

    private fun loadReactors(url: String?) {
        reactorsJob?.cancel()
        reactorsJob = viewModelScope.launch {
            _reactorState.emit(ReactorState.Loading)
            val reactorsResult = getReactors(url)
            // Throws if a newer load cancelled this job while getReactors ran, so its stale result
            // is never emitted.
            ensureActive()
            if (reactorsResult != null) {
                _reactorState.emit(ReactorState.Loaded(reactorsResult))
            } else {
                _reactorState.emit(ReactorState.Error { loadReactors(url) })
            }
        }
    }

    private fun setFocus(reaction: ReactionsList.Reaction) {
        viewModelScope.launch {
            loadReactors(reaction.url)
            _focusedReaction.emit(reaction)
        }
    }
}
