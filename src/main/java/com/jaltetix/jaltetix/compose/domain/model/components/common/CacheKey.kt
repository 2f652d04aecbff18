/*
 * Reads an optional "value" and "perform" string pair from JSON; either field stays null when
 * nullableString yields null for its key.
 */
package com.jaltetix.jaltetix.compose.domain.model.components.common

import com.jaltetix.jaltetix.compose.service.util.nullableString
import org.json.JSONObject

data class CacheKey(val value: String?, val perform: String?) {

    companion object {
        fun map(jsonObject: JSONObject): CacheKey = CacheKey(
            value = jsonObject.nullableString(key = "value"),
            perform = jsonObject.nullableString(key = "perform"),
        )
    }
}
