/*
 * Reads the saved message draft for a chat id from MessageDraftsService, returning whatever the
 * service gives back, null included.
 */
package com.jaltetix.jaltetix.compose.chat.domain.usecase

import com.jaltetix.jaltetix.compose.chat.service.MessageDraftsService

import javax.inject.Inject

class GetDraftUseCase @Inject constructor(
    private val service: MessageDraftsService
) {
    operator fun invoke(chatId: String): String? = service.getDraft(chatId)
}
