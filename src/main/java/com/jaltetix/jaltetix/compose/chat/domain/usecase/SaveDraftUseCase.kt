/*
 * Stores a chat's draft text, or clears it when the draft is null, empty or whitespace only, and
 * returns the service's Boolean result.
 */
package com.jaltetix.jaltetix.compose.chat.domain.usecase

import com.jaltetix.jaltetix.compose.chat.service.MessageDraftsService
import javax.inject.Inject

class SaveDraftUseCase @Inject constructor(
    private val messageDraftsService: MessageDraftsService,
) {
    operator fun invoke(
        chatId: String,
        draft: String?,
    ): Boolean =
        if (draft.isNullOrBlank()) {
            messageDraftsService.clearDraft(chatId)
        } else {
            messageDraftsService.saveDraft(chatId, draft)
        }
}
