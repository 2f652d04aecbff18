/*
 * Creates empty image or video files, named with a timestamp, in the app's external cache
 * directory and returns FileProvider content URIs for them. Each public function first creates the
 * file and then requests its URI under the authority of the package name plus ".provider". That
 * authority must match a provider declared for the app.
 */
package com.jaltetix.jaltetix.compose.common.ui.util

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private fun createImageFile(context: Context, fileExtension: String): File {
    val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
    val imageName = "JALTETIX_IMAGE_$timestamp"
    val storageDir = context.externalCacheDir
    // createTempFile appends random digits to the prefix, so two files created in the same second
    // still get distinct names. If externalCacheDir is null, it falls back to the system temp
    // directory.
    return File
        .createTempFile(imageName, ".$fileExtension", storageDir)
}

private fun createVideoFile(context: Context): File {
    val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
    val videoName = "JALTETIX_VIDEO_$timestamp"
    val storageDir = context.externalCacheDir
    return File.createTempFile(videoName, ".mp4", storageDir)
}

/**
 * The dot is added here, so callers pass the extension bare, as in "png".
 */
fun createTempImageUri(context: Context, fileExtension: String = "jpg"): Uri {
    val tempImageFile = createImageFile(context, fileExtension)
    return FileProvider.getUriForFile(
        context,
        context.packageName + ".provider",
        tempImageFile
    )
}

fun createTempVideoUri(context: Context): Uri {
    val tempVideoFile = createVideoFile(context)
    return FileProvider.getUriForFile(
        context,
        context.packageName + ".provider",
        tempVideoFile
    )
}
