/*
 * Turns a JSON payload into an alert dialog model. map reads the nested "alertDialog" object,
 * fills in the title and message, and hands each entry of its "buttons" list to
 * AlertDialogButtonItem.map. Missing strings become empty and missing flags become false, so the
 * button list is the only field that can be null.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.common

import com.jaltetix.jaltetix.compose.common.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject

data class AlertDialogItem(
    val title: String,
    val message: String,
    val buttons: List<AlertDialogButtonItem>?
) {

    companion object {
        fun map(jsonObject: JSONObject): AlertDialogItem {
            val alertDialogJson = jsonObject.sliceJsonObject("alertDialog")

            // If "alertDialog" is absent, the result has title "", message "" and null buttons
            // instead of failing.
            val title =
                alertDialogJson?.let { it.nullableString("title") }
                    ?: ""
            val message =
                alertDialogJson?.let { it.nullableString("message") }
                    ?: ""
            // This is null, not empty, when the dialog or its "buttons" list is missing.
            val buttons =
                alertDialogJson?.let { it.sliceJSONObjectList("buttons") }
                    ?.map { AlertDialogButtonItem.map(it) }

            return AlertDialogItem(
                title, message, buttons
            )
        }
    }

    data class AlertDialogButtonItem(
        val name: String,
        val destructive: Boolean = false,
        val controller: String,
        val url: String,
        val onClick: JSONObject,
        val cancel: Boolean
        ) {

        companion object {
            fun map(jsonObject: JSONObject): AlertDialogButtonItem {
                // Absent keys fall back to "" for strings and false for both flags, so a bare {}
                // gives an unnamed button that is neither destructive nor cancel.
                val name = jsonObject.nullableString("name") ?: ""
                val destructive = jsonObject.nullableBoolean("destructive") ?: false
                val controller = jsonObject.nullableString("controller") ?: ""
                val url = jsonObject.nullableString("url") ?: ""
                val cancel = jsonObject.nullableBoolean("cancel") ?: false

                // onClick keeps the whole button object, so later handling can read keys beyond
                // the ones parsed here.
                return AlertDialogButtonItem(
                    name = name,
                    destructive = destructive,
                    controller = controller,
                    url = url,
                    onClick = jsonObject,
                    cancel = cancel,
                )
            }
        }
        }
    }
