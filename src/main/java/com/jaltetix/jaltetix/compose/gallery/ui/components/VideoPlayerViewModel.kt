/*
 * Wraps an injected Media3 Player: it is prepared when the ViewModel is created, initializePlayer
 * replaces its media with one item parsed from a URL, play and pause are passed straight through,
 * and the player is released when the ViewModel is cleared.
 */
package com.jaltetix.jaltetix.compose.gallery.ui.components

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class VideoPlayerViewModel @Inject constructor(
    val player: Player
) : ViewModel() {

    init {
        player.prepare()
    }

    fun initializePlayer(url: String) {
        loadVideo(url)
    }

    fun pauseVideo() {
        player.pause()
    }

    fun playVideo() {
        player.play()
    }

    private fun loadVideo(url: String) {
        val media = MediaItem.fromUri(Uri.parse(url))
        // setMediaItem replaces the whole current playlist with this single item.
        player.setMediaItem(media)
    }

    override fun onCleared() {
        super.onCleared()
        // After release the player cannot be reused.
        player.release()
    }
}
