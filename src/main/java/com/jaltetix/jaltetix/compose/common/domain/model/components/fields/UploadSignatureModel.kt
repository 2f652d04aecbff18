/*
 * Parses an upload signature response into five required strings. The mapper yields either a
 * complete model or null, never a partly filled one.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.fields

import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import org.json.JSONObject

data class UploadSignatureModel(
    val auth: String,
    val contentType: String,
    val time: String,
    val acl: String,
    val key: String,
) {
    companion object {
        fun map(jsonObject: JSONObject): UploadSignatureModel? {
            // Each key returns null from map as soon as it is null. For example, JSON with every
            // key but "acl" still maps to null.
            val auth = jsonObject.nullableString("authorization") ?: return null
            val contentType = jsonObject.nullableString("content_type") ?: return null
            val time = jsonObject.nullableString("time") ?: return null
            val acl = jsonObject.nullableString("acl") ?: return null
            val key = jsonObject.nullableString("key") ?: return null

            return UploadSignatureModel(
                auth,
                contentType,
                time,
                acl,
                key
            )
        }
    }
}
