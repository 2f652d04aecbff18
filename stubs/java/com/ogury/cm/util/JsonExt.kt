// Stand-in for the String.toJsonObject() helper of Ogury's consent-manager utilities (not served):
// parses the text as a JSON object, or gives null when it is absent or not a JSON object.

package com.ogury.cm.util

import org.json.JSONException
import org.json.JSONObject

fun String?.toJsonObject(): JSONObject? {
    if (this == null) return null
    return try {
        JSONObject(this)
    } catch (e: JSONException) {
        null
    }
}
