/*
 * Builds a sponsor button model from JSON, with an optional title and image string and a list of
 * click actions that mapAction converts one by one. Unlike the other mappers here, map never
 * leaves the id null.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import com.jaltetix.jaltetix.compose.common.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.common.service.mapper.mapAction
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject
import java.util.UUID

data class SponsorButtonModel(
    override val tags: List<String>?,
    override val id: String?,
    val title: String?,
    val image: String?,
    val onClick: List<Action>?,
): ComponentModel {
    companion object {
        fun map(jsonObject: JSONObject): SponsorButtonModel {
            val tags: List<String>? = nullableStringList(jsonObject, "tags")
            // A missing id becomes a fresh random UUID string, so mapping the same id-less JSON
            // twice gives different ids and data class instances that are not equal.
            val id: String = nullableString(jsonObject, "id") ?: UUID.randomUUID().toString()
            val title: String? = nullableString(jsonObject, "title")
            val image: String? = nullableString(jsonObject, "image")
            // "onClick" may hold a single action object or a list of actions
            val firstOnClickSlice: JSONObject? = sliceJsonObject(jsonObject, "onClick")
            val firstAction: Action? = firstOnClickSlice?.let { mapAction(it) }
            // The object form wins. If the object slice exists, its action becomes a one-element
            // list and the list slice is never read. Otherwise each list element is mapped in
            // order, and onClick is null when neither form is present.
            val onClick: List<Action>? = firstAction?.let {
                listOf(it)
            } ?: sliceJSONObjectList(jsonObject, "onClick")?.map { mapAction(it) }
            return SponsorButtonModel(
                tags,
                id,
                title,
                image,
                onClick,
            )
        }
    }

    override val type: ComponentType
        get() = ComponentType.SponsorButton
}
