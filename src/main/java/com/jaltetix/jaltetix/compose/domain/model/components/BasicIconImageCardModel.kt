package com.jaltetix.jaltetix.compose.domain.model.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign

import com.jaltetix.jaltetix.compose.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.domain.model.components.common.BadgeModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.BorderModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.IconModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.ImageModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.PaddingModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.ShadowModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.TextModel
import com.jaltetix.jaltetix.compose.service.mapper.mapAction
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.ui.theme.typography

import org.json.JSONObject

/**
 * Basic model containing properties to render card with image or icon.
 *
 * @property id Text which can be used to reference data.
 * @property color Background color of the component. [map] sets it to defaultComponentBackgroundColor.
 * @property title Optional field to render component's title.
 * @property icon Optional field to render icon
 * @property image Optional field to render image
 * @property initials Optional field to render initials.
 * @property badge Optional field to render badge.
 * @property margin Optional field to render margin.
 * @property border Field to render border of the component.
 * @property onClick Optional field to render action to be taken with onClick interaction on component.
 */
data class BasicIconImageCardModel(
    override val tags: List<String>?,
    override val id: String?,
    val color: Color,
    val title: TextModel?,
    val icon: IconModel?,
    val image: ImageModel?,
    val initials: BadgeModel?,
    val badge: BadgeModel?,
    val margin: PaddingModel?,
    val border: BorderModel,
    val shadow: ShadowModel,
    val onClick: List<Action>?
) : ComponentModel {

    /**
     * The type is constant, so every mapped instance reports BasicIconImageCard.
     */
    override val type: ComponentType
        get() = ComponentType.BasicIconImageCard

    companion object {
        fun map(jsonObject: JSONObject): BasicIconImageCardModel {
            // Only tags, id, the title text, icon, image, initials, badge and onClick come from
            // the JSON. The background color, margin of 14, border with corner radius 8 and shadow
            // are always fixed here. The title is always a non-null TextModel, even when "title"
            // is absent; only its content is null then.
            return BasicIconImageCardModel(
                tags = jsonObject.nullableStringList("tags"),
                id = jsonObject.nullableString("id"),
                title = TextModel(
                    content = jsonObject.nullableString("title"),
                    alignment = TextAlign.Center,
                    fontWeight = typography.labelSmall.fontWeight,
                    fontSize = typography.labelSmall.fontSize,
                    fontColor = defaultFontColor,
                    variant = null,
                    maxLines = null,
                    align = null
                ),
                color = defaultComponentBackgroundColor,

                icon = jsonObject.sliceJsonObject("icon")?.let {
                    IconModel.map(it)
                },
                image = jsonObject.nullableString("image")?.let {
                    // "image" is read as a plain source string, not an object. It always gets
                    // width-filling scale and a circular, transparent border.
                    ImageModel(
                        source = it,
                        contentScale = ContentScale.FillWidth,
                        border = BorderModel(
                            cornerRadius = null,
                            cornerShape = "circle",
                            color = Color.Transparent
                        )
                    )
                },
                initials = jsonObject.sliceJsonObject("initials")?.let {
                    // "initials" and "badge" are both parsed as BadgeModel from separate keys.
                    BadgeModel.map(it)
                },
                badge = jsonObject.sliceJsonObject("badge")?.let {
                    BadgeModel.map(it)
                },
                margin = PaddingModel(
                    all = 14
                ),
                border = BorderModel(
                    cornerRadius = 8,
                    color = Color.Transparent
                ),

                shadow = ShadowModel(4,1f),
                onClick = run {
                    val action = jsonObject.sliceJsonObject("onClick")?.let {
                        mapAction(it)
                    }
                    // A single "onClick" object is wrapped in a one-item list. Only when no single
                    // object is read is "onClick" tried as a list of actions. If neither is
                    // present, onClick stays null.
                    if (action != null) listOf(action)
                    else jsonObject.sliceJSONObjectList("onClick")?.map { actionJson ->
                        mapAction(
                            actionJson
                        )
                    }
                }
            )
        }
    }
}
