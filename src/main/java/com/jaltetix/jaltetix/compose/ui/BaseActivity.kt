/*
 * Hosts the Compose UI. It takes a page URL from the launching intent and passes it to
 * RootNavigationGraph's Start inside JalteTixTheme. Hilt fills adManager during super.onCreate, so
 * it is ready before the rest of onCreate runs.
 */
package com.jaltetix.jaltetix.compose.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import com.jaltetix.jaltetix.compose.service.AdManager
import com.jaltetix.jaltetix.compose.ui.nav.RootNavigationGraph
import com.jaltetix.jaltetix.compose.ui.theme.JalteTixTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class BaseActivity : Hilt_BaseActivity() {
    @Inject
    lateinit var adManager: AdManager

    private lateinit var pageUrl: String
    lateinit var taRichActivityResultLauncher: ActivityResultLauncher<Intent>


    companion object {
        // Intent extra key that launchers set to choose the starting page.
        const val ARGUMENT_KEY_BASE_ACTIVITY_PAGE_URL = "ARGUMENT_KEY_BASE_ACTIVITY_PAGE_URL"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The graph is built once, outside setContent, so recomposition reuses one instance. Its
        // launcher is exposed through the public field.
        val rootGraph = RootNavigationGraph(this)
        this.taRichActivityResultLauncher = rootGraph.taRichActivityResultLauncher
        // A missing extra becomes an empty string, not null.
        pageUrl = intent.getStringExtra(ARGUMENT_KEY_BASE_ACTIVITY_PAGE_URL) ?: ""

        enableEdgeToEdge()
        setContent {
            JalteTixTheme {
                rootGraph.Start(pageUrl)
            }
        }
    }
}
