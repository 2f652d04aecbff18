/*
 * Builds a dual-avatar model from JSON: an optional weight taken from a percentage width, plus
 * primary, secondary and floating avatars. Each avatar is mapped by its AvatarModel mapper only
 * when its object is present and is left null otherwise.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.children

import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject

import org.json.JSONObject

data class DualAvatarModel(
    val weight: Float?,
    val primary: AvatarModel?,
    val secondary: AvatarModel?,
    val floatingAvatar: AvatarModel.FloatingAvatarModel?
) {
    companion object {
        fun map(jsonObject: JSONObject): DualAvatarModel {

            var weight: Float? = null

            // Only a percentage width given as a string sets the weight
            if (nullableInt(jsonObject, "width") == null) {
                // For example "50%" gives a weight of 50f, while "120" as a string has no '%' and
                // leaves weight null. toFloat throws NumberFormatException on text like "abc%".
                nullableString(jsonObject, "width")
                    ?.takeIf { it.contains('%') }
                    ?.replace("%", "")
                    ?.toFloat()
                    ?.let {
                        weight = it
                    }
            }

            val primaryAvatarJsonObject = sliceJsonObject(jsonObject, "primaryAvatar")
            val primaryAvatar = primaryAvatarJsonObject?.let { AvatarModel.map(it) }

            val secondaryAvatarJsonObject = sliceJsonObject(jsonObject, "secondaryAvatar")
            val secondaryAvatar = secondaryAvatarJsonObject?.let { AvatarModel.map(it) }

            val floatingAvatarJsonObject = sliceJsonObject(jsonObject, "floatingAvatar")
            val floatingAvatar = floatingAvatarJsonObject
                ?.let {
                    AvatarModel.FloatingAvatarModel.map(it)
                }

            return DualAvatarModel(
                weight = weight,
                primary = primaryAvatar,
                secondary = secondaryAvatar,
                floatingAvatar = floatingAvatar
            )
        }
    }
}
