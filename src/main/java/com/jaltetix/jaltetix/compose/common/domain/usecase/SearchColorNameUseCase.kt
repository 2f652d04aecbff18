/*
 * Looks up a colour name over the network. The hex string is validated, its # is removed, and the
 * rest is appended to a configured URL prefix. The name is then read from the JSON response.
 */
package com.jaltetix.jaltetix.compose.common.domain.usecase

import com.jaltetix.core.common.config.Build
import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.common.ui.util.isValidHex
import javax.inject.Inject

class SearchColorNameUseCase @Inject constructor(
    private val repository: Repository
) {
    suspend operator fun invoke(hexColor: String): String? {
        // Invalid input returns null before any network call is made.
        if (!isValidHex(hexColor))
            return null
        val color = hexColor.replace("#", "")
        when (val response =
            repository.genericGetNetworkCall("${Build.INSTANCE.colorNamePrefix}$color")) {
            is CallResult.Success -> {
                val item = response.data.sliceJsonObject("name")
                // Null when either the name object or its value field is missing.
                return item?.nullableString("value")
            }
            else -> {}
        }
        return null
    }
}
