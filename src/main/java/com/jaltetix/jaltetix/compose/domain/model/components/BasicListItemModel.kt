/*
 * Builds an immutable list-item component model from a JSON object. The top-level map reads
 * identity and decoration keys and passes the "center", "left", "right" and "topRightAvatar"
 * sub-objects to their own mappers. LeftModel and RightModel each describe a side column whose
 * size is either a fixed width or a percentage weight. Missing nested objects become null fields,
 * while background colors and alignment fall back to defaults, so those fields are never null.
 */
package com.jaltetix.jaltetix.compose.domain.model.components

import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import com.jaltetix.jaltetix.compose.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.domain.model.components.common.AlignContentModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.AvatarModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.BorderModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.CacheKey
import com.jaltetix.jaltetix.compose.domain.model.components.common.CenterModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.ItemGroupModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.PaddingModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.ShadowModel
import com.jaltetix.jaltetix.compose.service.mapper.mapAction
import com.jaltetix.jaltetix.compose.service.util.nullableColor
import com.jaltetix.jaltetix.compose.service.util.nullableInt
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.service.util.sliceJsonObject
import org.json.JSONObject

/**
 * The constructor is private, so map is the only way to build this model from JSON; every nested
 * model is parsed once, here, and kept as a field.
 */
data class BasicListItemModel private constructor(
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
    val onClick: List<Action>?
) : ComponentModel {
    /**
     * The type is fixed and ignores any "type" key in the JSON.
     */
    override val type = ComponentType.BasicListItem

    /**
     * Holds the left column. Only one of width or weight is set from "width", or neither when the
     * value is absent or is text without a percent sign.
     */
    data class LeftModel private constructor(
        val width: Int?,
        val weight: Float?,
        val backgroundColor: Color,
        val avatar: AvatarModel?,
        val padding: PaddingModel?,
        val alignContent: AlignContentModel,
    ) {
        companion object {
            fun map(jsonObject: JSONObject): LeftModel {
                val width = jsonObject.nullableInt("width")
                // A non-numeric width like "25%" is read as a weight
                val weightString =
                    if (width == null) jsonObject.nullableString("width") else null
                // The percent sign is stripped and the number is kept unscaled, so "25%" gives
                // 25.0f, not 0.25f. Text such as "abc%" makes toFloat throw a
                // NumberFormatException, which aborts the whole item mapping.
                val weight =
                    if (weightString != null && weightString.contains('%')) weightString.replace(
                        "%",
                        ""
                    ).toFloat() else null
                // A missing or null color falls back to Transparent, keeping the field non-null.
                val backgroundColor =
                    jsonObject.nullableColor("backgroundColor") ?: Color.Transparent
                val avatar = jsonObject.sliceJsonObject("avatar")?.let(AvatarModel::map)
                val padding = jsonObject.sliceJsonObject("padding")?.let(PaddingModel::map)
                // The left column defaults to centering its content on both axes when no
                // "alignContent" object is given.
                val alignContent =
                    jsonObject.sliceJsonObject("alignContent")?.let(AlignContentModel::map)
                        ?: AlignContentModel(Alignment.CenterHorizontally, Alignment.CenterVertically)

                return LeftModel(
                    width,
                    weight,
                    backgroundColor,
                    avatar,
                    padding,
                    alignContent
                )
            }
        }
    }

    /**
     * Holds the right column. It mirrors LeftModel's width and weight rules but has no background
     * color and holds an item group instead of an avatar. Its constructor is public.
     */
    data class RightModel(
        val width: Int?,
        val weight: Float?,
        val itemGroup: ItemGroupModel?,
        val padding: PaddingModel?,
        val alignContent: AlignContentModel,
    ) {
        companion object {
            fun map(jsonObject: JSONObject): RightModel {
                val width = jsonObject.nullableInt("width")
                // A non-numeric width like "25%" is read as a weight
                val weightString =
                    if (width == null) jsonObject.nullableString("width") else null
                // For example, "40%" gives weight 40.0f with width null, while 40 gives width 40
                // with weight null.
                val weight =
                    if (weightString != null && weightString.contains('%')) weightString.replace(
                        "%",
                        ""
                    ).toFloat() else null
                val itemGroup = jsonObject.sliceJsonObject("itemGroup")?.let(ItemGroupModel::map)
                val padding = jsonObject.sliceJsonObject("padding")?.let(PaddingModel::map)
                // Unlike the left column, the fallback relies on AlignContentModel's own default
                // arguments rather than explicit centering.
                val alignContent =
                    jsonObject.sliceJsonObject("alignContent")?.let(AlignContentModel::map)
                        ?: AlignContentModel()

                return RightModel(
                    width,
                    weight,
                    itemGroup,
                    padding,
                    alignContent
                )
            }
        }
    }

    companion object {
        /**
         * Each key is read independently, so a missing key only nulls its own field and never
         * stops the others from being mapped.
         */
        fun map(jsonObject: JSONObject): BasicListItemModel {
            val tags = jsonObject.nullableStringList("tags")
            // When "id" is absent, the reorderId number is turned into text. If that lookup yields
            // null, the template produces the literal text "null" as the id.
            val id = jsonObject.nullableString("id")
                ?: "${jsonObject.nullableInt("reorderId")}"
            val cacheKey = jsonObject.sliceJsonObject("cacheKey")?.let(CacheKey::map)
            val margin = jsonObject.sliceJsonObject("margin")?.let(PaddingModel::map)
            val border = jsonObject.sliceJsonObject("border")?.let(BorderModel::map)
            // The shadow is read from the "dropShadow" key, not "shadow".
            val shadow = jsonObject.sliceJsonObject("dropShadow")?.let(ShadowModel::map)
            val backgroundColor =
                jsonObject.nullableColor("backgroundColor") ?: Color.Transparent
            val padding = jsonObject.sliceJsonObject("padding")?.let(PaddingModel::map)

            val center = jsonObject.sliceJsonObject("center")?.let(CenterModel::map)
            val left = jsonObject.sliceJsonObject("left")?.let(LeftModel::map)
            val right = jsonObject.sliceJsonObject("right")?.let(RightModel::map)
            val topRightAvatar = jsonObject.sliceJsonObject("topRightAvatar")?.let(AvatarModel::map)
            // "onClick" may be a single action object or a list of them
            val onClick = jsonObject.sliceJsonObject("onClick")?.let(::mapAction)?.let(::listOf)
                ?: jsonObject.sliceJSONObjectList("onClick")?.map(::mapAction)

            // onClick stays null, not an empty list, when neither the object form nor the list
            // form yields a value.
            return BasicListItemModel(
                tags,
                id,
                cacheKey,
                margin,
                border,
                shadow,
                backgroundColor,
                padding,
                center,
                left,
                right,
                topRightAvatar,
                onClick
            )
        }
    }


}
