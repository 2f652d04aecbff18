/*
 * Opens the system contact picker filtered to either email addresses or phone numbers, depending
 * on the JSON "filter" value. The request object is stored on the activity first. The picker is
 * then started for a result tagged with one of the two request codes below, so the two kinds of
 * pick can be told apart.
 */
package com.jaltetix.jaltetix.component.controller.actions

import android.content.Intent
import android.provider.ContactsContract
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.component.controller.TaPermissionChecker

const val SMS_CONTACTS=46449
const val EMAIL_CONTACTS=46448

class ContactDialog : Action() {
    override fun execute(activity: TaRichActivity, jsonObject: TaJsonObject?) {
        jsonObject?.let {
            val kJsonObject=TaKJsonObject(it)
            execute(activity,kJsonObject)
            recordAnalytics(it,activity)
        }
    }

    override fun execute(activity: TaRichActivity, jsonObject: TaKJsonObject?) {
        jsonObject?.let {obj ->
            activity.setContactDialogObject(obj)
            val permissionChecker = TaPermissionChecker(activity)
            // Nothing is launched when READ_CONTACTS is not granted at check time. Any filter
            // other than "email" or "sms" also launches nothing.
            if(permissionChecker.checkPermission(android.Manifest.permission.READ_CONTACTS)) {
                if(obj["filter"].string=="email"){
                    activity.startActivityForResult(Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Email.CONTENT_URI),EMAIL_CONTACTS)
                }else if(obj["filter"].string=="sms"){
                    activity.startActivityForResult(Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI),SMS_CONTACTS)
                }
            }

        }
    }
}
