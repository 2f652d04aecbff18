/*
 * Converts a profile header JSON object into a ProfileHeaderV2Model. The outer map reads the
 * top-level keys and passes each nested object or array to the map function of the matching type:
 * chips, right nav buttons, email and call buttons, BadgeModel or mapAction. Each map reads only
 * the slice it is given, so the types share no state and need no call order. A missing title or
 * other required text becomes an empty string, a missing color gets a fixed default, and a missing
 * nested part becomes null.
 */
package com.jaltetix.jaltetix.compose.domain.model.components

import androidx.compose.ui.graphics.Color
import com.jaltetix.jaltetix.compose.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.domain.model.components.common.BadgeModel
import com.jaltetix.jaltetix.compose.service.mapper.mapAction
import com.jaltetix.jaltetix.compose.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.service.util.nullableColor
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.service.util.sliceJsonObject
import org.json.JSONObject

data class ProfileHeaderV2Model(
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
): ComponentModel {

    /**
     * This value is the same for every instance and is never read from the JSON, unlike tags and
     * id.
     */
    override val type: ComponentType = ComponentType.ProfileHeaderV2

    companion object {

        fun map(jsonObject: JSONObject): ProfileHeaderV2Model {
            val tags = jsonObject.nullableStringList("tags")
            val id = jsonObject.nullableString("id")
            val imageUrl = jsonObject.nullableString("image")
            val title = jsonObject.nullableString("title").orEmpty()
            // When the color key is absent or null, the header falls back to white.
            val color = jsonObject.nullableColor("color") ?: Color.White
            val initials = jsonObject.sliceJsonObject("initials")?.let { BadgeModel.map(it) }
            val chipGroup = jsonObject.sliceJSONObjectList("chipGroup")?.map { ChipItem.map(it) }
            val emailButton = jsonObject.sliceJsonObject("emailButton")?.let { EmailButton.map(it) }
            val callButton = jsonObject.sliceJsonObject("callButton")?.let { CallButton.map(it) }
            // The JSON key is plural while the property is singular. A missing array gives null,
            // not an empty list.
            val rightNavButton = jsonObject.sliceJSONObjectList("rightNavButtons")?.map { RightNavButton.map(it) }

            // The arguments are positional. Because id and imageUrl are both String?, swapping
            // them in the constructor would still compile and would silently exchange their
            // values.
            return ProfileHeaderV2Model(tags, id, imageUrl, color, initials, title, chipGroup, emailButton, callButton, rightNavButton)
        }

    }


    /**
     * When a chip gives no colors, its text defaults to white and its background defaults to
     * transparent.
     */
    data class ChipItem(
        val text: String,
        val color: Color,
        val backgroundColor: Color
    ) {

        companion object {

            fun map(jsonObject: JSONObject): ChipItem {
                val text = jsonObject.nullableString("text").orEmpty()
                val color = jsonObject.nullableColor("color") ?: Color.White
                val backgroundColor = jsonObject.nullableColor("backgroundColor") ?: Color.Transparent
                return ChipItem(text, color, backgroundColor)
            }
        }

    }


    /**
     * Here onClick stays a raw JSONObject, while EmailButton turns its onClick into an Action.
     * Reading the click payload is left to whoever uses it.
     */
    data class RightNavButton(
        val title: String,
        val icon: Icon?,
        val onClick: JSONObject?
    ) {

        companion object {

            fun map(jsonObject: JSONObject): RightNavButton {
                val title = jsonObject.nullableString("title").orEmpty()
                val icon = jsonObject.sliceJsonObject("icon")?.let { Icon.map(it) }
                val onClick = jsonObject.sliceJsonObject("onClick")

                return RightNavButton(title, icon, onClick)

            }
        }
        /**
         * When the icon object exists but lacks a key, the field is an empty string. The icon is
         * null only when the parent has no icon key.
         */
        data class Icon(
            val material: String,
            val symbol: String
        ) {

            companion object {
                fun map(jsonObject: JSONObject): Icon {
                    val material = jsonObject.nullableString("material").orEmpty()
                    val symbol = jsonObject.nullableString("symbol").orEmpty()
                    return Icon(material, symbol)
                }
            }
        }
    }

    /**
     * The default disabled value applies only to direct constructor calls. The map function always
     * passes an explicit value, which is false when the key is missing.
     */
    data class EmailButton(
        val disabled: Boolean = false,
        val onClick: Action?
    ) {

        companion object {

            fun map(jsonObject: JSONObject): EmailButton {
                val disabled = jsonObject.nullableBoolean("disabled") ?: false
                val onClick = jsonObject.sliceJsonObject("onClick")?.let { mapAction(it) }

                return EmailButton(disabled, onClick)
            }
        }
    }

    data class CallButton(
        val disabled: Boolean = false,
        val onClick: OnClick?,
    ) {

        companion object {

            fun map(jsonObject: JSONObject): CallButton {
                val disabled = jsonObject.nullableBoolean("disabled") ?: false
                val onClick = jsonObject.sliceJsonObject("onClick")?.let { OnClick.map(it) }

                return CallButton(disabled, onClick)
            }

        }

        /**
         * The whole onClick object is stored along with the extracted controller, so its other
         * keys stay available. The controller is null when its key is absent.
         */
        data class OnClick(
            val controller: String?,
            val jsonObject: JSONObject
        ) {
            companion object {
                fun map(jsonObject: JSONObject): OnClick {
                    val controller = jsonObject.nullableString("controller")
                    return OnClick(controller, jsonObject)
                }
            }
        }


    }

}
