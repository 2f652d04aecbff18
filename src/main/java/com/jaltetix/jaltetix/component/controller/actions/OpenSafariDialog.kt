/*
 * Opens the "url" field of a JSON action in a Custom Tab with an accent-coloured toolbar, or falls
 * back to a plain view intent. It first asks the package manager whether any activity handles
 * ACTION_VIEW for the URI. If one does, the Custom Tab is launched. Otherwise the plain intent is
 * started, and a failure is logged and reported to the user. The TaJsonObject overload delegates
 * here and records analytics afterwards.
 */
package com.jaltetix.jaltetix.component.controller.actions

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action

class OpenSafariDialog : Action() {

    override fun execute(activity: TaRichActivity, jsonObject: TaJsonObject?) {
        jsonObject?.let { taJsonObject ->
            execute(activity, TaKJsonObject(taJsonObject))
            recordAnalytics(taJsonObject, activity)
        }
    }

    override fun execute(activity: TaRichActivity, jsonObject: TaKJsonObject?) {
        jsonObject?.let { taJsonObject ->
            taJsonObject["url"].getString()?.let { urlString ->
                val eventUri = Uri.parse(urlString)
                val intent = Intent(Intent.ACTION_VIEW, eventUri)
                val builder = CustomTabsIntent.Builder()
                val customTabsIntent = builder.setToolbarColor(TaUiColor.color(R.color.colorAccent)).build()

                val resInfoList = activity.packageManager.queryIntentActivities(intent, 0)
                // A non-empty list means at least one installed app claims the URI, so the Custom
                // Tab can open it.
                if (resInfoList.size > 0) {
                    customTabsIntent.launchUrl(activity, eventUri)
                } else {
                    try {
                        activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        // The exception message goes to Crashlytics. A long snackbar tells the
                        // user only if the main fragment has a view; otherwise the user sees
                        // nothing.
                        FirebaseCrashlytics.getInstance().log(e.message.toString())
                        activity.mainFragment.view?.let { view ->
                            Snackbar.make(view, "Browser not supported", Snackbar.LENGTH_LONG).show()
                        }

                    }
                }
            }
        }
    }
}
