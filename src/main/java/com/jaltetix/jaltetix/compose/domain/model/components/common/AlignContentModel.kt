/*
 * Turns the "x" and "y" strings of a JSON object into a Compose horizontal and vertical alignment
 * pair, using extension converters.
 */
package com.jaltetix.jaltetix.compose.domain.model.components.common

import androidx.compose.ui.Alignment
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.ui.util.toHorizontalAlignment
import com.jaltetix.jaltetix.compose.ui.util.toVerticalAlignment
import org.json.JSONObject

data class AlignContentModel(

    val x: Alignment.Horizontal = Alignment.Start, val y: Alignment.Vertical =
        Alignment.CenterVertically
) {
    companion object {
        fun map(jsonObject: JSONObject): AlignContentModel {
            val x = jsonObject.nullableString("x")
            val y = jsonObject.nullableString("y")
            // Both converters always run, so the constructor defaults of Start and
            // CenterVertically apply only when the model is built directly.
            return AlignContentModel(x.toHorizontalAlignment(), y.toVerticalAlignment())
        }
    }

}
