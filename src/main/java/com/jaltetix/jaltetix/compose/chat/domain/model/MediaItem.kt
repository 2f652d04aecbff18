package com.jaltetix.jaltetix.compose.chat.domain.model

import android.content.Context
import android.net.Uri
import coil3.request.ImageRequest
import coil3.video.VideoFrameDecoder
import com.jaltetix.jaltetix.compose.chat.ui.util.getFileName
import com.jaltetix.jaltetix.compose.chat.ui.util.getFileType
import com.jaltetix.jaltetix.compose.chat.ui.util.getVideoDuration
import com.jaltetix.jaltetix.compose.chat.ui.util.isVideo

/**
 * A photo or video picked for sending. fileType is the file extension ("jpeg", "png", "mp4"),
 * duration the formatted length of a video, and imageRequest loads its preview (a video's frame).
 */
data class MediaItem(
    val uri: Uri,
    val fileName: String?,
    val fileType: String?,
    val duration: String?,
    val imageRequest: ImageRequest,
    private val video: Boolean
) {
    fun isVideo(): Boolean = video

    companion object {
        fun fromUri(uri: Uri, context: Context): MediaItem {
            val video = uri.isVideo(context)
            val request = ImageRequest.Builder(context).data(uri)
            if (video) request.decoderFactory(VideoFrameDecoder.Factory())
            return MediaItem(
                uri = uri,
                fileName = uri.getFileName(),
                fileType = uri.getFileType(context),
                duration = if (video) uri.getVideoDuration(context) else null,
                imageRequest = request.build(),
                video = video
            )
        }
    }
}
