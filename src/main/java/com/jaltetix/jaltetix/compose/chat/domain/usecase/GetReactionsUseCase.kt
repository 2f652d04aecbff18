/*
 * Fetches a reactions summary from an optional URL and maps a successful response into a
 * ReactionsList.
 */
package com.jaltetix.jaltetix.compose.chat.domain.usecase

import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.compose.chat.domain.model.ReactionsList
import com.jaltetix.jaltetix.compose.chat.service.mapper.mapToReactionsList

import javax.inject.Inject

class GetReactionsUseCase @Inject constructor(
    private val repository: Repository
) {
    suspend operator fun invoke(url: String?): ReactionsList? {
        // With no URL there is nothing to load, so null comes back without a request; a
        // non-Success result also yields null, so callers see both cases alike.
        if (url == null) return null
        return when (val result = repository.genericGetNetworkCall(url)) {
            is CallResult.Success -> {
                result.data.mapToReactionsList()
            }

            else -> null
        }
    }
}
