/*
 * Builds a FieldHeaderModel from JSON, reading only the tags, id, showDivider flag and header
 * text. Styling is fixed rather than read: the text is start-aligned, medium weight, one line,
 * sized from typography.labelSmall and coloured with formColor. The margin is always the same
 * PaddingModel with top 14 and bottom 6.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.TextModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.ui.theme.formColor
import com.jaltetix.jaltetix.compose.common.ui.theme.typography

import org.json.JSONObject

data class FieldHeaderModel(override val tags: List<String>?, override val id: String?, val showDivider: Boolean, val text: TextModel?, val margin: PaddingModel?) : ComponentModel {
    override val type = ComponentType.FieldHeader

    companion object {
        fun map(jsonObject: JSONObject): FieldHeaderModel {
            val tags = jsonObject.nullableStringList("tags")
            val id = jsonObject.nullableString("id")
            // The divider is shown unless showDivider reads as false, so leaving the key out gives
            // true.
            val showDivider = jsonObject.nullableBoolean("showDivider") ?: true
            val text = jsonObject.nullableString("text")
            val textModel = TextModel(
                value = text,
                textAlign = TextAlign.Start,
                fontSize = typography.labelSmall.fontSize,
                fontWeight = FontWeight.Medium,
                color = formColor,
                maxLines = 1
            )
            // Any margin key in the JSON is ignored, and the sides not named here keep
            // PaddingModel's own defaults.
            val padding = PaddingModel(
                top = 14,
                bottom = 6,
            )

            return FieldHeaderModel(tags, id, showDivider, textModel, padding)
        }
    }
}
