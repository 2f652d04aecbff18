/*
 * Drives a poll bottom sheet that either lets the user pick one option and submit it, or shows
 * results per option along with the voters of the focused option. onAppear must run first: it
 * stores the poll and the shared bottom-sheet and web-socket flows, then picks the voting or
 * results screen. Results come from getPollList, and setFocus then triggers loadVoters for one
 * option. All state is exposed as StateFlows, and onDismiss resets all of it.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.polloptions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltetix.jaltetix.compose.chat.domain.model.ModalType
import com.jaltetix.jaltetix.compose.chat.domain.model.PollList
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.PollMessage
import com.jaltetix.jaltetix.compose.chat.domain.usecase.GetPollListUseCase
import com.jaltetix.jaltetix.compose.chat.domain.usecase.GetPollOptionVotersUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

@HiltViewModel
class PollOptionsViewModel @Inject constructor(
    private val getPollList: GetPollListUseCase,
    private val getVoters: GetPollOptionVotersUseCase
) : ViewModel() {
    /**
     * Both stay null until onAppear; before that, onSubmit sends nothing and hideModal does
     * nothing.
     */
    private var _bottomSheetFocus: MutableStateFlow<ModalType?>? = null
    private var _webSocketEventFlow: MutableSharedFlow<JSONObject>? = null
    private val _screenState = MutableStateFlow<ScreenState>(ScreenState.Loading)
    val screenState: StateFlow<ScreenState> = _screenState.asStateFlow()

    private val _selectedOption: MutableStateFlow<PollMessage.PollOption?> = MutableStateFlow(null)
    val selectedOption = _selectedOption.asStateFlow()

    private val _viewVotesState = MutableStateFlow<ViewVotesState>(ViewVotesState.Loading)
    val viewVotesState = _viewVotesState.asStateFlow()

    private val _focusedOption = MutableStateFlow<PollList.PollOption?>(null)
    val focusedOption = _focusedOption.asStateFlow()

    private var poll: PollMessage? = null

    /**
     * Keeps the latest voters request so loadVoters can cancel it on a focus change; otherwise a
     * slower earlier reply could overwrite the newly focused option's voters.
     */
    private var currentJob: Job? = null

    fun onAppear(
        poll: PollMessage,
        bottomSheetFlow: MutableStateFlow<ModalType?>,
        webSocketEventFlow: MutableSharedFlow<JSONObject>
    ) {
        this.poll = poll
        _bottomSheetFocus = bottomSheetFlow
        _webSocketEventFlow = webSocketEventFlow
        viewModelScope.launch {
            // The screen is chosen 100 ms after the call, and a poll that can't be voted on goes
            // straight to results.
            delay(100)
            poll.run {
                if (!isVoteable()) {
                    viewVotes()
                } else {
                    _screenState.emit(
                        ScreenState.Voting(this@run)
                    )
                }
            }
        }
    }

    fun onSubmit() {
        viewModelScope.launch {
            // The onVote JSON is sent only when an option is selected and carries one; the modal
            // is hidden either way.
            _selectedOption.value?.run {
                onVote?.run {
                    _webSocketEventFlow?.emit(
                        this
                    )
                }
            }
            hideModal()
        }
    }

    fun isVoteable() = poll?.isVoteable ?: false

    fun canViewVotes(): Boolean {
        return poll?.canViewVotes ?: false
    }

    fun onDismiss() {
        // With poll cleared, isVoteable and canViewVotes return false and viewVotes and
        // onBackPressed do nothing until the next onAppear.
        poll = null
        viewModelScope.launch {
            _selectedOption.emit(null)
            _screenState.emit(ScreenState.Loading)
            _viewVotesState.emit(ViewVotesState.Loading)
            _focusedOption.emit(null)


        }
    }

    fun onBackPressed() {
        poll?.run {
            viewModelScope.launch {
                // Back returns to voting only for voteable polls; otherwise the current screen
                // stays.
                if (isVoteable())
                    _screenState.emit(
                        ScreenState.Voting(this@run)
                    )
            }
        }
    }

    fun selectOption(option: PollMessage.PollOption) {
        viewModelScope.launch {
            // Tapping the already selected option clears the selection.
            if (selectedOption.value != option)
                _selectedOption.emit(option)
            else
                _selectedOption.emit(null)
        }
    }

    fun viewVotes() {
        // Without a viewVotesUrl nothing happens and the current screen stays.
        val viewVotesUrl = this.poll?.viewVotesUrl ?: return
        viewModelScope.launch {
            _screenState.emit(ScreenState.Loading)
            val pollList = getPollList(viewVotesUrl)
            // A null result shows an error whose retry calls viewVotes again; if the poll was
            // dismissed meanwhile, the screen stays Loading.
            if (pollList == null) {
                poll?.run {
                    _screenState.emit(
                        ScreenState.Error(
                            retry = {
                                viewVotes()
                            },
                            onBack = {
                                onBackPressed()
                            }
                        )
                    )
                }
            } else {
                _screenState.emit(ScreenState.Votes(pollList))
                // An empty option list focuses null, so loadVoters is called with a null url.
                setFocus(pollList.options.firstOrNull())
            }

        }
    }

    fun setFocus(option: PollList.PollOption?) {
        viewModelScope.launch {
            _focusedOption.emit(option)
            loadVoters(option)
        }
    }

    private fun loadVoters(option: PollList.PollOption?) {
        currentJob?.cancel()
        currentJob = viewModelScope.launch {
            _viewVotesState.emit(ViewVotesState.Loading)
            val votes = getVoters(option?.url)
            votes?.run {
                _viewVotesState.emit(ViewVotesState.Loaded(votes))
            } ?: run {
                // Retry reloads the same option and again replaces currentJob.
                _viewVotesState.emit(ViewVotesState.Error({
                    loadVoters(option)
                }))
            }

        }
    }

    private suspend fun hideModal() {
        // Wraps the modal currently shown in HideModal; if none is shown, nothing is emitted.
        _bottomSheetFocus?.run {
            _bottomSheetFocus?.value?.run {
                _bottomSheetFocus?.emit(
                    ModalType.HideModal(this)
                )
            }
        }
    }

}
