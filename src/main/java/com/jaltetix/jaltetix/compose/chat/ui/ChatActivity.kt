/*
 * Hosts a chat screen. It reads a URL from the launching intent, builds a ChatNavigationGraph tied
 * to this activity, and shows either the graph's start screen or an error screen when no URL was
 * passed. Resume, stop and permission results are passed on to the graph, and cached ads are reset
 * on destroy. The graph must exist before any of these callbacks run, because navGraph is
 * lateinit.
 */
package com.jaltetix.jaltetix.compose.chat.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import com.jaltetix.jaltetix.MainActivity
import com.jaltetix.jaltetix.compose.chat.service.ChatAdManager
import com.jaltetix.jaltetix.compose.chat.ui.nav.ChatNavigationGraph
import com.jaltetix.jaltetix.compose.chat.ui.theme.ChatTheme
import com.jaltetix.jaltetix.compose.common.ui.components.common.CommonErrorScreen
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(AppCompatActivity::class)
class ChatActivity : Hilt_ChatActivity() {
    @Inject
    lateinit var adManager: ChatAdManager

    /**
     * Assigned first thing in onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navGraph: ChatNavigationGraph

    /**
     * Null when the intent has no CHAT_CONTENT_KEY extra, which selects the error screen.
     */
    private var chatUrl: String? = null

    companion object {
        /**
         * Both request codes are matched in onRequestPermissionsResult to pick the follow-up
         * action.
         */
        const val REQUEST_CODE_PERMISSIONS = 123
        const val REQUEST_CODE_CAMERA = 321
        const val CHAT_CONTENT_KEY = "CHAT_CONTENT_KEY"
    }

    // Declare launchers as class properties
    lateinit var cameraLauncher: ActivityResultLauncher<Uri>
    lateinit var photoPicker: ActivityResultLauncher<PickVisualMediaRequest>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        chatUrl = intent.getStringExtra(CHAT_CONTENT_KEY)
        // Must come before the launcher fields are read and before setContent, since both read
        // from navGraph.
        navGraph = ChatNavigationGraph(this)

        // Initialize the launchers
        cameraLauncher = navGraph.cameraLauncher
        photoPicker = navGraph.photoPicker

        navGraph.requestImagesAndVideo(true)

        enableEdgeToEdge()
        setContent {
            ChatTheme {
                // Start renders when the extra was present; the run branch is reached only when
                // chatUrl is null.
                chatUrl?.let {
                    navGraph.Start(url = it)
                } ?: run {
                    CommonErrorScreen(
                        errorText = "Something went wrong. \nWe couldn't load your chat.",
                        vectorIcon = Icons.Default.Error
                    )
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        navGraph.onStop()
    }

    override fun finish() {
        // Redirect to MainActivity if current task is root (no other stack)
        if (this.isTaskRoot) {
            val intent = Intent(
                this,
                MainActivity::class.java
            ).apply {
                // Do not use the flags
                flags = 0
            }
            // Started before super.finish, so the task still has an activity once this one closes.
            startActivity(intent)
        }
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        adManager.resetCachedAds()
    }

    override fun onResume() {
        super.onResume()
        navGraph.onResume()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Check if all permissions are granted
        val allPermissionsGranted = grantResults.isNotEmpty() &&
            grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        if (!allPermissionsGranted) return // Exit if any permission is denied
        // Any other request code is ignored.
        when (requestCode) {
            REQUEST_CODE_PERMISSIONS -> navGraph.onPermissionGranted()
            REQUEST_CODE_CAMERA -> navGraph.launchCamera()
            else -> {}
        }
    }
}
