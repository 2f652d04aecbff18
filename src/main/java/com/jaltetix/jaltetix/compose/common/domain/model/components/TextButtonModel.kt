/*
 * Maps a JSON object to a text button model. The nested text object is parsed by TextModel.map,
 * and onClick is filled by the same single-object-or-list rule used in SponsorButtonModel. Tags,
 * id and text are all left null when their helpers return null.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import com.jaltetix.jaltetix.compose.common.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.TextModel
import com.jaltetix.jaltetix.compose.common.service.mapper.mapAction
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject

data class TextButtonModel(
    override val tags: List<String>?,
    override val id: String?,
    val text: TextModel?,
    val onClick: List<Action>?
): ComponentModel {
    companion object {
        fun map(jsonObject: JSONObject): TextButtonModel {
            val tags: List<String>? = nullableStringList(jsonObject, "tags")
            val id: String? = nullableString(jsonObject, "id")
            val textSlice: JSONObject? = sliceJsonObject(jsonObject, "text")
            // Text is null unless sliceJsonObject finds an object under "text".
            val text: TextModel? = textSlice?.let { TextModel.map(it) }
            // "onClick" may hold a single action object or a list of actions
            val firstOnClickSlice: JSONObject? = sliceJsonObject(jsonObject, "onClick")
            val firstAction: Action? = firstOnClickSlice?.let { mapAction(it) }
            // When the object slice is present, its single action alone fills onClick. When it is
            // absent and the list slice holds two entries, onClick holds their two mapped actions
            // in list order. When both are absent, onClick is null.
            val onClick: List<Action>? = firstAction?.let {
                listOf(it)
            } ?: sliceJSONObjectList(jsonObject, "onClick")?.map { mapAction(it) }

            return TextButtonModel(
                tags,
                id,
                text,
                onClick
            )
        }
    }

    override val type: ComponentType
        get() = ComponentType.TextButton
}
