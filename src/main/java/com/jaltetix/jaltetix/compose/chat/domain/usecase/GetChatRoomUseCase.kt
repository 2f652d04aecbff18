/*
 * Fetches a chat room by GET from the given URL and maps the response into a ChatRoom, or returns
 * null when the call does not succeed.
 */
package com.jaltetix.jaltetix.compose.chat.domain.usecase

import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.compose.chat.domain.model.ChatRoom
import com.jaltetix.jaltetix.compose.chat.service.mapper.mapToChatRoom

import javax.inject.Inject

class GetChatRoomUseCase @Inject constructor(
    private val repository: Repository
) {
    suspend operator fun invoke(url: String): ChatRoom? {
        // Only a Success result reaches mapToChatRoom; every other CallResult yields null.
        return when (val result = repository.genericGetNetworkCall(url)) {
            is CallResult.Success -> result.data.mapToChatRoom()
            else -> null
        }
    }
}
