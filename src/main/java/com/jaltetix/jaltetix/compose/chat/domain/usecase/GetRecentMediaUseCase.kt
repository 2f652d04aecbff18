/*
 * Fetches the device's most recent images and videos from MediaStore, newest first by date added,
 * and builds a MediaItem from each row's content URI. Only row IDs are read; everything else about
 * an item comes from MediaItem.fromUri.
 */
package com.jaltetix.jaltetix.compose.chat.domain.usecase

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import com.jaltetix.jaltetix.compose.chat.domain.model.MediaItem

class GetRecentMediaUseCase(private val context: Context) {
    suspend operator fun invoke(): List<MediaItem> {
        val contentResolver = context.contentResolver
        val mediaItems = mutableListOf<MediaItem>()

        val uri = MediaStore.Files.getContentUri("external")
        val projection = arrayOf(MediaStore.Files.FileColumns._ID)
        val selection =
            "${MediaStore.Files.FileColumns.MEDIA_TYPE}=${MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE} OR ${MediaStore.Files.FileColumns.MEDIA_TYPE}=${MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO}"
        val sortOrder = "${MediaStore.Files.FileColumns.DATE_ADDED} DESC"

        // A null cursor leaves the list empty. The cursor is closed by use even if building an
        // item throws.
        contentResolver.query(uri, projection, selection, null, sortOrder)?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)

            // The limit stops the loop at 20 items however many rows match, so the result holds 0
            // to 20 items in date-added order.
            while (cursor.moveToNext() && mediaItems.size < MAX_RECENT_MEDIA) {
                val id = cursor.getLong(idColumn)
                val mediaUri =
                    ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id)

                mediaItems.add(MediaItem.fromUri(mediaUri, context))
            }
        }

        return mediaItems
    }

    private companion object {
        const val MAX_RECENT_MEDIA = 20
    }
}
