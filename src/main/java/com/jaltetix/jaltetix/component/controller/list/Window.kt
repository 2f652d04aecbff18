/*
 * Opens ListScreen for the "url" and "commentsUrl" strings in an action's JSON and passes the
 * "disableCacheRender" flag along. Every overload records analytics first. The ComponentActivity
 * path launches through a BaseActivity result launcher. The TaRichActivity paths use
 * startActivityForResult with request code 1. When both urls are present, two screens are launched
 * in turn, url first.
 */
package com.jaltetix.jaltetix.component.controller.list

import androidx.activity.ComponentActivity
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import com.jaltetix.jaltetix.compose.common.domain.model.ErrorItemModel
import com.jaltetix.jaltetix.screen.ListScreen
import org.json.JSONObject

class Window : Action() {
    override fun execute(
        activity: ComponentActivity,
        jsonObject: JSONObject?,
        navigateTo: ((JSONObject) -> Unit)?,
        onError: ((ErrorItemModel) -> Unit)?,
        isLoading: ((Boolean) -> Unit)?
    ) {
        // The base action runs before anything here is launched.
        super.execute(activity, jsonObject, navigateTo, onError, isLoading)
        val taJsonObject = TaJsonObject(jsonObject)
        // This stays null for a null jsonObject, so nothing is launched, while analytics still go
        // through the taJsonObject wrapper.
        val kJsonObject:TaKJsonObject? = jsonObject?.let { TaKJsonObject(it) }
        recordAnalytics(taJsonObject , activity)
        kJsonObject?.run {
            get("url").string?.let { url ->
                if (activity is BaseActivity) {
                    // This is reached only when the activity is a BaseActivity; any other
                    // ComponentActivity gets analytics but no screen.
                    val intent = ListScreen.intent(url, get("disableCacheRender").boolValue)
                    activity.taRichActivityResultLauncher.launch(intent)
                }
            }

            get("commentsUrl").string?.let { url ->
                if (activity is BaseActivity) {
                    val intent = ListScreen.intent(url, get("disableCacheRender").boolValue)
                    activity.taRichActivityResultLauncher.launch(intent)
                }
            }
        }
    }

    override fun execute(activity: TaRichActivity, jsonObject: TaJsonObject?) {
        jsonObject?.run {
            execute(activity, TaKJsonObject(this))
        } ?: run {
            // A null input falls back to an empty TaKJsonObject, so the delegate still records
            // analytics but finds no url to open.
            execute(activity, TaKJsonObject())
        }
    }


    override fun execute(activity: TaRichActivity, jsonObject: TaKJsonObject?) {
        recordAnalytics(jsonObject , activity)
        jsonObject?.run {
            get("url").string?.let { url ->
                val intent = ListScreen.intent(url, get("disableCacheRender").boolValue)
                // Both launches use request code 1, so a result cannot be matched to url or
                // commentsUrl by its code.
                activity.startActivityForResult(intent, 1)
            }
            get("commentsUrl").string?.let { url ->
                val intent = ListScreen.intent(url, get("disableCacheRender").boolValue)
                activity.startActivityForResult(intent, 1)
            }
        }
    }


    override fun execute(activity: TaRichActivity, jsonObject: TaJsonObject, teamHomeUrl: String) {
        recordAnalytics(jsonObject , activity)
        // Unlike the other overloads, this one does not check for a url; a null "url" is passed
        // straight to ListScreen.intent together with teamHomeUrl.
        val intent = ListScreen.intent(
            jsonObject.getNullableString("url"),
            teamHomeUrl,
            jsonObject.getNullableBoolean("disableCacheRender")
        )
        activity.startActivityForResult(intent, 1)
    }

}
