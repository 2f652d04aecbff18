/*
 * Extension helpers on Uri that ask a ContentResolver for a file's display name, extension, size
 * and MIME type, render a PDF's first page to a bitmap, read a video's duration, and create a
 * FileProvider uri for a temp JPEG. Size flows from getFormattedSize through both getSize
 * overloads, which try the OpenableColumns.SIZE cursor column, then an AssetFileDescriptor length,
 * then a ParcelFileDescriptor stat size. Duration flows from getVideoDuration, on the IO
 * dispatcher, to getVideoDurationMicros. Several helpers catch failures and return null, 0.0,
 * false or a placeholder string.
 */
package com.jaltetix.jaltetix.compose.common.ui.util

import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.database.CursorIndexOutOfBoundsException
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileNotFoundException
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Uri에서 Cursor를 이용해 파일 명을 받아옵니다.
 *
 * @param context
 * @return 파일 명
 */
fun Uri.getFileName(context: Context): String? {
    val cursor = context.contentResolver.query(this, null, null, null, null)
    cursor?.run {
        val nameIndex = getColumnIndex(OpenableColumns.DISPLAY_NAME)
        cursor.moveToFirst()
        // The result of moveToFirst is ignored, so an empty cursor makes getString throw
        // CursorIndexOutOfBoundsException, which yields null.
        val title = try { getString(nameIndex) } catch (ex: CursorIndexOutOfBoundsException) { null }
        cursor.close()
        // Only the last extension is removed, so "report.v2.pdf" becomes "report.v2". A name
        // without a dot is returned whole. When query returns null, the fallback's last path
        // segment keeps its extension.
        return title?.substringBeforeLast(".")
    } ?: return this.path?.substringAfterLast("/")
}

/**
 * Uri에서 파일 확장자를 받아옵니다.
 *
 * @param context
 * @return 확장자 문자열
 */
fun Uri.getFileType(context: Context): String? {
    return try {
        // For content uris the extension is looked up from the resolver's MIME type, e.g.
        // "image/png" gives "png". Otherwise it is parsed from the path text.
        val extension = if (scheme == ContentResolver.SCHEME_CONTENT) {
            MimeTypeMap.getSingleton()?.getExtensionFromMimeType(context.contentResolver.getType(this))
        } else {
            path
                ?.let { MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(it)).toString()) }
        }
        extension
    } catch (e: Exception) { null }
}

/**
 * Uri에서 파일 용량을 수치로 받아옵니다.
 *
 * @param context
 * @return 수치(단위:MB)
 */
fun Uri.getSize(context: Context): Double {
    return getSize(context.contentResolver)
}

fun Uri.getSize(contentResolver: ContentResolver): Double {
    try {
        val cursor = contentResolver.query(this, null, null, null, null)
        if (cursor != null) cursor.use {
            val sizeIndex: Int = cursor.getColumnIndex(OpenableColumns.SIZE)
            cursor.moveToFirst()
            // Dividing by 1000 twice gives decimal megabytes, so 2,500,000 bytes becomes 2.5.
            val size: Double = cursor.getDouble(sizeIndex) / 1000.0 / 1000.0
            cursor.close()
            return size
        }
    } catch (e: CursorIndexOutOfBoundsException) {}
    var assetFileDescriptor: AssetFileDescriptor? = null
    try {
        assetFileDescriptor = contentResolver.openAssetFileDescriptor(this, "r")
        // A negative length, meaning unknown, or a null descriptor is reported as 1.0.
        val size: Double = assetFileDescriptor?.length?.takeIf { it >= 0 }?.div(1000.0)?.div(1000.0) ?: 1.0
        assetFileDescriptor?.close()
        return size
    } catch (e: FileNotFoundException) {
        // Only FileNotFoundException reaches this fallback. Any failure here returns 0.0.
        try {
            val fd: ParcelFileDescriptor = contentResolver.openFileDescriptor(this, "r") ?: throw Exception()
            val size: Double = fd.statSize.toDouble() / 1000.0 / 1000.0
            fd.close()
            return size
        } catch (e: Exception) {
            return 0.0
        }
    }
}

fun Uri.getFormattedSize(context: Context): String {
    val megaByteUnit = 1000.0
    val size = getSize(context)
    // Sizes of 1 MB or more print in MB. Smaller ones are scaled to KB, so 0.5 gives "500.0KB".
    return if (size >= 1) {
        val rawString = size.toString()
        // Building the BigDecimal from the Double's string rounds its printed decimal form half-up
        // to one place, so 2.345 gives "2.3MB".
        val bigDecimal = BigDecimal(rawString).setScale(1, RoundingMode.HALF_UP)
        "${bigDecimal}MB"
    } else {
        val rawString = (megaByteUnit * size).toString()
        val bigDecimal = BigDecimal(rawString).setScale(1, RoundingMode.HALF_UP)
        "${bigDecimal}KB"
    }
}

/**
 * Uri에서 pdf 파일의 썸네일을 받아옵니다.
 *
 * @param context
 * @return 첫 페이지 비트맵
 */
fun Uri.getPdfThumbnail(context: Context): Bitmap? {
    return try {
        context.contentResolver
            ?.openFileDescriptor(this, "r")
            ?.use { parcelFileDescriptor ->
                val pdfRenderer = PdfRenderer(parcelFileDescriptor)
                try {
                    // Only page 0 is rendered, into an ARGB_8888 bitmap sized to the page's width
                    // and height. The page is closed before the renderer, and use closes the
                    // descriptor last. Any exception, such as a non-PDF file, yields null.
                    val rendererPage: PdfRenderer.Page = pdfRenderer.openPage(0)
                    val bitmap = try {
                        val rendererPageWidth = rendererPage.width
                        val rendererPageHeight = rendererPage.height
                        val bitmap = Bitmap.createBitmap(
                            rendererPageWidth,
                            rendererPageHeight,
                            Bitmap.Config.ARGB_8888
                        )
                        // Pdf page is rendered on Bitmap
                        rendererPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        bitmap
                    } finally {
                        // Close the current page
                        rendererPage.close()
                    }
                    // Return the bitmap
                    bitmap
                } finally {
                    pdfRenderer.close()
                }
            }
    } catch (ex: Exception) { null }
}

/**
 * Create file URI for a temp image file.
 */
fun createTempFileUri(context: Context) : Uri {
    // If externalCacheDir is null, createTempFile falls back to the default temp directory.
    val imagePath = File.createTempFile(
        "image_${System.currentTimeMillis()}", ".jpeg", context.externalCacheDir
    )
    // The authority must match a FileProvider declared as packageName + ".provider", or
    // getUriForFile throws.
    return FileProvider.getUriForFile(context, context.packageName + ".provider", imagePath)
}

suspend fun Uri.getVideoDuration(context: Context): String {
    return withContext(Dispatchers.IO) {
        return@withContext try {

            // Microseconds divided by 1000 give milliseconds. For 3,725,000 ms the result is 1 h,
            // 2 min, 5 s, printed as "01:02:05". Under an hour only "MM:SS" is shown.
            val durationMillis = getVideoDurationMicros(context)?.div(1000)
            if (durationMillis != null) {
                val hours: Long = (durationMillis / 1000) / 3600
                val minute: Long = ((durationMillis / 1000) / 60) % 60
                val seconds: Long = (durationMillis / 1000) % 60

                if (hours > 0) {
                    String.format("%02d:%02d:%02d", hours, minute, seconds)
                } else {
                    String.format("%02d:%02d", minute, seconds)
                }
            } else { "--:--" }
        } catch (exception: RuntimeException) {
            "--:--"
        }
    }
}

fun Uri.getVideoDurationMicros(context: Context): Long? {
    return try {
        val metaRetriever = MediaMetadataRetriever()
        val duration = try {
            metaRetriever.setDataSource(context, this)
            metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        } finally {
            // release runs even when setDataSource throws. That RuntimeException is then turned
            // into null by the outer catch.
            metaRetriever.release()
        }
        // The duration metadata is a millisecond string, and multiplying by 1000 gives
        // microseconds. A non-numeric value yields null.
        duration?.toLongOrNull()?.times(1000)
    } catch (e: RuntimeException) {
        null
    }
}

fun Uri.isVideo(context: Context): Boolean {

    val projection = arrayOf(MediaStore.Files.FileColumns.MIME_TYPE)
    val selection = null
    val selectionArgs = null
    val sortOrder: String? = null
    val cursor = context.contentResolver.query(this, projection, selection, selectionArgs, sortOrder)
    try {
        cursor?.use {
            // A provider without a mime_type column throws IllegalArgumentException here, which is
            // caught and gives false. An empty cursor, a null cursor or a null MIME type also
            // gives false.
            val columnIndex = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE)
            if (it.moveToFirst()) {
                val mimeType = it.getString(columnIndex)
                return mimeType?.startsWith("video") ?: false
            }
        }
    } catch (e: IllegalArgumentException) {}
    return false
}
