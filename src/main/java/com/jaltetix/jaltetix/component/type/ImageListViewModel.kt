/*
 * Thin wrapper over the component's JSON: nextPageUrl comes back as an empty string when absent,
 * and images as null when missing or not an array.
 */
package com.jaltetix.jaltetix.component.type

import androidx.lifecycle.ViewModel
import org.json.JSONArray
import org.json.JSONObject

class ImageListViewModel(private val jsonObject: JSONObject) : ViewModel() {
    fun getNextPageUrl(): String {
        return jsonObject.optString("nextPageUrl")
    }
    fun getImages(): JSONArray? {
        return jsonObject.optJSONArray("images")
    }
    fun getJObject(): JSONObject {
        return jsonObject
    }
}
