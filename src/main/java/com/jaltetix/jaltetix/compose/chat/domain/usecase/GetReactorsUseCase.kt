/*
 * Loads the users who reacted from an optional URL, using the same mapUserList mapping as
 * GetPollOptionVotersUseCase.
 */
package com.jaltetix.jaltetix.compose.chat.domain.usecase

import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.compose.chat.domain.model.User
import com.jaltetix.jaltetix.compose.chat.service.mapper.mapUserList

import javax.inject.Inject

class GetReactorsUseCase @Inject constructor(
    private val repository: Repository
) {
    suspend operator fun invoke(url: String?): List<User>?{
        // Returns null before any request when the URL is absent; otherwise only a Success result
        // is mapped, and every other result gives null.
        if(url == null) return null
        return when(val result = repository.genericGetNetworkCall(url)){
            is CallResult.Success -> result.data.mapUserList()
            else -> null
        }
    }
}
