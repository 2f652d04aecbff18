/*
 * Trampoline activity that receives a view intent and forwards it to BaseActivity, always with the
 * launch page URL and, when the intent carries data, a deep-link URL rewritten to point at a .json
 * resource, then finishes itself.
 */
package com.jaltetix.jaltetix.compose.base.ui

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import androidx.activity.ComponentActivity
import com.jaltetix.jaltetix.compose.base.ui.nav.RootNavigationGraph
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class DeeplinkingActivity : Hilt_DeeplinkingActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var url : String? = null
        if (intent?.action == Intent.ACTION_VIEW && intent.data != null) {
            url = intent.data?.toString()
        }
        val intent = Intent(this@DeeplinkingActivity, BaseActivity::class.java)
            .putExtra("ARGUMENT_KEY_BASE_ACTIVITY_PAGE_URL", RootNavigationGraph.LAUNCH_URL)
        url?.let {
            intent.putExtra("ARGUMENT_KEY_BASE_ACTIVITY_DEEPLINK_URL", formatJsonUrl(it))
        }
        startActivity(intent)
        finish()
    }

    /**
     * Examples: "a/b" becomes "a/b.json", "a/b?x=1" becomes "a/b.json?x=1", and a URL that already
     * contains ".json" anywhere is returned unchanged. On API 24 and later the string is also
     * HTML-decoded, after <em> tags have been turned into underscores.
     */
    private fun formatJsonUrl(url: String): String {
        val formattedUrl = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(
                url.replace("<em>", "_").replace("</em>", "_"),
                Html.FROM_HTML_MODE_COMPACT
            ).toString()
        } else {
            url.replace("<em>", "_").replace("</em>", "_")
        }
        if (formattedUrl.contains(JSON_URL_IDENTIFIER)) return formattedUrl

        // With limit 2 only the first '?' splits the URL, so the query part keeps any later '?'
        // characters.
        val splitUrl = formattedUrl.split(DELIMITER, limit = 2)

        if (splitUrl.size == 1) {
            return "$formattedUrl$JSON_URL_IDENTIFIER"
        }

        val pathSegment = splitUrl.first()
        val querySegment = splitUrl.getOrNull(1) ?: ""
        return "$pathSegment$JSON_URL_IDENTIFIER?$querySegment"
    }

    companion object {
        private const val JSON_URL_IDENTIFIER = ".json"
        private const val DELIMITER = '?'
    }
}
