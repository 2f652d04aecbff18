/*
 * Shows a location from the action JSON in a maps app by building a maps.google.com query URL and
 * starting ACTION_VIEW. A missing location and a device with no app to handle the intent each lead
 * to a toast instead.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import org.json.JSONObject

data class OpenMapAction(
    override val jsonObject: JSONObject
) : Action() {
    override val isRootNavigation = false

    fun execute(activity: BaseActivity) {
        try {
            // The location is encoded, spaces and commas apart, so "&" or "#" cannot split the query.
            val url = jsonObject.nullableString("location")
            if (url != null) {
                // For example, "Main St & 5th, NY" becomes q=Main St %26 5th, NY.
                val gmmIntentUri = "http://maps.google.com/maps?q=${Uri.encode(url, " ,")}"
                val mapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(gmmIntentUri))
                activity.startActivity(mapIntent)
            } else {
                Toast.makeText(App.context(), "Could not find location", Toast.LENGTH_SHORT).show()
            }
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(App.context(), "Could not open the Maps", Toast.LENGTH_SHORT).show()
        }
    }
}
