/*
 * Opens BaseActivity with a page URL placed under the extra key
 * ARGUMENT_KEY_BASE_ACTIVITY_PAGE_URL. Each execute overload reads "url" from its own JSON type
 * and falls back to an empty string when the params or key are missing. A null activity starts
 * nothing. executeOnCloseAllWindows instead ignores blank URLs and opens the page as a fresh task,
 * then finishes the caller. getInstance returns a new Window on every call.
 */
package com.jaltetix.jaltetix.compose

import android.content.Intent
import androidx.activity.ComponentActivity
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import com.jaltetix.jaltetix.compose.common.domain.model.ErrorItemModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import java.io.Serializable
import org.json.JSONObject

class Window: Action() {

    override fun execute(activity: TaRichActivity?, params: TaKJsonObject?) {
        if(activity!=null){
            activity.startActivity(
                Intent(activity, BaseActivity::class.java).putExtra("ARGUMENT_KEY_BASE_ACTIVITY_PAGE_URL", params?.get("url")?.string ?: "")
            )
        }
    }

    override fun execute(activity: TaRichActivity?, params: TaJsonObject?) {
        if(activity!=null){
            activity.startActivity(
                Intent(activity, BaseActivity::class.java).putExtra("ARGUMENT_KEY_BASE_ACTIVITY_PAGE_URL", params?.getString("url","")?: "")
            )
        }
    }

    override fun execute(
        activity: ComponentActivity?,
        jsonObject: JSONObject?,
        navigateTo: ((JSONObject) -> Unit)?,
        onError: ((ErrorItemModel) -> Unit)?,
        isLoading: ((Boolean) -> Unit)?
    ) {
        // The base handling gets all callbacks; this override itself never calls navigateTo,
        // onError or isLoading.
        super.execute(activity, jsonObject, navigateTo, onError, isLoading)
        val url = jsonObject?.nullableString("url") ?: ""
        activity?.startActivity(
            Intent(activity, BaseActivity::class.java).putExtra("ARGUMENT_KEY_BASE_ACTIVITY_PAGE_URL", url)
        )

    }

    // opens the page in a new task, clearing all other windows
    fun executeOnCloseAllWindows(activity: TaRichActivity?, params: TaJsonObject?)
    {
        params?.let { data ->
            val url = data.getString("url","")
            // Unlike the execute overloads, an empty or whitespace URL stops here, so no activity
            // starts and the caller stays open.
            if(!url.isNullOrBlank()) {
                val intent = Intent(
                    activity,
                    BaseActivity::class.java
                ).putExtra("ARGUMENT_KEY_BASE_ACTIVITY_PAGE_URL", url)
                // Together these flags clear the task's existing activities, so Back cannot return
                // to earlier windows.
                intent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
                activity?.startActivity(intent)
                activity?.finish()
            }
        }
    }

    companion object {
        fun getInstance():Window {
            return Window()
        }
    }
}
