/*
 * Shows the view model's player inside an embedded media3 PlayerView and ties playback to whether
 * this page is the current one. The view is also told about host lifecycle pause and resume
 * events, which arrive through the lifecycle parameter.
 */
package com.jaltetix.jaltetix.compose.gallery.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.media3.ui.PlayerView

@Composable
fun VideoPlayer(
    viewModel: VideoPlayerViewModel,
    isCurrentPage: Boolean,
    lifecycle: Lifecycle.Event
) {

    // Keyed on isCurrentPage, so this runs on first composition and again only when the flag
    // flips. A page that starts off-screen is paused right away.
    LaunchedEffect(isCurrentPage) {
        if (isCurrentPage) {
            viewModel.playVideo()
        } else {
            viewModel.pauseVideo()
        }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The factory binds the player and sets the controls once. The update block runs on later
        // recompositions with the latest lifecycle value.
        AndroidView(
            factory = { context ->
                PlayerView(context).apply {
                    player = viewModel.player
                    setShowNextButton(false)
                    setShowPreviousButton(false)
                    setShowBuffering(PlayerView.SHOW_BUFFERING_ALWAYS)
                }
            },
            modifier = Modifier.fillMaxSize(),
            update = {
                when (lifecycle) {
                    Lifecycle.Event.ON_PAUSE -> {
                        it.onPause()
                        // On pause, both the view and the player are paused.
                        it.player?.pause()
                    }

                    Lifecycle.Event.ON_RESUME -> {
                        // Resuming only resumes the view; in this code, playback restarts only
                        // through playVideo in the effect above.
                        it.onResume()
                    }

                    else -> Unit
                }
            }
        )
    }
}
