/*
 * Maps a heading's JSON fields to what the label needs: text, a single-state color list, a Gravity
 * constant and a style resource.
 */
package com.jaltetix.jaltetix.component.type

import android.content.res.ColorStateList
import android.view.Gravity
import androidx.lifecycle.ViewModel
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.TaUiColor
import org.json.JSONObject

class HeadingViewModel(private val jsonObject: JSONObject): ViewModel() {

    /**
     * optString returns an empty string when "text" is missing.
     */
    fun getText(): String = jsonObject.optString("text")

    fun getTextColor(): ColorStateList {
        val color = jsonObject.optString("color", "#000000")
        // The one-entry list applies the color for the enabled state; a missing "color" gives
        // black.
        return ColorStateList(arrayOf(intArrayOf(android.R.attr.state_enabled)), intArrayOf(TaUiColor.color(color))
        )
    }

    fun getTextAlignment(): Int {
        // Any other value, including a missing key, aligns left.
        return when(jsonObject.optString("textAlign")) {
            "center" -> Gravity.CENTER
            "right" -> Gravity.RIGHT
            else -> Gravity.LEFT
        }
    }

    /**
     * getString throws JSONException when "type" is missing; any value other than "h2" or "h3"
     * gives Heading1.
     */
    fun getStyle(): Int =
        when(jsonObject.getString("type")) {
            "h2" -> R.style.Heading2
            "h3" -> R.style.Heading3
            else -> R.style.Heading1
        }
}
