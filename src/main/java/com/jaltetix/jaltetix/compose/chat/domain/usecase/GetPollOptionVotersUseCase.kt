/*
 * Fetches the users who voted for a poll option from a URL and maps the response into a list of
 * User.
 */
package com.jaltetix.jaltetix.compose.chat.domain.usecase

import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.compose.chat.domain.model.User
import com.jaltetix.jaltetix.compose.chat.service.mapper.mapUserList

import javax.inject.Inject

class GetPollOptionVotersUseCase @Inject constructor(
    private val repository: Repository
) {
    suspend operator fun invoke(url: String?): List<User>? {
        // A null URL skips the network call and returns null, the same value a failed call gives.
        if(url == null) return null
        return when(val result = repository.genericGetNetworkCall(url)){
            is CallResult.Success -> result.data.mapUserList()
            else -> null
        }
    }
}
