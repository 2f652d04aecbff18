/*
 * Turns a section-title JSON object into an immutable model. map reads each key with the nullable
 * helpers and puts a default in place of any absent value. Each entry of the rightButtons array
 * goes through RightButtonItem.map. The type getter ties every instance to
 * ComponentType.SectionTitle.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import com.jaltetix.jaltetix.compose.common.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.IconModel
import com.jaltetix.jaltetix.compose.common.service.mapper.mapAction
import com.jaltetix.jaltetix.compose.common.service.util.nullableColor
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.common.ui.util.getTypography
import org.json.JSONObject

/**
 * Built only through map, so every field gets its fallback from the JSON rules there.
 */
data class SectionTitleModel private constructor(
    override val tags: List<String>?,
    override val id: String?,
    val textStyle: TextStyle,
    val horizontalPadding: Int,
    val color: Color,
    val title: String,
    val rightButtons: List<RightButtonItem>?
) : ComponentModel {
    /**
     * A computed getter rather than a constructor property, so it is left out of the data class's
     * equals, hashCode, copy and toString.
     */
    override val type: ComponentType
        get() = ComponentType.SectionTitle

    /**
     * Unlike the outer model, this constructor is public, so callers can build a button without
     * the JSON defaults.
     */
    data class RightButtonItem(
        val icon: IconModel?,
        val color: Color,
        val onClick: Action?
    ) {
        companion object {
            /**
             * A missing color falls back to Color.Black, while icon and onClick stay null whenever
             * sliceJsonObject returns null for their key.
             */
            fun map(jsonObject: JSONObject) = RightButtonItem(
                icon = sliceJsonObject(jsonObject, "icon")?.let {
                    IconModel.map(it)
                },
                color = jsonObject.nullableColor("color") ?: Color.Black,
                onClick =  sliceJsonObject(jsonObject, "onClick")?.let {
                    // The nested onClick object goes to mapAction, which decides the concrete
                    // Action.
                    mapAction(it)
                }
            )
        }
    }

    companion object {
        /**
         * With no heading the style comes from getTypography on an empty name, no
         * horizontalPadding gives 0, no color gives Color.Black, and no title gives an empty
         * string.
         */
        fun map(jsonObject: JSONObject) = SectionTitleModel(
            tags = jsonObject.nullableStringList("tags"),
            id = jsonObject.nullableString("id"),
            textStyle = jsonObject.nullableString("heading")?.getTypography() ?: "".getTypography(),
            horizontalPadding = jsonObject.nullableInt("horizontalPadding") ?: 0,
            color = jsonObject.nullableColor("color") ?: Color.Black,
            title = jsonObject.nullableString("title") ?: "",
            rightButtons = sliceJSONObjectList(jsonObject, "rightButtons")?.map {
                // Buttons keep the JSON array's order, and a null result from sliceJSONObjectList
                // leaves rightButtons null rather than empty.
                RightButtonItem.map(it)
            }
        )
    }
}
