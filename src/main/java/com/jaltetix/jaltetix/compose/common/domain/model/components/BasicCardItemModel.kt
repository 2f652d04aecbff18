/*
 * Turns a JSON description of a card component into an immutable model tree.
 * BasicCardItemModel.map reads the card's own keys and passes each nested object to the matching
 * child mapper. That includes the nested TopModel and BottomModel, which parse the card's upper
 * and lower sections. Missing keys leave fields null, except for background color, opacity and
 * section alignment, which fall back to defaults.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import androidx.compose.ui.graphics.Color
import com.jaltetix.jaltetix.compose.common.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.AlignContentModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.AvatarModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.BorderModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.CenterModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.ItemGroupModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.ShadowModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.TextModel
import com.jaltetix.jaltetix.compose.common.service.mapper.mapAction
import com.jaltetix.jaltetix.compose.common.service.util.nullableColor
import com.jaltetix.jaltetix.compose.common.service.util.nullableDouble
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject

/**
 * Card component model; every field is a val set once by map, and the nullable ones stay null when
 * their JSON key yields nothing.
 */
data class BasicCardItemModel(
    override val tags: List<String>?,
    override val id: String?,
    val backgroundColor: Color,
    val margin: PaddingModel?,
    val border: BorderModel?,
    val shadow: ShadowModel?,
    val top: TopModel?,
    val center: CenterModel?,
    val bottom: BottomModel?,
    val topRightAvatar: AvatarModel?,
    val opacity: Float,
    val onClick: List<Action>?
) : ComponentModel {
    /**
     * The type is constant and not a constructor parameter, so it is never read from JSON and
     * copy() cannot change it.
     */
    override val type = ComponentType.BasicCardItem

    companion object {
        /**
         * Each nested section is built only when sliceJsonObject returns an object for its key, so
         * a missing section leaves the matching field null instead of failing.
         */
        fun map(jsonObject: JSONObject): BasicCardItemModel {
            // A missing backgroundColor gives Color.Transparent and a missing opacity gives 1f;
            // opacity is read as a double and narrowed, so 0.5 becomes 0.5f. The shadow comes from
            // the "dropShadow" key, not "shadow".
            return BasicCardItemModel(
                tags = jsonObject.nullableStringList("tags"),
                id = jsonObject.nullableString("id"),
                backgroundColor = jsonObject.nullableColor("backgroundColor")
                    ?: Color.Transparent,
                margin = jsonObject.sliceJsonObject("margin")
                    ?.let { PaddingModel.map(it) },
                border = jsonObject.sliceJsonObject("border")?.let { BorderModel.map(it) },
                shadow = jsonObject.sliceJsonObject("dropShadow")?.let { ShadowModel.map(it) },
                top = jsonObject.sliceJsonObject("top")?.let { TopModel.map(it) },
                center = jsonObject.sliceJsonObject("center")?.let { CenterModel.map(it) },
                bottom = jsonObject.sliceJsonObject("bottom")?.let { BottomModel.map(it) },
                topRightAvatar = jsonObject.sliceJsonObject("topRightAvatar")
                    ?.let { AvatarModel.map(it) },
                opacity = jsonObject.nullableDouble("opacity")?.toFloat() ?: 1f,
                // "onClick" may be a single action object or a list of action objects
                onClick = jsonObject.sliceJsonObject("onClick")?.let { mapAction(it) }?.let { listOf(it) }
                    ?: jsonObject.sliceJSONObjectList("onClick")?.map { mapAction(it) }
            )
        }
    }

    /**
     * Upper section of the card, with an optional avatar; alignContent is never null because a
     * missing key falls back to AlignContentModel().
     */
    data class TopModel(
        val weight: Float?,
        val avatar: AvatarModel?,
        val alignContent: AlignContentModel,
        val padding: PaddingModel?
    ) {
        companion object {
            fun map(jsonObject: JSONObject): TopModel {
                return TopModel(
                    weight = jsonObject
                        .nullableString("height")?.let {
                            // The JSON "height" becomes a weight only when written as a
                            // percentage: every '%' is stripped and the rest parsed, so "40%"
                            // yields 40f, while "120" yields null. A value such as "abc%" leaves
                            // "abc", and toFloat then throws NumberFormatException out of map.
                            when {
                                it.contains('%') -> it.replace("%", "").toFloat()
                                else -> null
                            }
                        },
                    avatar = jsonObject.sliceJsonObject("avatar")?.let { AvatarModel.map(it) },
                    alignContent = jsonObject
                        .sliceJsonObject("alignContent")?.let { AlignContentModel.map(it) }
                        ?: AlignContentModel(),
                    padding = jsonObject.sliceJsonObject("padding")?.let { PaddingModel.map(it) }
                )
            }
        }
    }

    /**
     * Lower section, with an optional title and item group; it reads height, alignContent and
     * padding exactly as TopModel does, so a change to those rules must be made in both.
     */
    data class BottomModel(
        val weight: Float?,
        val title: TextModel?,
        val itemGroup: ItemGroupModel?,
        val alignContent: AlignContentModel,
        val padding: PaddingModel?
    ) {
        companion object {
            fun map(jsonObject: JSONObject): BottomModel {
                return BottomModel(
                    weight = jsonObject
                        .nullableString("height")?.let {
                            when {
                                // Same percentage rule as TopModel: "25%" gives 25f, and any value
                                // without '%' gives a null weight.
                                it.contains('%') -> it.replace("%", "").toFloat()
                                else -> null
                            }
                        },
                    title = jsonObject.sliceJsonObject("title")?.let { TextModel.map(it) },
                    itemGroup = jsonObject.sliceJsonObject("itemGroup")
                        ?.let { ItemGroupModel.map(it) },
                    alignContent = jsonObject.sliceJsonObject("alignContent")
                        ?.let { AlignContentModel.map(it) }
                        ?: AlignContentModel(),
                    padding = jsonObject.sliceJsonObject("padding")?.let { PaddingModel.map(it) }
                )
            }
        }
    }
}
