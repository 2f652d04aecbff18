/*
 * Reads an optional string extra from the launching intent, converts it with GalleryModel::map,
 * and keeps the result in content. It then turns on edge-to-edge drawing and sets a themed Compose
 * tree that passes content to the gallery navigation graph.
 */
package com.jaltetix.jaltetix.compose.gallery.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.jaltetix.jaltetix.compose.common.ui.theme.JalteTixTheme
import com.jaltetix.jaltetix.compose.gallery.domain.model.GalleryModel
import com.jaltetix.jaltetix.compose.gallery.ui.nav.GalleryNavigationGraph
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class GalleryActivity : Hilt_GalleryActivity() {

    companion object {
        const val GALLERY_CONTENT_KEY = "GALLERY_CONTENT_KEY"
    }

    private var content: GalleryModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is missing, map is never called and content stays null, so Start receives
        // null.
        content = intent.getStringExtra(GALLERY_CONTENT_KEY)?.let(GalleryModel::map)
        enableEdgeToEdge()
        setContent {
            JalteTixTheme {
                GalleryNavigationGraph(this).Start(content)
            }
        }
    }
}
