/*
 * Reads the optional "value" and "perform" strings of a cache key object, and either one stays
 * null when it is absent.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.children

import com.jaltetix.jaltetix.compose.common.service.util.nullableString

import org.json.JSONObject

data class CacheKey(val value: String?, val perform: String?) {
	companion object {
		fun map(jsonObject: JSONObject): CacheKey {
			return CacheKey(jsonObject.nullableString("value"), jsonObject.nullableString("perform"))
		}
	}
}
