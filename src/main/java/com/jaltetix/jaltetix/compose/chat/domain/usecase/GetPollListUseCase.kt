/*
 * Loads a poll list by GET from the given URL and maps a successful response through
 * mapToPollList, returning null for any other result.
 */
package com.jaltetix.jaltetix.compose.chat.domain.usecase

import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.compose.chat.domain.model.PollList
import com.jaltetix.jaltetix.compose.chat.service.mapper.mapToPollList

import javax.inject.Inject

class GetPollListUseCase @Inject constructor(
    private val repository: Repository
){
    suspend operator fun invoke(url: String): PollList? {
        // Null here stands for a failed call, so callers should not treat it as an empty list.
        return when (val result = repository.genericGetNetworkCall(url)) {
            is CallResult.Success -> {
                result.data.mapToPollList()
            }
            else -> null
        }
    }
}
