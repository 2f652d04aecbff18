/*
 * Wraps a footer JSON object and re-reads each value on every access, so later changes to the
 * object show through.
 */
package com.jaltetix.jaltetix.component.type

import androidx.lifecycle.ViewModel
import org.json.JSONObject

class FooterViewModel(private val jsonObject: JSONObject) : ViewModel() {

    val text : String
        get() = jsonObject.optString("text")

    /**
     * optString returns an empty string for a missing key rather than null, despite the nullable
     * type.
     */
    val textAlign : String?
        get() = jsonObject.optString("textAlign")

    val color : String?
        get() = jsonObject.optString("color")

    val icon : JSONObject?
        get() = jsonObject.optJSONObject("icon")

}
