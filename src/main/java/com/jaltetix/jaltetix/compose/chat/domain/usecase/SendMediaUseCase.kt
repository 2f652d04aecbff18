/*
 * Sends one picked image or video into a chat room in three stages: a size check against the
 * upload limit, a direct upload of the file to storage under a signature fetched from the
 * repository, and a form post that tells the chat endpoint where the file now lives. Images are
 * copied to a temp file, corrected for EXIF orientation and re-encoded before upload. Videos are
 * uploaded unchanged, and then a thumbnail is taken from them and uploaded under a second
 * signature. Every failure becomes a false flag with a user-facing message; only coroutine
 * cancellation is rethrown.
 */
package com.jaltetix.jaltetix.compose.chat.domain.usecase

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.media.MediaMetadataRetriever
import android.os.Build
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import com.amazonaws.util.IOUtils
import com.jaltetix.core.common.helper.UploadProgressListener
import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.compose.chat.domain.model.MediaItem
import com.jaltetix.jaltetix.compose.chat.domain.model.UploadData
import com.jaltetix.jaltetix.compose.chat.domain.model.UploadSignature
import com.jaltetix.jaltetix.compose.chat.service.mapper.mapToUploadSignature
import com.jaltetix.jaltetix.compose.common.ui.util.currentTime
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Needs a ContentResolver to read the picked URI and a Context for MediaMetadataRetriever; all
 * network work goes through the repository.
 */
class SendMediaUseCase @Inject constructor(
    private val repository: Repository,
    private val contentResolver: ContentResolver,
    private val context: Context
) {
    /**
     * Returns a success flag and a message for the user. The steps run in a fixed order: size
     * check, signature, upload, then post; each later step needs the earlier step's result.
     */
    suspend operator fun invoke(
        uploadUrl: String,
        roomId: String,
        media: MediaItem,
        uploadParams: UploadData.UploadParams,
        updateProgress: (Float) -> Unit
    ): Pair<Boolean, String> {

        return try {
            // handle too large file
            val type = if (media.isVideo()) "Video" else "Image"
            // The descriptor may be null; the size then falls back to 1 MB below.
            val descriptor = contentResolver.openAssetFileDescriptor(media.uri, "r")
            // Size is truncated to whole megabytes: 5,500,000 bytes gives 5370 KB and then 5 MB,
            // so a 10.9 MB file counts as 10.
            val fileSizeInBytes = descriptor?.length
                ?.let { it / 1024 / 1024 }
                ?: 1L
            // A missing limit counts as 1 MB. Since the check uses >=, a 10 MB limit rejects a
            // file of exactly 10 MB and accepts one of 9.99 MB.
            val maxFileSize = uploadParams.fileSizeLimit?.toLong() ?: 1L
            // Closed before the early return so the descriptor is not left open when the size is
            // too large.
            descriptor?.close()
            if (fileSizeInBytes >= maxFileSize) return Pair(
                false,
                "$type is too big! Maximum size is ${maxFileSize}MB."
            )

            // Locale.ROOT keeps the message's lowercasing independent of the device language.
            val lowercaseType = type.lowercase(Locale.ROOT)

            // start upload
            val uploadSignature =
                getSignature(media.isVideo(), false, media.fileType, uploadParams)
                    ?: return Pair(
                        false,
                        "Something when wrong. Could not send $lowercaseType."
                    )

            // Both upload helpers return null on any failure, and the elvis below turns that null
            // into the failure message.
            val mediaParams = if (media.isVideo()) {
                uploadVideo(uploadParams, roomId, uploadSignature, media, updateProgress)
            } else {
                uploadImage(
                    uploadParams.upload ?: "",
                    roomId,
                    uploadSignature,
                    media,
                    updateProgress
                )
            } ?: return Pair(
                false,
                "Something when wrong. Could not send $lowercaseType."
            )
            // Catches errors from the post step on its own, after the file is already in storage,
            // and turns them into the same message.
            try {
                if (sendMedia(uploadUrl, mediaParams)) {
                    Pair(true, "Successfully sent $lowercaseType")
                } else {
                    Pair(
                        false,
                        "Something when wrong. Could not send $lowercaseType."
                    )
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the calling coroutine really stops instead of
                // getting a failure result.
                throw e
            } catch (e: Exception) {
                Pair(
                    false,
                    "Something when wrong. Could not send $lowercaseType."
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Recomputed because the earlier value is scoped inside the try block.
            val type = if (media.isVideo()) "Video" else "Image"
            Pair(
                false,
                "Something when wrong. Could not send ${type.lowercase(Locale.ROOT)}."
            )
        }
    }

    /**
     * Returns null without a network call unless the signature endpoint, upload base and bucket
     * are all set. The content type is video/mp4 for video, otherwise image/ plus the file type,
     * so a null type gives image/jpeg and "png" gives image/png. Thumbnails use the thumbnail key
     * prefix instead of the normal one.
     */
    private suspend fun getSignature(
        isVideo: Boolean,
        isThumbnail: Boolean,
        fileType: String?,
        params: UploadData.UploadParams
    ): UploadSignature? {
        if (params.signature == null || params.upload == null || params.bucket == null) return null
        val contentType =
            if (isVideo) "video/mp4" else "image/${fileType ?: "jpeg"}"
        val signaturePrefix = if (isThumbnail) params.thumbnailPrefix else params.keyPrefix
        val uri =
            "${params.signature}?bucket=${params.bucket}&key_starts_with=$signaturePrefix&content_type=$contentType"
        // Any result other than Success is reported as null.
        return when (val signature = repository.genericGetNetworkCall(uri)) {
            is CallResult.Success -> {
                signature.data.mapToUploadSignature()
            }
            else -> {
                null
            }
        }
    }

    /**
     * Runs on the IO dispatcher because it copies, decodes and writes files and then uploads.
     */
    private suspend fun uploadImage(
        url: String,
        roomId: String,
        signature: UploadSignature,
        media: MediaItem,
        updateProgress: (Float) -> Unit
    ): Map<String, String?>? = withContext(Dispatchers.IO) {
        // Host is the text after the last slash; for a base with no slash, lastIndexOf gives -1
        // and the whole string is used.
        val host = url.substring(url.lastIndexOf("/") + 1)
        // Every whitespace character is removed from the combined URL, including any inside the
        // signed key.
        val finalUrl = "$url/${signature.key}".replace("""\s""".toRegex(), "")
        val headers = mapOf(
            "Authorization" to signature.auth,
            "Host" to host,
            "Date" to signature.time,
            "x-amz-acl" to signature.acl,
            "Content-Type" to signature.contentType
        )
        // A file copy is needed because ExifInterface and BitmapFactory below read from a path,
        // not from the URI.
        val tempFile = File.createTempFile("tempFile", ".${media.fileType ?: "jpeg"}")
        val input = contentResolver.openInputStream(media.uri)
        val output = FileOutputStream(tempFile)
        IOUtils.copy(input, output)
        input?.close()
        output.close()
        val correctionBitmap: Bitmap? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    val source = ImageDecoder.createSource(contentResolver, media.uri)
                    // A partial-image listener returning true lets a truncated image decode with
                    // the missing area blank instead of throwing; sample size 1 keeps full
                    // resolution.
                    ImageDecoder.decodeBitmap(source) { decoder, info, source ->
                        decoder.setOnPartialImageListener { // remove errors if image is corrupted
                            true // return true to continue / false to fail
                        }
                        decoder.setTargetSampleSize(1)
                        decoder.isMutableRequired = true
                    }
                } catch (e: IOException) {
                    // The temp copy is deleted on every early return so failed sends leave no file
                    // behind.
                    tempFile.delete()
                    return@withContext null
                }
            } else {
                try {
                    MediaStore.Images.Media.getBitmap(contentResolver, media.uri)
                } catch (e: FileNotFoundException) {
                    tempFile.delete()
                    return@withContext null
                } catch (e: IOException) {
                    tempFile.delete()
                    return@withContext null
                }
            }
        // Both reads from the temp copy must come before the delete below.
        val ei = ExifInterface(tempFile.absolutePath)
        val orgBitmap = BitmapFactory.decodeFile(tempFile.path)
        tempFile.delete()
        // A missing orientation tag reads as NORMAL, which maps to 0 degrees.
        val orientation = ei.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )
        // For example, ORIENTATION_ROTATE_90 gives 90 and ORIENTATION_ROTATE_180 gives 180.
        val rotationAngle: Int = getRotationDegrees(orientation)
        val matrix = Matrix()
        if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
            matrix.preRotate(rotationAngle.toFloat())
        }
        // Mirror cases apply their scale after any rotation. The rotation step gives 0 for these
        // tags, so TRANSPOSE ends up as a 90 degree turn then a horizontal mirror, and TRANSVERSE
        // as -90 then a mirror.
        when (orientation) {
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.postScale(-1f, 1f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.postScale(1f, -1f)
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                matrix.postRotate(90f)
                matrix.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_TRANSVERSE -> {
                matrix.postRotate(-90f)
                matrix.postScale(-1f, 1f)
            }
        }
        // Filtering is on, so rotated pixels are smoothed rather than sampled.
        var rotatedBitmap: Bitmap? =
            Bitmap.createBitmap(orgBitmap, 0, 0, orgBitmap.width, orgBitmap.height, matrix, true)
        // on P and later only 90/270 degree orientations use the manually rotated bitmap
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
            orientation != ExifInterface.ORIENTATION_ROTATE_90 &&
            orientation != ExifInterface.ORIENTATION_ROTATE_270
        ) {
            rotatedBitmap = correctionBitmap
        }
        val uploadFile = File.createTempFile("uploadFile", ".${media.fileType ?: "jpeg"}")
        // Only "png", in any case, keeps PNG; every other type is re-encoded as JPEG at quality
        // 100 while the file keeps its original extension.
        val format = if (media.fileType?.lowercase(Locale.ROOT) == "png")
            Bitmap.CompressFormat.PNG
        else
            Bitmap.CompressFormat.JPEG
        val stream = FileOutputStream(uploadFile)
        rotatedBitmap?.compress(format, 100, stream)
        stream.close()
        val progressListener = object : UploadProgressListener {
            override fun onProgressUpdate(bytesUploaded: Long, totalBytes: Long) {
                // Fraction of bytes sent, e.g. 512 of 2048 gives 0.25; images use the whole 0 to 1
                // range.
                val progress = bytesUploaded.toFloat() / totalBytes
                updateProgress(progress)
            }
        }
        try {
            when (repository.uploadFile(
                finalUrl,
                headers,
                uploadFile,
                signature.contentType,
                progressListener
            )) {
                is CallResult.Success -> {
                    // Width and height come from the final bitmap, so a 4000x3000 photo turned 90
                    // degrees is reported as 3000 wide. The stored name is the room id, the
                    // current time and the file type.
                    return@withContext mapOf<String, String?>(
                        "comment[images_attributes][0][source_url]" to finalUrl,
                        "comment[images_attributes][0][image_file_size]" to uploadFile.length().toString(),
                        "comment[images_attributes][0][image_file_name]" to "${roomId}_${currentTime()}.${media.fileType ?: "jpeg"}",
                        "comment[images_attributes][0][original_width]" to rotatedBitmap?.width?.toString(),
                        "comment[images_attributes][0][original_height]" to rotatedBitmap?.height?.toString(),
                        "comment[images_attributes][0][image_content_type]" to signature.contentType
                    )
                }
                else -> {
                    return@withContext null
                }
            }
        } finally {
            // Runs after the map is built, so the file size above is read before the delete.
            uploadFile.delete()
        }
    }

    /**
     * Posts the form fields; only a Success result counts as sent.
     */
    private suspend fun sendMedia(url: String, params: Map<String, String?>): Boolean {
        return when (repository.genericPostNetworkCall(url, params)) {
            is CallResult.Success -> {
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * Builds the form fields step by step; the video upload, thumbnail extraction, thumbnail
     * signature and thumbnail upload must all succeed, or null is returned.
     */
    private suspend fun uploadVideo(
        params: UploadData.UploadParams,
        roomId: String,
        signature: UploadSignature,
        media: MediaItem,
        updateProgress: (Float) -> Unit
    ): Map<String, String?>? = withContext(Dispatchers.IO) {
        val requestPayload = mutableMapOf<String, String?>()

        // copy file
        val sourceFile = File.createTempFile("sourceVideoFile", ".mp4")
        // Copies the video to a temp file because the repository uploads from a File.
        val input = contentResolver.openInputStream(media.uri)
        val output = FileOutputStream(sourceFile)
        IOUtils.copy(input, output)
        input?.close()
        output.close()

        // upload file
        val upload = params.upload ?: ""
        val host = upload.substring(upload.lastIndexOf("/") + 1)
        val finalUrl = "$upload/${signature.key}".replace("""\s""".toRegex(), "")
        val headers = mapOf(
            "Authorization" to signature.auth,
            "Host" to host,
            "Date" to signature.time,
            "x-amz-acl" to signature.acl,
            "Content-Type" to signature.contentType
        )
        val progressListener = object : UploadProgressListener {
            override fun onProgressUpdate(bytesUploaded: Long, totalBytes: Long) {
                // Scaled into 0 to 0.9 so the thumbnail can fill the rest: half the video sent
                // gives 0.5 / 10 * 9 = 0.45.
                val progress = bytesUploaded.toFloat() / totalBytes
                // handle 90% progress of full progress
                updateProgress((progress / 10) * 9)
            }
        }
        when (repository.uploadFile(
            finalUrl,
            headers,
            sourceFile,
            signature.contentType,
            progressListener
        )) {
            is CallResult.Success -> {
                // nothing.
            }
            else -> {
                // Deleted here because this early return skips the delete further down.
                sourceFile.delete()
                return@withContext null
            }
        }
        requestPayload["comment[videos_attributes][0][source_url]"] = finalUrl
        // The size has to be read before the delete just below; a deleted file reports a length of
        // 0.
        requestPayload["comment[videos_attributes][0][video_file_size]"] =
            sourceFile.length().toString()
        sourceFile.delete()
        requestPayload["comment[videos_attributes][0][video_file_name]"] =
            "${roomId}_${currentTime()}.mp4"
        requestPayload["comment[videos_attributes][0][video_content_type]"] = signature.contentType

        // upload thumbnail
        val thumbnail = getThumbnail(media) ?: return@withContext null
        // The thumbnail needs its own signature, using the thumbnail prefix and image/jpeg. If it
        // fails, the whole send fails, even though the video is already in storage.
        val thumbnailSignature = getSignature(
            false,
            true,
            "jpeg",
            params
        )
            ?: return@withContext null
        val thumbnailUrl = uploadThumbnail(
            upload,
            thumbnailSignature,
            thumbnail,
            updateProgress
        ) ?: return@withContext null
        // The payload is only returned once it holds both the video fields and the thumbnail URL.
        requestPayload["comment[videos_attributes][0][thumbnail_url]"] = thumbnailUrl
        return@withContext requestPayload
    }

    /**
     * Prefers an embedded picture, such as cover art, and otherwise falls back to a frame taken by
     * the retriever. The retriever is released in every case, including when setting the data
     * source throws.
     */
    private fun getThumbnail(media: MediaItem): Bitmap? {
        val mediaRetriever = MediaMetadataRetriever()
        try {
            mediaRetriever.setDataSource(context, media.uri)
            val data = mediaRetriever.embeddedPicture
            if (data != null) {
                return BitmapFactory.decodeByteArray(data, 0, data.size)
            }
            return mediaRetriever.frameAtTime
        } finally {
            mediaRetriever.close()
        }
    }

    /**
     * Uploads the thumbnail as a JPEG at quality 100 to the same upload base and returns its final
     * URL, or null if the upload fails.
     */
    private suspend fun uploadThumbnail(
        url: String,
        signature: UploadSignature,
        bitmap: Bitmap,
        updateProgress: (Float) -> Unit
    ): String? = withContext(Dispatchers.IO) {
        val host = url.substring(url.lastIndexOf("/") + 1)
        val finalUrl = "$url/${signature.key}".replace("""\s""".toRegex(), "")
        val headers = mapOf(
            "Authorization" to signature.auth,
            "Host" to host,
            "Date" to signature.time,
            "x-amz-acl" to signature.acl,
            "Content-Type" to signature.contentType
        )
        val tempFile = File.createTempFile("uploadThumbnail", ".jpeg")
        val stream = FileOutputStream(tempFile)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        stream.close()
        val progressListener = object : UploadProgressListener {
            override fun onProgressUpdate(bytesUploaded: Long, totalBytes: Long) {
                // Fills the last tenth of the bar: half the thumbnail sent gives 0.9 + 0.05 =
                // 0.95.
                val progress = (bytesUploaded.toFloat() / totalBytes) / 10
                // handle the remaining 10% progress of full progress
                updateProgress(0.9f + progress)
            }
        }
        try {
            when (repository.uploadFile(
                finalUrl,
                headers,
                tempFile,
                signature.contentType,
                progressListener
            )) {
                is CallResult.Success -> {
                    return@withContext finalUrl
                }
                else -> {
                    return@withContext null
                }
            }
        } finally {
            // Runs after either return, so the thumbnail file never outlives the call.
            tempFile.delete()
        }
    }

    /**
     * Maps only the three pure rotation tags to degrees; every other value, including the mirror
     * cases, gives 0.
     */
    private fun getRotationDegrees(rotation: Int) = when (rotation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90
        ExifInterface.ORIENTATION_ROTATE_180 -> 180
        ExifInterface.ORIENTATION_ROTATE_270 -> 270
        else -> 0
    }
}
