/*
 * Sends poll form data by POST to the given URL and reduces the repository's result to a success
 * flag.
 */
package com.jaltetix.jaltetix.compose.chat.domain.usecase

import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository

import javax.inject.Inject

class CreatePollUseCase @Inject constructor(
    private val repository: Repository
) {
    suspend operator fun invoke(url: String,formData: Map<String,String?>): Boolean {
        // Every CallResult other than Success becomes false, so callers cannot tell kinds of
        // failure apart, and the response body is ignored.
        return when (val result = repository.genericPostNetworkCall(url,formData)) {
            is CallResult.Success -> {
                true
            }
            else -> false
        }
    }
}
