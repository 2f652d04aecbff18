/*
 * Sends the device's push token to a server URL. It builds a request with the action's "url" and a
 * "formData" object holding "gcm_token", then hands it to a Post action. A token stored in DbMap
 * is reused if it is long enough. Otherwise a token is requested from Firebase Messaging, and it
 * is saved and posted only when that request succeeds.
 */
package com.jaltetix.jaltetix.component.controller.actions

import com.google.firebase.messaging.FirebaseMessaging
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.database.DbMap
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.push.MyFirebaseMessagingService
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.component.controller.actions.http.Post

class RegisterDeviceToken : Action() {
    override fun execute(activity: TaRichActivity, jsonObject: TaJsonObject?) {
        jsonObject?.let {
            recordAnalytics(it, activity)
            val schedule = TaJsonObject().apply {
                put("url",jsonObject!!.getNullableString("url"))
            }
            val formData = TaJsonObject().apply {
                // A stored token is reused; otherwise a new one is fetched from Firebase
                DbMap.get(MyFirebaseMessagingService.DEVICE_UUID)?.let {
                    // A stored value of three characters or fewer is ignored, and a fresh token is
                    // fetched instead.
                    if (it.length>=4){
                        put("gcm_token",it)
                        schedule.put("formData",this)
                        Post().execute(activity,schedule)
                        // The apply lambda is inline, so this return leaves execute itself and
                        // skips the Firebase request below.
                        return
                    }
                }
            }
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener {
                DbMap.put(MyFirebaseMessagingService.DEVICE_UUID,it)
                // The new token is stored first and then passed to onNewToken on a new service
                // instance, before the request is posted.
                MyFirebaseMessagingService().onNewToken(it)
                TaLog.e(javaClass,"newToken received")
                formData.put("gcm_token",it)
                schedule.put("formData",formData)
                Post().execute(activity,schedule)
            }
        }
    }
}
