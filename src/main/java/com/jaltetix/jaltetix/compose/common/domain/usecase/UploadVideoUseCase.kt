/*
 * Uploads a picked video and a thumbnail taken from it to signed storage URLs, and returns the
 * properties of the stored video. invoke asks getSignature for a signature, then calls
 * uploadVideo. uploadVideo copies the content into a temporary file and uploads it. After that it
 * calls getThumbnail, getThumbnailSignature and uploadThumbnail in that order. A missing
 * signature, a failed upload or a missing thumbnail makes the whole call report failure, even if
 * the video itself was stored. Progress goes to one callback: the video covers 0 to 0.9, the
 * thumbnail 0.9 to 0.95, and the last step sets 1.
 */
package com.jaltetix.jaltetix.compose.common.domain.usecase

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.amazonaws.util.IOUtils
import com.jaltetix.core.common.helper.UploadProgressListener
import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.UploadParamsModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.UploadSignatureModel
import com.jaltetix.jaltetix.compose.common.ui.util.currentTime
import com.jaltetix.jaltetix.compose.common.ui.util.getFileName
import com.jaltetix.jaltetix.compose.common.ui.util.getFileType
import com.jaltetix.jaltetix.compose.common.ui.util.getVideoDurationMicros
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UploadVideoUseCase @Inject constructor(
    private val repository: Repository,
    private val contentResolver: ContentResolver,
    private val context: Context
) {

    /**
     * Returns an error message with an empty map on any failure, or null with the video properties
     * on success. Every exception except cancellation is caught and turned into the same message.
     */
    suspend operator fun invoke(
        video: Uri,
        uploadParams: UploadParamsModel,
        updateProgress: (Float) -> Unit,
    ): Pair<String?, Map<String, String>> {
        return try {
            // With no detected type, "mp4" is used. This value sets the signature's video content
            // type and the extension of the reported file name.
            val fileType = (video.getFileType(context) ?: "mp4")

            val signature = getSignature(uploadParams, fileType)
                ?: return Pair("Something went wrong uploading video/s", emptyMap())

            val url = uploadParams.upload ?: ""

            val videoSizeProperties = uploadVideo(uploadParams, url, signature, video, fileType, updateProgress)
                ?: return Pair("Something went wrong uploading video/s", emptyMap())

            Pair(null, videoSizeProperties)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops, instead of being turned into
            // the error message.
            throw e
        } catch (e: Exception) {
            Pair("Something went wrong uploading video/s", emptyMap())
        }
    }

    private suspend fun getSignature(
        uploadParams: UploadParamsModel,
        fileType: String
    ): UploadSignatureModel? {

        // All three fields are needed to build the request, so a missing one gives null, which
        // invoke reports as failure.
        if (uploadParams.signature == null
            || uploadParams.upload == null
            || uploadParams.bucket == null
        ) return null

        val contentType = "video/$fileType"
        val keyStartsWith = uploadParams.keyPrefix
        val url =
            "${uploadParams.signature}?bucket=${uploadParams.bucket}&key_starts_with=$keyStartsWith&content_type=$contentType"

        // Any result other than Success, whatever its kind, gives null.
        return when (val signatureResponse = repository.genericGetNetworkCall(url)) {
            is CallResult.Success -> UploadSignatureModel.map(signatureResponse.data)

            else -> null
        }
    }

    /**
     * Works like getSignature, but uses thumbnailPrefix and a fixed JPEG content type.
     */
    private suspend fun getThumbnailSignature(uploadParams: UploadParamsModel): UploadSignatureModel? {

        if (uploadParams.signature == null
            || uploadParams.upload == null
            || uploadParams.bucket == null
        ) return null

        val contentType = "image/jpeg" // Thumbnail for any video format gives image/jpeg format
        val keyStartsWith = uploadParams.thumbnailPrefix
        val url =
            "${uploadParams.signature}?bucket=${uploadParams.bucket}&key_starts_with=$keyStartsWith&content_type=$contentType"

        return when (val signatureResponse = repository.genericGetNetworkCall(url)) {
            is CallResult.Success -> UploadSignatureModel.map(signatureResponse.data)
            else -> null
        }
    }

    private suspend fun uploadVideo(
        uploadParams: UploadParamsModel,
        url: String,
        signature: UploadSignatureModel,
        video: Uri,
        fileType: String,
        updateProgress: (Float) -> Unit,
    ): Map<String, String>? =
        withContext(Dispatchers.IO) {
            val sourceUrl: String
            var fileName: String?
            val host = url.substring(url.lastIndexOf("/") + 1)
            val objectKey = "${url}/${signature.key}"
            // All whitespace is removed from the object URL, so key "a b" becomes "ab". This
            // cleaned URL is what gets uploaded to and returned as source_url.
            val uploadURL = objectKey.replace("""\s""".toRegex(), "")

            val headerInfo = mutableMapOf<String, String>()
            headerInfo["Authorization"] = signature.auth
            headerInfo["Host"] = host
            headerInfo["Date"] = signature.time
            headerInfo["x-amz-acl"] = signature.acl
            headerInfo["Content-Type"] = signature.contentType

            fileName = video.getFileName(context)
            // File.createTempFile rejects prefixes shorter than three characters, so blank or
            // short names are replaced with a timestamped one.
            if (fileName.isNullOrBlank() || fileName.length < 3) {
                fileName = "uploadFile_${currentTime()}"
            }

            // The temp file always ends in ".mp4", whatever fileType is. Only the reported name
            // uses fileType.
            val file = File.createTempFile(fileName, ".mp4")
            try {
            val outputStream: FileOutputStream
            val inputStream = contentResolver.openInputStream(video)
            outputStream = file.outputStream()
            // The content is copied into a local file because uploadFile takes a File, not a Uri.
            IOUtils.copy(inputStream, outputStream)
            inputStream?.close()
            outputStream.close()

            val progressListener = object : UploadProgressListener {
                override fun onProgressUpdate(bytesUploaded: Long, totalBytes: Long) {
                    // Video bytes fill 90% of the bar. For example, 50 of 100 bytes reports 0.45.
                    updateProgress((bytesUploaded.toFloat() / totalBytes) * 0.9f)
                }
            }

            when (repository.uploadFile(
                url = uploadURL,
                headers = headerInfo,
                file,
                signature.contentType,
                progressListener
            )
            ) {
                is CallResult.Success -> {
                    sourceUrl = uploadURL

                    val videoSizeProperties = mutableMapOf<String, String>()
                    videoSizeProperties["source_url"] = sourceUrl
                    // The size is read from the local copy before the finally block deletes it.
                    videoSizeProperties["video_file_size"] = "${file.length()}"
                    videoSizeProperties["video_file_name"] = "${fileName}.${fileType}"
                    videoSizeProperties["video_content_type"] = signature.contentType

                    // If the thumbnail step fails, the whole result is null, even though the video
                    // has already been uploaded.
                    val thumbnail = getThumbnail(video) ?: return@withContext null

                    val thumbnailSignature = getThumbnailSignature(uploadParams)
                        ?: return@withContext null
                    val thumbnailUrl =
                        uploadThumbnail(url, thumbnailSignature, thumbnail, updateProgress)
                            ?: return@withContext null

                    videoSizeProperties["thumbnail_url"] = thumbnailUrl
                    // The thumbnail listener stops at 0.95, so completion is set here explicitly.
                    updateProgress(1f)
                    return@withContext videoSizeProperties
                }

                else -> return@withContext null
            }
            } finally {
                // The temp file is deleted on every exit, including early returns and exceptions.
                file.delete()
            }
        }

    @Throws(IOException::class)
    private fun getThumbnail(video: Uri): Bitmap? {
        val mediaMetadataRetriever = MediaMetadataRetriever()
        try {

        // setDataSource can throw, and the finally block still releases the retriever.
        mediaMetadataRetriever.setDataSource(context, video)

        // Check for embedded image
        val data = mediaMetadataRetriever.embeddedPicture
        if (data != null) {
            // Cover art embedded in the container is preferred over decoding a frame.
            return BitmapFactory.decodeByteArray(data, 0, data.size)
        }

        // Video has no embedded image. Get a frame from center of the video
        val videoDuration = video.getVideoDurationMicros(context)
        // The duration is in microseconds, so 10,000,000 gives a frame near 5 seconds. An unknown
        // duration falls back to 1 µs. OPTION_CLOSEST asks for the frame nearest that time, not
        // only a sync frame.
        return mediaMetadataRetriever.getFrameAtTime(
            videoDuration?.div(2) ?: 1L,
            MediaMetadataRetriever.OPTION_CLOSEST
        )
        } finally {
            mediaMetadataRetriever.close()
        }
    }

    private suspend fun uploadThumbnail(
        url: String,
        signature: UploadSignatureModel,
        image: Bitmap,
        updateProgress: (Float) -> Unit
    ): String? =
        withContext(Dispatchers.IO) {
            // Host and upload URL are derived the same way as for the video, but with the
            // thumbnail's signature key.
            val host = url.substring(url.lastIndexOf("/") + 1)
            val objectKey = "${url}/${signature.key}"
            val uploadURL = objectKey.replace("""\s""".toRegex(), "")

            val headerInfo = mutableMapOf<String, String>()
            headerInfo["Authorization"] = signature.auth
            headerInfo["Host"] = host
            headerInfo["Date"] = signature.time
            headerInfo["x-amz-acl"] = signature.acl
            headerInfo["Content-Type"] = signature.contentType

            // This fixed prefix meets the three-character minimum, and createTempFile adds a
            // unique part to it.
            val fileName = "uploadThumbnail"

            val file = File.createTempFile(fileName, ".jpeg")
            try {
            // The bitmap is written as JPEG at full quality, and the stream is closed before the
            // upload reads the file.
            file.outputStream().also { image.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                .close()

            val progressListener = object : UploadProgressListener {
                override fun onProgressUpdate(bytesUploaded: Long, totalBytes: Long) {
                    // Thumbnail bytes move progress from 0.9 to 0.95. For example, half uploaded
                    // reports 0.925.
                    updateProgress(0.9f + (bytesUploaded.toFloat() / totalBytes) * 0.05f)
                }
            }

            val callResult =
                repository.uploadFile(
                    url = uploadURL,
                    headers = headerInfo,
                    file,
                    signature.contentType,
                    progressListener
                )

            // The whitespace-free URL is returned, and it becomes thumbnail_url in the video's
            // properties.
            return@withContext when (callResult) {
                is CallResult.Success -> uploadURL
                else -> null
            }
            } finally {
                // The temporary JPEG is removed whatever the upload outcome.
                file.delete()
            }
        }
}
