/*
 * Queues a URL download through the system DownloadManager into the public Downloads folder and
 * reports the outcome with a toast. The request is built and enqueued on the IO dispatcher, and
 * the success toast runs afterward in the caller's context. A SecurityException shows a failure
 * toast and, on API 29 or lower, asks for write-storage permission when it is not yet granted.
 */
package com.jaltetix.jaltetix.compose.gallery.domain.usecase

import android.Manifest
import android.app.DownloadManager
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.compose.base.ui.util.getActivity
import com.jaltetix.jaltetix.compose.common.ui.util.currentTime

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveImageUseCase @Inject constructor(
    private val downloadManager: DownloadManager
) {
    /**
     * Saves to Downloads/JalteTix/ plus currentTime() plus fileExtension, which should carry its
     * dot, as GalleryItemType.extension does.
     */
    suspend operator fun invoke(url: String, fileExtension: String){
        // Only SecurityException is handled, so other exceptions from building or enqueuing the
        // request reach the caller.
        try {
            withContext(Dispatchers.IO) {
                val fileName = currentTime()
                val uri = Uri.parse(url)
                val request = DownloadManager.Request(uri)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_DOWNLOADS, DOWNLOAD_FOLDER_NAME + fileName + fileExtension
                    )

                // The returned download id is discarded, and the transfer continues in the system
                // service after this call returns.
                downloadManager.enqueue(request)
            }
            Toast.makeText(App.context(), DOWNLOAD_STARTED_MESSAGE, Toast.LENGTH_SHORT).show()
        } catch (e: SecurityException) {
            Toast.makeText(App.context(), "App does not have permission to download", Toast.LENGTH_SHORT).show()
            // Q is API 29, so newer versions skip the permission request.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                if (ContextCompat.checkSelfPermission(
                        App.context(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // When getActivity returns null, the safe call means no permission request is
                    // made. The request code is 0.
                    App.context().getActivity()?.requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 0
                    )
                }
            }
        }
    }

    private companion object {
        const val DOWNLOAD_FOLDER_NAME = "JalteTix/"
        const val DOWNLOAD_STARTED_MESSAGE = "Download Started"
    }
}
