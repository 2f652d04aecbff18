/*
 * Turns a JSON card description into a card model. The companion map reads the flat fields
 * directly and passes each nested section (margin, border, drop shadow, top, center, bottom) to
 * that section's own map. A field stays null when its key does not slice to an object. The top and
 * bottom sections are parsed by the nested TopModel and BottomModel, which share the same
 * percent-height rule and default alignment. Click handlers become a list whether the JSON gives
 * one action or several.
 */
package com.jaltetix.jaltetix.compose.domain.model.components

import androidx.compose.ui.graphics.Color
import com.jaltetix.jaltetix.compose.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.domain.model.components.common.AlignContentModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.AvatarModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.BorderModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.CenterModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.ItemGroupModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.PaddingModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.ShadowModel
import com.jaltetix.jaltetix.compose.service.mapper.mapAction
import com.jaltetix.jaltetix.compose.service.util.nullableColor
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.service.util.sliceJsonObject
import org.json.JSONObject

/**
 * Every field except backgroundColor may be null, meaning its key was missing or did not slice to
 * an object.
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
    val onClick: List<Action>?

) : ComponentModel {
    override val type: ComponentType = ComponentType.BasicCardItem

    companion object {
        fun map(jsonObject: JSONObject): BasicCardItemModel {
            val tags: List<String>? = jsonObject.nullableStringList("tags")
            val id: String? = jsonObject.nullableString("id")

            // A null from nullableColor falls back to Color.Transparent, so backgroundColor is
            // never null.
            val backgroundColor = jsonObject.nullableColor("backgroundColor") ?: Color.Transparent
            val margin: PaddingModel? = jsonObject.sliceJsonObject("margin")
                ?.let {
                    PaddingModel.map(it)
                }
            val border: BorderModel? = jsonObject.sliceJsonObject("border")
                ?.let {
                    BorderModel.map(it)
                }
            // The JSON key is dropShadow, while the model field is named shadow.
            val shadow: ShadowModel? = jsonObject.sliceJsonObject("dropShadow")
                ?.let {
                    ShadowModel.map(it)
                }
            val top: TopModel? = jsonObject.sliceJsonObject("top")
                ?.let {
                    TopModel.map(it)
                }
            val center: CenterModel? = jsonObject.sliceJsonObject("center")
                ?.let {
                    CenterModel.map(it)
                }
            val bottom: BottomModel? = jsonObject.sliceJsonObject("bottom")
                ?.let {
                    BottomModel.map(it)
                }
            // "onClick" may hold a single action object or a list of them
            val singleOnClick = jsonObject.sliceJsonObject("onClick")
            // The single-object form is tried first. Only when it yields null is the key read as a
            // list of objects. If that also yields null, onClick stays null rather than becoming
            // an empty list.
            val onClick: List<Action>? = if (singleOnClick != null) {
                listOf(singleOnClick.mapAction())
            } else {
                jsonObject.sliceJSONObjectList("onClick")?.map(JSONObject::mapAction)
            }
            return BasicCardItemModel(
                tags,
                id,
                backgroundColor,
                margin,
                border,
                shadow,
                top,
                center,
                bottom,
                onClick
            )
        }
    }

    /**
     * Top section of the card. alignContent is never null, because a missing key falls back to a
     * default AlignContentModel.
     */
    data class TopModel(
        val weight: Float?,
        val avatar: AvatarModel?,
        val alignContent: AlignContentModel,
        val padding: PaddingModel?
    ) {
        companion object {
            fun map(jsonObject: JSONObject): TopModel {
                // a height given in percent is used as the layout weight
                val height = jsonObject.nullableString("height")
                // Only heights containing '%' give a weight: "30%" becomes 30.0f, while "120" or a
                // missing height gives null. Text such as "abc%" makes toFloat throw
                // NumberFormatException, which aborts the mapping of the whole card.
                val weight = if (height != null && height.contains('%')) {
                    height.replace("%", "").toFloat()
                } else null

                val avatar: AvatarModel? = jsonObject.sliceJsonObject("avatar")
                    ?.let {
                        AvatarModel.map(it)
                    }
                val alignContent: AlignContentModel = jsonObject.sliceJsonObject("alignContent")
                    ?.let {
                        AlignContentModel.map(it)
                    } ?: AlignContentModel()
                val padding: PaddingModel? = jsonObject.sliceJsonObject("padding")
                    ?.let {
                        PaddingModel.map(it)
                    }


                return TopModel(
                    weight,
                    avatar,
                    alignContent,
                    padding
                )
            }
        }
    }

    /**
     * Mirrors TopModel but holds an itemGroup instead of an avatar. The weight and alignment rules
     * are identical, so a change to one usually needs matching in the other.
     */
    data class BottomModel(
        val weight: Float?,
        val itemGroup: ItemGroupModel?,
        val alignContent: AlignContentModel,
        val padding: PaddingModel?
    ) {
        companion object {
            fun map(jsonObject: JSONObject): BottomModel {
                // a height given in percent is used as the layout weight
                val height = jsonObject.nullableString("height")
                // Same conversion as TopModel: "70%" gives 70.0f, and a height without '%' leaves
                // weight null.
                val weight = if (height != null && height.contains('%')) {
                    height.replace("%", "").toFloat()
                } else null

                val itemGroup: ItemGroupModel? = jsonObject.sliceJsonObject("itemGroup")
                    ?.let {
                        ItemGroupModel.map(it)
                    }
                val alignContent: AlignContentModel = jsonObject.sliceJsonObject("alignContent")
                    ?.let {
                        AlignContentModel.map(it)
                    } ?: AlignContentModel()
                val padding: PaddingModel? = jsonObject.sliceJsonObject("padding")
                    ?.let {
                        PaddingModel.map(it)
                    }

                // Padding stays null when absent, unlike alignContent, which always gets a
                // default.
                return BottomModel(
                    weight,
                    itemGroup,
                    alignContent,
                    padding
                )
            }
        }
    }
}
