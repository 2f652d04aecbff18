/*
 * Sends this device's push token to the server as a POST request that shows no loader and is not
 * root navigation. execute reads a stored token from DbMap. If the token is usable, it wraps it as
 * gcm_token in a formData object on this action's jsonObject and hands off to HttpRequestAction's
 * execute. Otherwise it asks FirebaseMessaging for a token asynchronously, stores it, passes it to
 * onNewToken, and sends the same request from the success listener.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.jaltetix.jaltetix.app.database.DbMap
import com.jaltetix.jaltetix.app.push.MyFirebaseMessagingService
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import com.jaltetix.jaltetix.compose.common.domain.model.ErrorItemModel
import org.json.JSONException
import org.json.JSONObject

data class RegisterDeviceTokenAction(override val jsonObject: JSONObject, override val url: String?) :
    HttpRequestAction() {
    override val isRootNavigation = false
    override val showLoading = false
    override var method = HttpRequestMethod.POST

    override fun execute(
        activity: BaseActivity,
        runAction: (JSONObject) -> Unit,
        setError: (ErrorItemModel) -> Unit,
        setLoading: (Boolean) -> Unit
    ) {
        try {
            val action = this
            val formData = JSONObject()

            val uuid = DbMap.get(MyFirebaseMessagingService.DEVICE_UUID)
            // Values shorter than four characters, including an empty string, count as missing, so
            // "abc" triggers a fresh token fetch.
            if (uuid != null && uuid.length >= 4) {
                formData.putOpt("gcm_token", uuid)
                // putOpt replaces any earlier formData on the shared jsonObject, so running this
                // again sends only the latest token.
                jsonObject.putOpt("formData", formData)
                super.execute(activity, runAction, setError, setLoading)
            } else {
                // No stored token yet: fetch one from Firebase before sending the request
                FirebaseMessaging.getInstance().token
                    .addOnSuccessListener { newToken ->
                        DbMap.put(MyFirebaseMessagingService.DEVICE_UUID, newToken)
                        MyFirebaseMessagingService().onNewToken(newToken)

                        Log.e(action::class.java.toString(), "newToken $newToken")
                        formData.putOpt("gcm_token", newToken)
                        jsonObject.putOpt("formData", formData)
                        // The request is sent only from the success listener, so if the token task
                        // fails, no request is made and no callback runs.
                        super.execute(activity, runAction, setError, setLoading)
                    }
            }
        } catch (e: JSONException) {
            // Only a JSONException thrown synchronously lands here; code in the listener runs
            // later, outside this try.
            FirebaseCrashlytics.getInstance().log("Error registering device token: ${e.message}")
        }
    }
}
