/*
 * Turns a banner's JSON description into an immutable model, filling in theme defaults and a
 * generated id wherever the JSON leaves a value out.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import androidx.compose.ui.graphics.Color
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.IconModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableColor
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import org.json.JSONObject
import java.util.UUID

data class BannerModel(
    override val tags: List<String>?,
    override val id: String,
    val text: String?,
    val textColor: Color,
    val backgroundColor: Color,
    val icon: IconModel?,
) : ComponentModel {

    companion object {
        /**
         * Text color is read from the "color" key, not "textColor". When "id" yields null, a
         * random UUID is used, so mapping the same id-less JSON twice gives two unequal models.
         * The icon is mapped only when the "icon" slice is non-null.
         */
        fun map(jsonObject: JSONObject): BannerModel {
            return BannerModel(
                tags = jsonObject.nullableStringList("tags"),
                id = jsonObject.nullableString("id") ?: UUID.randomUUID().toString(),
                text = jsonObject.nullableString("text"),
                textColor = jsonObject.nullableColor("color") ?: defaultFontColor,
                backgroundColor = jsonObject.nullableColor("backgroundColor")
                    ?: defaultComponentBackgroundColor,
                icon = jsonObject.sliceJsonObject("icon")
                    ?.let { IconModel.map(it) }
            )
        }
    }

    /**
     * This is declared in the body, so type is left out of the data class's equals, hashCode, copy
     * and toString.
     */
    override val type: ComponentType = ComponentType.Banner
}
