/*
 * Builds alert dialog data from a JSON payload: AlertDialogItem.map reads the nested "alertDialog"
 * object and turns each entry of its "buttons" list into an AlertDialogButtonItem through that
 * class's own map. If the "alertDialog" object is absent, title and message become empty strings
 * and buttons is null.
 */
package com.jaltetix.jaltetix.compose.ui.components.common

import com.jaltetix.jaltetix.compose.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.service.util.sliceJsonObject

import org.json.JSONObject

data class AlertDialogItem(
    val title: String,
    val message: String,
    val buttons: List<AlertDialogButtonItem>?,
) {
    companion object {
        fun map(
            jsonObject: JSONObject
        ): AlertDialogItem {
            val alertDialog = jsonObject.sliceJsonObject("alertDialog")
            val title = alertDialog?.nullableString("title") ?: ""
            val message = alertDialog?.nullableString("message") ?: ""
            // Buttons can be null, which is distinct from an empty list, so callers must handle
            // both cases.
            val buttons = alertDialog?.sliceJSONObjectList("buttons")?.map { AlertDialogButtonItem.map(it) }

            return AlertDialogItem(
                title,
                message,
                buttons
            )
        }
    }

    /**
     * The destructive default only matters when this class is constructed directly, because map
     * always passes an explicit value.
     */
    data class AlertDialogButtonItem(
        val name: String,
        val destructive: Boolean = false,
        val controller: String,
        val url: String,
        val onClick: JSONObject,
        val cancel: Boolean
    ) {
        companion object {
            fun map(
                jsonObject: JSONObject
            ): AlertDialogButtonItem {

                // Absent string keys fall back to empty strings and absent booleans fall back to
                // false, so every field of the button gets a non-null value.
                val name = jsonObject.nullableString("name") ?: ""
                val destructive = jsonObject.nullableBoolean("destructive") ?: false
                val controller = jsonObject.nullableString("controller") ?: ""
                val url = jsonObject.nullableString("url") ?: ""
                val cancel = jsonObject.nullableBoolean("cancel") ?: false

                // The whole button JSON is kept as the click action
                return AlertDialogButtonItem(
                    name,
                    destructive,
                    controller,
                    url,
                    jsonObject,
                    cancel
                )
            }
        }
    }
}
