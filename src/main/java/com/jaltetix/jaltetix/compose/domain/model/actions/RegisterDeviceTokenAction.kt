/*
 * Sends a POST that registers this device's push token. It reuses the token stored in DbMap under
 * DEVICE_UUID or, when that token is missing, asks Firebase Messaging for a new one first. The
 * token goes into a new formData object under gcm_token, and that object is attached to the
 * action's own jsonObject before HttpRequestAction's execute is invoked. On the fetch path the
 * request is sent later, from the success listener, after execute has already returned.
 */
package com.jaltetix.jaltetix.compose.domain.model.actions

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.jaltetix.jaltetix.app.database.DbMap
import com.jaltetix.jaltetix.app.push.MyFirebaseMessagingService
import com.jaltetix.jaltetix.compose.domain.model.common.ErrorItemModel
import com.jaltetix.jaltetix.compose.ui.BaseActivity
import org.json.JSONException
import org.json.JSONObject

data class RegisterDeviceTokenAction(
    override val jsonObject: JSONObject,
    override val url: String?,
) : HttpRequestAction() {
    override var method = HttpRequestMethod.POST
    override val showLoading = false
    override val isRootNavigation = false

    override fun execute(
        activity: BaseActivity,
        runAction: (action: JSONObject) -> Unit,
        setError: (message: ErrorItemModel?) -> Unit,
        setLoading: (value: Boolean) -> Unit,
    ) {
        try {
            val formData = JSONObject()

            val uuid = DbMap.get(MyFirebaseMessagingService.DEVICE_UUID)
            // A stored token shorter than 4 characters is treated as missing
            if (uuid == null || uuid.length < 4) {
                val task = FirebaseMessaging.getInstance().token
                // Only a success listener is attached, and everything in this block runs
                // asynchronously, so the surrounding catch does not cover it.
                task.addOnSuccessListener {
                    val gcmRegId = it

                    // The token is stored first so that later calls take the else branch and send
                    // the cached token directly.
                    DbMap.put(MyFirebaseMessagingService.DEVICE_UUID, gcmRegId)
                    MyFirebaseMessagingService().onNewToken(gcmRegId)

                    Log.e(javaClass.toString(), "newToken received")
                    formData.putOpt("gcm_token", gcmRegId)

                    jsonObject.putOpt("formData", formData)

                    super.execute(activity, runAction, setError, setLoading)
                }
            } else {
                formData.putOpt("gcm_token", uuid)

                jsonObject.putOpt("formData", formData)

                super.execute(activity, runAction, setError, setLoading)
            }
        } catch (e: JSONException) {
            FirebaseCrashlytics.getInstance().log("Error registering device token: ${e.message}")
        }
    }
}
