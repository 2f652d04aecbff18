/*
 * Turns a JSON object into an immutable list-item model made of an optional left section, center,
 * right section and top-right avatar. Each companion map reads keys through the nullable helpers,
 * hands nested objects to the child models' own map functions, and fills in defaults where a key
 * is absent: a transparent background, a gap of 0 and an avatar width of 10. LeftModel and
 * RightModel parse their "width" key the same way, either as a fixed integer or as a percentage
 * string that becomes a weight.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color

import com.jaltetix.jaltetix.compose.common.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.AlignContentModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.AvatarModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.BorderModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.CacheKey
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.CenterModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.ContextMenuModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.DualAvatarModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.ItemGroupModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.ShadowModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.TextModel
import com.jaltetix.jaltetix.compose.common.service.mapper.mapAction
import com.jaltetix.jaltetix.compose.common.service.util.nullableColor
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject

import org.json.JSONObject

/**
 * Only id, backgroundColor and gap are non-null; every other part is left null when its JSON key
 * is missing.
 */
data class BasicListItemModel(
    override val tags: List<String>?,
    override val id: String,
    val cacheKey: CacheKey?,
    val margin: PaddingModel?,
    val border: BorderModel?,
    val shadow: ShadowModel?,
    val backgroundColor: Color,
    val padding: PaddingModel?,
    val center: CenterModel?,
    val left: LeftModel?,
    val right: RightModel?,
    val topRightAvatar: AvatarModel?,
    val gap: Int,
    val onClick: List<Action>?,
    val contextMenu: List<ContextMenuModel.ContextMenuOptionModel>?
) : ComponentModel {
    /**
     * Fixed for every instance, so the kind of component does not depend on the JSON.
     */
    override val type = ComponentType.BasicListItem

    companion object {
        /**
         * When "id" is absent, the id falls back to "reorderId" turned into text, so reorderId 7
         * gives the id "7". The avatar default uses plain let rather than ?.let so it runs in both
         * cases, and it?.copy keeps a missing avatar null. An avatar without a width gets width
         * 10, while one with width 24 stays at 24. onClick first tries a single object and wraps
         * it into a one-element list; only when that yields nothing is an array read, and each of
         * its elements is mapped in order.
         */
        fun map(jsonObject: JSONObject): BasicListItemModel {
            return BasicListItemModel(
                tags = jsonObject.nullableStringList("tags"),
                id = jsonObject.nullableString("id") ?: jsonObject.nullableInt("reorderId").toString(),
                cacheKey = jsonObject.sliceJsonObject("cacheKey")?.let { CacheKey.map(it) },
                margin = jsonObject.sliceJsonObject("margin")?.let { PaddingModel.map(it) },
                border = jsonObject.sliceJsonObject("border")?.let { BorderModel.map(it) },
                shadow = jsonObject.sliceJsonObject("dropShadow")?.let { ShadowModel.map(it) },
                backgroundColor = jsonObject.nullableColor("backgroundColor") ?: Color.Transparent,
                padding = jsonObject.sliceJsonObject("padding")?.let { PaddingModel.map(it) },
                center = jsonObject.sliceJsonObject("center")?.let { CenterModel.map(it) },
                left = jsonObject.sliceJsonObject("left")?.let { LeftModel.map(it) },
                right = jsonObject.sliceJsonObject("right")?.let { RightModel.map(it) },
                topRightAvatar = jsonObject.sliceJsonObject("topRightAvatar")?.let { AvatarModel.map(it) }.let {
                    // topRightAvatar has default width of 10
                    if (it?.width == null) it?.copy(width = 10) else it
                },
                gap = jsonObject.nullableInt("gap") ?: 0,
                onClick = jsonObject.sliceJsonObject("onClick")?.let { listOf(mapAction(it)) } ?: jsonObject.sliceJSONObjectList("onClick")?.map { mapAction(it) },
                contextMenu = jsonObject.sliceJSONObjectList("contextMenu")?.map {
                    // Each menu entry is mapped on its own, so the list keeps the order of the
                    // JSON array.
                    ContextMenuModel.ContextMenuOptionModel.map(it)
                }
            )
        }
    }

    /**
     * The left section of the row. It can hold a title, an avatar, a dual avatar and its own
     * padding and background.
     */
    data class LeftModel(
        val width: Int?,
        val weight: Float?, // ignored if width is not null
        val backgroundColor: Color,
        val title: TextModel?,
        val avatar: AvatarModel?,
        val dualAvatar: DualAvatarModel?,
        val padding: PaddingModel?,
        val alignContent: AlignContentModel,
    ) {
        companion object {
            fun map(jsonObject: JSONObject): LeftModel {
                // An integer width wins, so a string width is read only when no integer is found.
                // For "40%" the percent sign is stripped and weight becomes 40.0. A string without
                // '%', such as "auto", leaves both width and weight null.
                val width = jsonObject.nullableInt("width")
                val weightString = if (width == null) jsonObject.nullableString("width") else null
                val weight = weightString?.let { if (weightString.contains('%')) weightString.replace("%", "").toFloat() else null }
                // Without "alignContent", the content is centered on both axes.
                return LeftModel(
                    width = width,
                    weight = weight,
                    backgroundColor = jsonObject.nullableColor("backgroundColor") ?: Color.Transparent,
                    title = jsonObject.sliceJsonObject("title")?.let { TextModel.map(it) },
                    avatar = jsonObject.sliceJsonObject("avatar")?.let { AvatarModel.map(it) },
                    dualAvatar = jsonObject.sliceJsonObject("dualAvatar")?.let { DualAvatarModel.map(it) },
                    padding = jsonObject.sliceJsonObject("padding")?.let { PaddingModel.map(it) },
                    alignContent = jsonObject.sliceJsonObject("alignContent")?.let { AlignContentModel.map(it) } ?: AlignContentModel(
                        x = Alignment.CenterHorizontally,
                        y = Alignment.CenterVertically
                    )
                )
            }
        }
    }

    /**
     * The right section of the row, which holds an item group instead of a title or avatars.
     */
    data class RightModel(
        val width: Int?,
        val weight: Float?, // ignored if width is not null
        val itemGroup: ItemGroupModel?,
        val padding: PaddingModel?,
        val alignContent: AlignContentModel,
    ) {
        companion object {
            fun map(jsonObject: JSONObject): RightModel {
                // Uses the same width rule as LeftModel: "25%" gives weight 25.0, and an integer
                // 80 gives width 80 with weight null.
                val width = jsonObject.nullableInt("width")
                val weightString = if (width == null) jsonObject.nullableString("width") else null
                val weight = weightString?.let { if (weightString.contains('%')) weightString.replace("%", "").toFloat() else null }
                // Unlike LeftModel, the alignment fallback relies on AlignContentModel's
                // constructor defaults rather than explicit centering.
                return RightModel(
                    width = width,
                    weight = weight,
                    itemGroup = jsonObject.sliceJsonObject("itemGroup")?.let { ItemGroupModel.map(it) },
                    padding = jsonObject.sliceJsonObject("padding")?.let { PaddingModel.map(it) },
                    alignContent = jsonObject.sliceJsonObject("alignContent")?.let { AlignContentModel.map(it) } ?: AlignContentModel()
                )
            }
        }
    }
}
