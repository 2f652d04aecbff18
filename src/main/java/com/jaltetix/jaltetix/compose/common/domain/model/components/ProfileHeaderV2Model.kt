/*
 * Builds a profile header component model from a JSON object, turning each optional key into a
 * typed field. The outer companion map reads the top-level keys and passes nested objects and
 * arrays to the map functions of BadgeModel and of the nested ChipItem, EmailButton, CallButton
 * and RightNavButton types, so the whole tree is parsed top-down in one pass. Missing strings
 * become empty, missing colors fall back to fixed defaults, and missing nested objects stay null.
 * The header and ChipItem have private constructors, so other code builds them through map.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import androidx.compose.ui.graphics.Color
import com.jaltetix.jaltetix.compose.common.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.BadgeModel
import com.jaltetix.jaltetix.compose.common.service.mapper.mapAction
import com.jaltetix.jaltetix.compose.common.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.common.service.util.nullableColor
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject

/**
 * Only title and color are non-null; every other field is null when its key is absent or cannot be
 * read.
 */
data class ProfileHeaderV2Model private constructor(
    override val tags: List<String>?,
    override val id: String?,
    val imageUrl: String?,
    val color: Color,
    val initials: BadgeModel?,
    val title: String,
    val chipGroup: List<ChipItem>?,
    val emailButton: EmailButton?,
    val callButton: CallButton?,
    val rightNavButton: List<RightNavButton>?

) : ComponentModel {

    companion object {
        /**
         * JSON keys differ from some property names: "image" fills imageUrl and "rightNavButtons"
         * fills rightNavButton, so renaming either side needs care.
         */
        fun map(jsonObject: JSONObject): ProfileHeaderV2Model {
            val tags: List<String>? = jsonObject.nullableStringList("tags")
            val id: String? = jsonObject.nullableString("id")
            val imageUrl: String? = jsonObject.nullableString("image")
            val title: String = jsonObject.nullableString("title") ?: ""
            // A header with no "color" key is given Color.White rather than null.
            val color: Color = jsonObject.nullableColor("color") ?: Color.White
            val initials: BadgeModel? = jsonObject.sliceJsonObject("initials")?.let { BadgeModel.map(it) }
            // Each chip object is mapped in array order, so chips keep the order the JSON gives
            // them.
            val chipGroup: List<ChipItem>? = jsonObject.sliceJSONObjectList("chipGroup")?.map { ChipItem.map(it) }
            val emailButton: EmailButton? = jsonObject.sliceJsonObject("emailButton")?.let { EmailButton.map(it) }
            val callButton: CallButton? = jsonObject.sliceJsonObject("callButton")?.let { CallButton.map(it) }
            val rightNavButton: List<RightNavButton>? = jsonObject.sliceJSONObjectList("rightNavButtons")?.map { RightNavButton.map(it) }

            return ProfileHeaderV2Model(
                tags = tags,
                id = id,
                imageUrl = imageUrl,
                title = title,
                color = color,
                initials = initials,
                chipGroup = chipGroup,
                emailButton = emailButton,
                callButton = callButton,
                rightNavButton = rightNavButton,
            )
        }
    }

    /**
     * Declared in the body rather than the constructor, so it is fixed for every instance and left
     * out of the generated equals, hashCode and copy.
     */
    override val type: ComponentType = ComponentType.ProfileHeaderV2

    /**
     * Unlike EmailButton, the click here is not turned into an Action; the raw JSON is kept for
     * whoever handles the click.
     */
    data class CallButton(
        val disabled: Boolean = false,
        val onClick: OnClick?
    ){

        /**
         * Keeps the whole onClick object alongside the controller read from it, so keys other than
         * "controller" stay available.
         */
        data class OnClick(
            val controller: String?,
            val jsonObject: JSONObject
        ){
            companion object{
                fun map(jsonObject: JSONObject): OnClick{
                    val controller: String? = jsonObject.nullableString("controller")
                    return OnClick(controller, jsonObject)
                }
            }
        }

        companion object{
            fun map(jsonObject: JSONObject): CallButton{
                // An absent "disabled" key leaves the button enabled.
                val disabled: Boolean = jsonObject.nullableBoolean("disabled") ?: false
                val onClick: OnClick? = jsonObject.sliceJsonObject("onClick")?.let { OnClick.map(it) }
                return CallButton(
                    disabled = disabled,
                    onClick = onClick,
                )
            }
        }
    }

    data class EmailButton(
        val disabled: Boolean = false,
        val onClick: Action?
    ) {
        companion object{
            fun map(jsonObject: JSONObject): EmailButton{
                val disabled: Boolean = jsonObject.nullableBoolean("disabled") ?: false
                // The onClick object is turned into an Action by the shared mapAction, unlike the
                // CallButton and RightNavButton clicks, which keep raw JSON.
                val onClick: Action? = jsonObject.sliceJsonObject("onClick")?.let { mapAction(it) }
                return EmailButton(
                    disabled, onClick
                )
            }
        }
    }

    /**
     * onClick is stored as the sliced JSONObject without further parsing, and title defaults to an
     * empty string when missing.
     */
    data class RightNavButton(
        val title: String,
        val icon: Icon?,
        val onClick: JSONObject?
    ) {

        companion object{
            fun map(jsonObject: JSONObject): RightNavButton{
                val title: String = jsonObject.nullableString("title") ?: ""
                val icon: Icon? =  jsonObject.sliceJsonObject("icon")?.let { Icon.map(it) }
                val onClick: JSONObject? = jsonObject.sliceJsonObject("onClick")
                return RightNavButton(
                    title = title,
                    icon = icon,
                    onClick = onClick
                )
            }
        }

        /**
         * Both icon fields are non-null; a missing "material" or "symbol" becomes an empty string,
         * so callers must check for empty rather than null.
         */
        data class Icon(
            val material: String,
            val symbol: String,
        ) {
            companion object{
                fun map(jsonObject: JSONObject): Icon{
                    val material: String = jsonObject.nullableString("material") ?: ""
                    val symbol: String =  jsonObject.nullableString("symbol") ?: ""
                    return Icon(
                        material,
                        symbol
                    )
                }
            }
        }
    }

    /**
     * Chips default to white text on a transparent background, so a chip with only "text" shows no
     * fill behind it.
     */
    data class ChipItem private constructor(
        val text: String,
        val color: Color,
        val backgroundColor: Color,
    ) {
        companion object{
            fun map(jsonObject: JSONObject): ChipItem{
                val text: String = jsonObject.nullableString("text") ?: ""
                val color: Color = jsonObject.nullableColor("color") ?: Color.White
                val backgroundColor: Color =  jsonObject.nullableColor("backgroundColor") ?: Color.Transparent
                return ChipItem(
                    text,
                    color,
                    backgroundColor
                )
            }
        }
    }
}
