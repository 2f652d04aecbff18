/*
 * Drives the options sheet for one message: emoji reactions, a custom emoji picker, copy, reply,
 * and delete with a confirmation dialog. onAppear must run first, because it stores the message
 * and two flows owned by the caller and publishes the message's options. Actions then either emit
 * JSON events onto the shared websocket flow or call the copy and reply use cases. Several actions
 * end by replacing the bottom sheet's current modal with a HideModal that wraps it.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components.messageoptions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jaltetix.jaltetix.compose.chat.domain.model.ModalType
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.MoreOptions
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.ReactableMessage
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.TextMessage
import com.jaltetix.jaltetix.compose.chat.domain.usecase.CopyMessageUseCase
import com.jaltetix.jaltetix.compose.chat.domain.usecase.ReplyUseCase
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import org.json.JSONObject

@HiltViewModel
class MessageOptionsViewModel @Inject constructor(
    private val copyMessage: CopyMessageUseCase,
    private val reply: ReplyUseCase
) : ViewModel() {

    /**
     * These are set only by onAppear, and reading a lateinit before then throws, so each use first
     * checks isInitialized.
     */
    private lateinit var _bottomSheetFocus: MutableStateFlow<ModalType?>
    private lateinit var _webSocketEventFlow: MutableSharedFlow<JSONObject>

    /**
     * Stays null until onAppear; copy, reply and delete take their data from it.
     */
    private var message: ReactableMessage? = null

    private val _optionsFlow = MutableStateFlow<MoreOptions?>(null)
    val optionsFlow: StateFlow<MoreOptions?> = _optionsFlow.asStateFlow()

    private val _showDialogFlow = MutableStateFlow(false)
    val showDialogFlow: StateFlow<Boolean> = _showDialogFlow.asStateFlow()

    /**
     * Holds the add-emoji button's onClick event while the picker is open; null means the picker
     * is closed.
     */
    private val _showMoreEmojis = MutableStateFlow<JSONObject?>(null)
    val showMoreEmojis: StateFlow<JSONObject?> = _showMoreEmojis.asStateFlow()
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    fun onAppear(
        message: ReactableMessage,
        bottomSheetFlow: MutableStateFlow<ModalType?>,
        webSocketEventFlow: MutableSharedFlow<JSONObject>
    ) {
        this.message = message
        _bottomSheetFocus = bottomSheetFlow
        _webSocketEventFlow = webSocketEventFlow
        viewModelScope.launch { _optionsFlow.emit(message.moreOptions) }
    }

    fun onReaction(emoji: MoreOptions.Emoji) {
        viewModelScope.launch {
            // The add-emoji entry opens the picker and keeps the sheet open, while any other emoji
            // sends its event and closes the sheet.
            if (emoji.addCustomEmojiButton) {
                _showMoreEmojis.emit(emoji.onClick)
            } else {
                val event = emoji.onClick
                if (event != null && ::_webSocketEventFlow.isInitialized) {
                    _webSocketEventFlow.emit(event)
                }
                hideModal()
            }
        }
    }

    fun hideMoreEmojis() {
        viewModelScope.launch {
            _showMoreEmojis.emit(null)
            hideModal()
        }
    }

    fun onCustomReaction(reaction: String, event: JSONObject) {
        viewModelScope.launch {
            // The event names the payload key that receives the chosen reaction. For example, with
            // paramNameForEmoji "emoji" and reaction "x", the payload gets emoji="x" before the
            // event is emitted.
            val field = event.nullableString("paramNameForEmoji")
            if (field != null) {
                val payload = event.sliceJsonObject("payload")
                if (payload != null) {
                    payload.put(field, reaction)
                    if (::_webSocketEventFlow.isInitialized) {
                        _webSocketEventFlow.emit(event)
                    }
                }
            }
            // The picker closes and the sheet hides even when the event lacked the key or payload
            // and nothing was sent.
            hideMoreEmojis()
        }
    }

    fun onCopy() {
        viewModelScope.launch {
            val current = message
            // Only a TextMessage with a non-null body is copied; for any other message the sheet
            // simply closes.
            if (current is TextMessage) {
                val value = current.body
                if (value != null) {
                    copyMessage(value)
                }
            }
            hideModal()
        }
    }

    fun onReply() {
        viewModelScope.launch {
            // Loading wraps the whole attempt and is cleared afterwards. When replyAction is
            // missing or the reply fails, the sheet stays open.
            _isLoading.emit(true)
            val event = message?.moreOptions?.replyAction
            if (event != null) {
                val isSuccess = reply(event)
                if (isSuccess) {
                    // On success the sheet waits 500 ms before closing.
                    delay(500)
                    hideModal()
                }
            }
            _isLoading.emit(false)
        }
    }

    fun onDelete() {
        viewModelScope.launch { _showDialogFlow.emit(true) }
    }

    fun onDeleteConfirm() {
        viewModelScope.launch {
            val event = message?.moreOptions?.deleteAction
            if (event != null && ::_webSocketEventFlow.isInitialized) {
                _webSocketEventFlow.emit(event)
            }
            // The dialog and the sheet close even when there is no delete action to send.
            dismissDialog()
            hideModal()
        }
    }

    fun dismissDialog() {
        viewModelScope.launch { _showDialogFlow.emit(false) }
    }

    private suspend fun hideModal() {
        if (::_bottomSheetFocus.isInitialized) {
            // A null modal means nothing is shown, so nothing is emitted.
            _bottomSheetFocus.value?.let { _bottomSheetFocus.emit(ModalType.HideModal(it)) }
        }
    }
}
