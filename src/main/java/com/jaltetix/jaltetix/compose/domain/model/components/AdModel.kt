/*
 * Builds an ad component model from JSON by reading the optional tags and id. It keeps the whole
 * source JSONObject alongside them.
 */
package com.jaltetix.jaltetix.compose.domain.model.components

import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.service.util.nullableStringList
import org.json.JSONObject

data class AdModel(
    override val tags: List<String>?,
    override val id: String?,
    val jsonObject: JSONObject
) : ComponentModel {
    override val type: ComponentType = ComponentType.Ad
    companion object {
        fun map(jsonObject: JSONObject): AdModel {
            val tags: List<String>? = jsonObject.nullableStringList("tags")
            val id: String? = jsonObject.nullableString("id")
            // The JSONObject reference is stored as given, not copied, so later changes to it show
            // through the model.
            return AdModel(tags, id, jsonObject)
        }
    }
}
