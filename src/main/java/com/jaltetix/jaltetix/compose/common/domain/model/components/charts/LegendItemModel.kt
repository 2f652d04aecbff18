/*
 * Parses one legend row from a JSON object into optional padding and avatar plus a required title
 * and amount text.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.charts

import com.jaltetix.jaltetix.compose.common.domain.model.components.children.AvatarModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.TextModel
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject

data class LegendItemModel(
    val padding: PaddingModel?,
    val avatar: AvatarModel?,
    val title: TextModel,
    val amount: TextModel
) {

    companion object {
        fun map(jsonObject: JSONObject): LegendItemModel? {
            // Each sub-object is mapped only when its key holds an object; otherwise that field
            // stays null.
            val padding = sliceJsonObject(jsonObject, "padding")?.let { PaddingModel.map(it) }
            val avatar = sliceJsonObject(jsonObject, "avatar")?.let { AvatarModel.map(it) }
            val title = sliceJsonObject(jsonObject, "title")?.let { TextModel.map(it) }
            val amount = sliceJsonObject(jsonObject, "amount")?.let { TextModel.map(it) }

            // Title and amount are mandatory, so a row lacking either becomes null, which
            // StackedBarModel's mapNotNull then skips.
            return if (title == null || amount == null) null
            else LegendItemModel(padding = padding, avatar = avatar, title = title, amount = amount)
        }
    }
}
