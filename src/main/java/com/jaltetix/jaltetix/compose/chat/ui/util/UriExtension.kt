/*
 * Extension helpers on Uri that derive display details from media: a trailing numeric path
 * segment, a video's formatted duration, whether a content row's MIME type is video, and a file
 * extension. The duration, video and extension helpers catch failures and return a fallback
 * ("--:--", false or null). A separate helper creates an empty temp JPEG in external cache and
 * returns a FileProvider URI for it.
 */
package com.jaltetix.jaltetix.compose.chat.ui.util

import android.content.ContentResolver
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File

fun Uri.getFileName(): String? {
    // Matches a slash followed by digits at the very end of the path, and the match keeps the
    // slash: "/media/42" gives "/42", while a path without trailing digits gives null.
    return this.path?.let { Regex("\\/(\\d+)\$").find(it) }?.value
}

fun Uri.getVideoDuration(context: Context): String {
    var timeString = "--:--"
    try {
        val mediaMetadataRetriever = MediaMetadataRetriever()
        val duration = try {
            mediaMetadataRetriever.setDataSource(context, this)
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        } finally {
            // Release runs even when setDataSource throws; that exception then reaches the outer
            // catch.
            mediaMetadataRetriever.release()
        }
        // Duration is in milliseconds: "3725000" gives 3725 s, so 1 h, 2 min, 5 s and "01:02:05";
        // "65000" gives "01:05". A missing or non-numeric value keeps the placeholder.
        duration?.toLongOrNull()?.let { duration ->
            val totalSeconds = duration / 1000
            val hours = totalSeconds / 3600
            val minutes = (totalSeconds % 3600) / 60
            val seconds = totalSeconds % 60
            timeString = if (hours > 0) {
                "%02d:%02d:%02d".format(hours, minutes, seconds)
            } else {
                "%02d:%02d".format(minutes, seconds)
            }
        }
    } catch (exception: RuntimeException) {
        // Unreadable media keeps the placeholder duration
    }
    return timeString
}

fun Uri.isVideo(context: Context):Boolean {
    // A null cursor skips the block below and yields false.
    val cursor = context.contentResolver.query(
        this,
        arrayOf(MediaStore.Images.Media.MIME_TYPE),
        null,
        null,
        null
    )
    try {
        cursor?.use {
            val column =
                it.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE)
            if (it.moveToFirst()) {
                val mimeType = it.getString(column) ?: return false
                return mimeType.startsWith("video")
            }
        }
    } catch (exception: IllegalArgumentException) {
        // Missing mime type column: treat as not a video
    }
    return false
}

fun Uri.getFileType(context: Context): String? {
    return try {
        // Content URIs map the resolver's MIME type to an extension; any other scheme takes the
        // extension from the path as a file URL.
        if (this.scheme.equals(ContentResolver.SCHEME_CONTENT)) {
            MimeTypeMap.getSingleton()
                ?.getExtensionFromMimeType(context.contentResolver.getType(this))
        } else {
            path?.let {
                MimeTypeMap.getFileExtensionFromUrl(
                    Uri.fromFile(
                        File(it)
                    ).toString()
                )
            }
        }
    } catch (e: Exception) {
        null
    }
}


fun createTempFileUri(context: Context): Uri {
    val tempFile =
        File.createTempFile("image_${System.currentTimeMillis()}", ".jpeg", context.externalCacheDir)
    val authority = "${context.packageName}.provider"
    // Throws unless a FileProvider with this authority covers the cache directory.
    return FileProvider.getUriForFile(context, authority, tempFile)
}
