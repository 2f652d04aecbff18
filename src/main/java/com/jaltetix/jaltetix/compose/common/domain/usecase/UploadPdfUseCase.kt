/*
 * Uploads a user-picked PDF in two network steps: first it asks a signature endpoint for upload
 * credentials, then it copies the content into a temp file and sends it with those credentials as
 * headers. invoke checks the file type, calls getSignature, then uploadFile, and turns any null
 * result or exception into an error message. The returned pair holds either an error string with
 * an empty map, or null with attachment metadata. Progress goes to the caller's callback and stays
 * at or below 0.95 until a successful upload sets it to 1.0.
 */
package com.jaltetix.jaltetix.compose.common.domain.usecase

import android.content.ContentResolver
import android.content.Context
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import javax.inject.Inject

class UploadPdfUseCase @Inject constructor(
    private val repository: Repository,
    private val contentResolver: ContentResolver,
    private val context: Context
) {

    suspend operator fun invoke(
        file: Uri,
        uploadParams: UploadParamsModel,
        updateProgress: (Float) -> Unit
    ): Pair<String?, Map<String, String>> {
        try {
            val fileType = file.getFileType(context = context)
            // Only the exact type "pdf" passes, and any other type returns this message before any
            // network call.
            if (fileType != "pdf") return Pair("There was an error uploading an invalid file. Only PDFs are accepted", emptyMap())
            getSignature(uploadParams, fileType)?.let {
                // The empty-string fallback is never used here, because getSignature returns null
                // when upload is null.
                uploadFile(uploadParams.upload ?: "", it, file, fileType, updateProgress)?.let { attachments ->
                    return Pair(null, attachments)
                }
            }
        } catch (ex: Exception) {
            // Any failure falls through to the generic error below
        }
        // Reached when either step returns null or when any exception is thrown.
        return Pair("Something went wrong uploading files/s", emptyMap())
    }

    private suspend fun getSignature(params: UploadParamsModel, fileType: String): UploadSignatureModel? {
        // All three fields are required, and a missing one skips the network call entirely.
        if (params.signature == null || params.upload == null || params.bucket == null) return null

        val contentType = "application/$fileType"
        val keyPrefix = params.keyPrefix
        // For example, signature "s", bucket "b", keyPrefix "p/" and type pdf give
        // "s?bucket=b&key_starts_with=p/&content_type=application/pdf".
        val uploadParamsURL = params.signature + "?bucket=" + params.bucket + "&key_starts_with=" + keyPrefix + "&content_type=" + contentType
        val uploadSignatureRequest = repository.genericGetNetworkCall(uploadParamsURL)
        if (uploadSignatureRequest is CallResult.Success) {
            val uploadSignature = uploadSignatureRequest.data
            return UploadSignatureModel.map(uploadSignature)
        }
        return null
    }

    private suspend fun uploadFile(
        url: String,
        signature: UploadSignatureModel,
        file: Uri,
        fileType: String,
        updateProgress: (Float) -> Unit
    ): Map<String, String>? {
        return withContext(Dispatchers.IO) {
            // Host is the text after the last slash, so a url ending in "/abc" gives "abc".
            val host = url.substring(url.lastIndexOf("/") + 1)

            // All whitespace is stripped from the whole URL, so a key "my file.pdf" becomes
            // "myfile.pdf".
            val uploadUrl = "$url/${signature.key}".replace("\\s".toRegex(), "")

            val uploadHeaders = mutableMapOf<String, String>()
            uploadHeaders["Authorization"] = signature.auth
            uploadHeaders["Host"] = host
            uploadHeaders["Date"] = signature.time
            uploadHeaders["x-amz-acl"] = signature.acl
            uploadHeaders["Content-Type"] = signature.contentType

            // Temp file prefixes need at least three characters
            val tempFileName = file.getFileName(context)?.replace('/', '-')?.takeIf { it.isNotBlank() && it.length >= 3 } ?: ("uploadFile_" + currentTime())
            // createTempFile adds random characters, but the reported name below uses tempFileName
            // plus the extension.
            val attachmentFile = File.createTempFile(tempFileName, ".$fileType")
            try {

            // Copy the selected content into the temp file
            val inputStream: InputStream? = contentResolver.openInputStream(file)
            val fout = FileOutputStream(attachmentFile)
            IOUtils.copy(inputStream, fout)
            inputStream?.close()
            fout.close()

            val progressListener = object : UploadProgressListener {
                override fun onProgressUpdate(bytesUploaded: Long, totalBytes: Long) {
                    // For example, 500 of 1000 bytes reports 0.475, so the last 5% is held back
                    // until success.
                    updateProgress(0.95f * (bytesUploaded / totalBytes.toFloat()))
                }
            }

            val result = repository.uploadFile(uploadUrl, uploadHeaders, attachmentFile, signature.contentType, progressListener)
            if (result is CallResult.Success) {
                val attachments = mutableMapOf<String, String>()
                attachments["source_url"] = uploadUrl
                // Size is read from the temp copy before the finally block deletes it.
                attachments["attachment_file_size"] = attachmentFile.length().toString()
                attachments["attachment_file_name"] = "${tempFileName}.${fileType}"
                attachments["attachment_content_type"] = signature.contentType
                updateProgress(1.0f)
                return@withContext attachments
            }
            return@withContext null
            } finally {
                // Runs after success, failure or an exception, so the temp copy never outlives the
                // call.
                attachmentFile.delete()
            }
        }
    }
}
