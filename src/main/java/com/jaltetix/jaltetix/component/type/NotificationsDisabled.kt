/*
 * Shows a banner asking the user to turn notifications on, but only while notifications for the
 * app are disabled and the banner's "key" differs from the last key the user dismissed. The
 * dismissed key is kept in TaDbValue under a fixed name, so a later initFromJson with the same key
 * hides the banner, while a new key value shows it again. Tapping the banner opens the system
 * notification settings for this app; tapping the close icon hides it and stores its key. In every
 * other case the view is set to GONE.
 */
package com.jaltetix.jaltetix.component.type

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.core.app.NotificationManagerCompat

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.database.TaDbValue
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaIcon
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.ComponentController
import com.jaltetix.jaltetix.component.TaFontSize

class NotificationsDisabled(activity: TaRichActivity) : ComponentController(activity,
    LayoutInflater.from(activity).inflate(R.layout.notifications_disabled, null)
) {

    override fun view(): RelativeLayout {
        return super.view() as RelativeLayout
    }

    // Stores the key of the last dismissed notice so it is not shown again.
    private val notificationsDisabledDBKey = "NOTDISDBKY"
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initFromJson(jsonObject: TaKJsonObject) {
        // An empty string is used when no key has been stored yet.
        val key = TaDbValue.getString(notificationsDisabledDBKey) ?: ""
        // True only when the JSON key equals the stored one, e.g. stored "v1" and JSON "v1" gives
        // true and hides the banner; JSON "v2" gives false; a missing JSON key also gives false.
        val notificationsDisabledKey = jsonObject.get("key").getString()?.contentEquals(key) ?: false
        if (!NotificationManagerCompat.from(activity).areNotificationsEnabled() && !notificationsDisabledKey) {

            jsonObject.get("image").getString()?.let {
                view.findViewById<TaImageView>(R.id.image).imageUrl(it)
            }
            jsonObject.get("backgroundColor").getColor()?.let {
                view().setBackgroundColor(it)
            }
            jsonObject.get("title").getString()?.let {
                view.findViewById<TaTextView>(R.id.title).text(it).fontSize(TaFontSize.h3())
            }
            jsonObject.get("message").getString()?.let {
                view.findViewById<TaTextView>(R.id.message).text(it)
            }
            // One color is applied to both the title and the message.
            jsonObject.get("textColor").getColor()?.let {
               view.findViewById<TaTextView>(R.id.title).color(it)
               view.findViewById<TaTextView>(R.id.message).color(it)
            }
            // The whole banner is clickable and opens the per-app notification settings screen,
            // passing this app's package name as the extra.
            view().setOnClickListener {
                val intent = Intent()
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("android.provider.extra.APP_PACKAGE", activity.applicationContext.packageName)
                activity.startActivity(intent)
            }
            // The close icon is drawn at 20 dp in black, independent of textColor.
            view.findViewById<TaImageView>(R.id.cancel_button).apply {
                setImageDrawable(TaIcon.valueOf("icon_close").drawable().sizeDp(20).color(Color.BLACK))
                setOnClickListener {
                    view().visibility = View.GONE
                    // Without a "key" in the JSON nothing is stored, so the banner appears again
                    // the next time it is built while notifications stay off.
                    jsonObject.get("key").getString()?.let {
                        TaDbValue.set(notificationsDisabledDBKey, it)
                    }
                }

            }

        } else {
            // Hidden when notifications are enabled or this key was already dismissed.
            view().visibility = View.GONE
        }

    }
}
