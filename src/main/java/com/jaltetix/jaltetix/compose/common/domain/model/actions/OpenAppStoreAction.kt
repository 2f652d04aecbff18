package com.jaltetix.jaltetix.compose.common.domain.model.actions

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import org.json.JSONObject

data class OpenAppStoreAction(
    override val jsonObject: JSONObject
) : Action() {
    override val isRootNavigation = false

    fun execute(activity: BaseActivity) {
        try {
            val uri: Uri = Uri.parse("market://details?id=" + activity.packageName)
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            // NO_HISTORY drops the store screen from the back stack as soon as the user leaves it.
            goToMarket.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            )
            try {
                activity.startActivity(goToMarket)
            } catch (e: ActivityNotFoundException) {
                // No store app installed: open the store page in a browser instead
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + activity.packageName)
                    )
                )
            }
        } catch (e: ActivityNotFoundException) {
            // This is reached only when the web-page fallback also finds no activity. androidUrl
            // may be absent, which leaves intent null.
            val url = jsonObject.nullableString("androidUrl")

            val intent =
                url?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }

            // ?.exported == true counts a null result as false. A null intent, an intent no
            // activity resolves, or one that resolves to a non-exported activity all end in the
            // toast.
            if (intent != null && intent.resolveActivityInfo(activity.packageManager, 0)?.exported == true) {
                activity.startActivity(intent)
            } else {
                Toast.makeText(
                    App.context(),
                    "Could not open the Play Store",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
