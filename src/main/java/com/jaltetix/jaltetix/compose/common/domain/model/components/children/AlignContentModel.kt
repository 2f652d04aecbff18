/*
 * Holds the horizontal and vertical alignment for content, parsed from the "x" and "y" strings of
 * a JSON object.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.children

import androidx.compose.ui.Alignment
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.ui.util.toHorizontalAlignment
import com.jaltetix.jaltetix.compose.common.ui.util.toVerticalAlignment
import org.json.JSONObject

data class AlignContentModel(
    val x: Alignment.Horizontal = Alignment.Start,
    val y: Alignment.Vertical = Alignment.CenterVertically,
) {
    companion object {
        fun map(jsonObject: JSONObject): AlignContentModel {
            val x = nullableString(jsonObject, "x")
            val y = nullableString(jsonObject, "y")

            // The nullable strings go straight to the conversion extensions, so those extensions
            // decide what a missing key becomes. The constructor defaults apply only when the
            // model is built directly.
            return AlignContentModel(
                x = x.toHorizontalAlignment(),
                y = y.toVerticalAlignment()
            )
        }
    }
}
