package com.jaltetix.jaltetix.compose.chat.domain.model

import com.jaltetix.jaltetix.compose.chat.domain.model.messages.Message
import com.jaltetix.jaltetix.compose.chat.domain.model.messages.Reactions

/**
 * The bottom sheet shown over the chat. HideModal keeps the sheet being hidden, so its content
 * stays drawn while the sheet animates out.
 */
sealed class ModalType {
    data class MoreOptions(val showPoll: Boolean) : ModalType()
    data class MessageOptions(val message: Message) : ModalType()
    data class CreatePoll(val id: String, val url: String) : ModalType()
    data class ReactionsList(val reactions: Reactions) : ModalType()
    data class HideModal(val currentModal: ModalType) : ModalType()
}
