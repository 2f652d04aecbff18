/*
 * Uploads one image, given by content URI, to a storage endpoint using a signature fetched
 * beforehand, and returns either an error text or a map describing the upload. invoke picks the
 * file type, gets the signature through getSignature, then hands off to uploadImage. uploadImage
 * copies the content to a temporary file to read its EXIF orientation, decodes the bitmap and
 * rotates it when needed. It then re-encodes the bitmap into a second temporary file and sends it
 * with the signed headers through the repository. Progress is held below 1 during the transfer and
 * set to 1 only after a successful response.
 */
package com.jaltetix.jaltetix.compose.common.domain.usecase

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import com.amazonaws.util.IOUtils
import com.jaltetix.core.common.helper.UploadProgressListener
import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.UploadParamsModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.UploadSignatureModel
import com.jaltetix.jaltetix.compose.common.ui.util.currentTime
import com.jaltetix.jaltetix.compose.common.ui.util.getFileName
import com.jaltetix.jaltetix.compose.common.ui.util.getFileType
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UploadImageUseCase @Inject constructor(
    private val repository: Repository,
    private val contentResolver: ContentResolver,
    private val context: Context
) {
    suspend operator fun invoke(
        image: Uri,
        uploadParams: UploadParamsModel,
        updateProgress: (Float) -> Unit
    ): Pair<String?, Map<String, String>> {
        // Any exception from signing, decoding or uploading, except cancellation, is reported as
        // the same error text with an empty map. Success returns a null error.
        return try {
            // When the type cannot be found it defaults to "jpeg". The value drives the content
            // type asked of the signer, the temporary file suffixes and the compression format.
            val imageType = image.getFileType(context) ?: "jpeg"
            val signature = getSignature(uploadParams, imageType) ?: return Pair(
                "Something went wrong uploading image/s",
                mapOf()
            )

            // The empty-string fallback is not reached here, because getSignature already returns
            // null when upload is null.
            val uploadedImage = uploadImage(uploadParams.upload ?: "", signature, image, imageType, updateProgress)
                ?: return Pair("Something went wrong uploading image/s", mapOf())
            Pair(null, uploadedImage)

        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates. It must be caught before Exception,
            // which would otherwise turn it into an error pair.
            throw e
        } catch (e: Exception) {
            Pair("Something went wrong uploading image/s", mapOf())
        }
    }

    private suspend fun getSignature(
        params: UploadParamsModel,
        imageType: String
    ): UploadSignatureModel? {
        // All three of signature, upload and bucket are required; if any is null, no request is
        // made.
        return if (
            params.signature != null &&
            params.upload != null &&
            params.bucket != null
        ) {
            val contentType = "image/$imageType"
            // For imageType "png" the query ends in content_type=image/png. The values are
            // interpolated as they are, without URL encoding.
            val signedUrl =
                "${params.signature}?bucket=${params.bucket}&key_starts_with=${params.keyPrefix}&content_type=$contentType"

            val response = repository.genericGetNetworkCall(signedUrl)

            if (response is CallResult.Success) {
                // Any result other than Success yields null, which invoke reports as the upload
                // error.
                UploadSignatureModel.map(response.data)
            } else {
                null
            }

        } else {
            null
        }

    }

    private suspend fun uploadImage(
        url: String,
        signature: UploadSignatureModel,
        image: Uri,
        imageType: String,
        updateProgress: (Float) -> Unit
    ): Map<String, String>? {
        return withContext(Dispatchers.IO) {
            // Host is the text after the last slash of the upload URL. If there is no slash,
            // lastIndexOf returns -1 and the whole URL is used.
            val host: String = url.substring(url.lastIndexOf("/") + 1)
            // Every whitespace character is stripped from the joined URL, including any inside the
            // signed key.
            val newUrl = "$url/${signature.key}".replace(Regex("\\s"), "")
            val headers = mutableMapOf<String, String>()
            headers["Authorization"] = signature.auth
            headers["Host"] = host
            headers["Date"] = signature.time
            headers["x-amz-acl"] = signature.acl
            headers["Content-Type"] = signature.contentType

            // This first copy exists so that ExifInterface and BitmapFactory can read a file path.
            // It is deleted on copy failure and right after decoding.
            val copyImg = File.createTempFile(
                "tempFile",
                ".$imageType"
            )

            try {
                contentResolver.openInputStream(image).use { inputStream ->
                    FileOutputStream(copyImg).use { outputStream ->
                        IOUtils.copy(inputStream, outputStream)
                    }
                }
            } catch (e: Exception) {
                copyImg.delete()
                throw e
            }

            var originalImage: Bitmap?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    val source = ImageDecoder.createSource(contentResolver, image)
                    // Returning true from the partial-image listener makes ImageDecoder abort with
                    // a DecodeException, an IOException that the catch below turns into null.
                    // Sample size 1 keeps full resolution.
                    originalImage =
                        ImageDecoder.decodeBitmap(source) { decoder, info, source ->
                            decoder.setOnPartialImageListener {
                                true
                            }
                            decoder.setTargetSampleSize(1)
                            decoder.isMutableRequired = true
                        }
                } catch (e: IOException) {
                    copyImg.delete()
                    return@withContext null
                }
            } else {
                try {
                    originalImage =
                        MediaStore.Images.Media.getBitmap(contentResolver, image)
                } catch (e: FileNotFoundException) {
                    copyImg.delete()
                    return@withContext null
                } catch (e: IOException) {
                    copyImg.delete()
                    return@withContext null
                }
            }

            val ei = ExifInterface(copyImg.absolutePath)
            // The rotation is applied to this decode of the copy, not to originalImage.
            val source = BitmapFactory.decodeFile(copyImg.path)
            copyImg.delete()

            val rotation = ei.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            val rotationAngle = getRotationDegrees(rotation)
            val matrix = Matrix()
            // For values other than 90, 180 and 270, getRotationDegrees returns 0, so the matrix
            // stays an identity.
            if (rotation != ExifInterface.ORIENTATION_UNDEFINED) {
                matrix.preRotate(rotationAngle.toFloat())
            }

            val rotateImage = Bitmap.createBitmap(
                source,
                0,
                0,
                source.width,
                source.height,
                matrix,
                true
            )

            // The 90/180/270 degree orientations use the EXIF-rotated bitmap
            originalImage = if (rotation == ExifInterface.ORIENTATION_ROTATE_180 || rotation == ExifInterface.ORIENTATION_ROTATE_90 || rotation == ExifInterface.ORIENTATION_ROTATE_270) {
                // Normal and mirrored orientations keep the platform-decoded bitmap, and the
                // rotated copy is left unused.
                rotateImage
            } else {
                originalImage
            }

            var imageFileName = image.getFileName(context)
            // Names shorter than 3 characters are replaced because File.createTempFile rejects a
            // prefix under 3 characters with IllegalArgumentException.
            imageFileName =
                if (imageFileName.isNullOrBlank() || imageFileName.length < 3) {
                    "uploadFile_${currentTime()}"
                } else {
                    imageFileName
                }

            // createTempFile adds random characters to the prefix, so the stored file name differs
            // from the image_file_name reported below.
            val file = File.createTempFile(
                imageFileName,
                ".$imageType"
            )

            // Only "png" is written as PNG. Any other type, such as "webp", is re-encoded as JPEG
            // while the suffix and signed content type keep the original type.
            val bitmapImageType = if (imageType == "png") {
                Bitmap.CompressFormat.PNG
            } else {
                Bitmap.CompressFormat.JPEG
            }

            val fos = FileOutputStream(file)
            // Quality 100 is ignored for PNG. If originalImage is null, nothing is written and the
            // file stays empty.
            originalImage?.compress(
                bitmapImageType,
                100,
                fos
            )
            fos.close()

            val progressListener = object : UploadProgressListener {
                override fun onProgressUpdate(
                    currentBytes: Long,
                    totalBytes: Long
                ) {
                    // The ratio is scaled to 0.99 so the caller never sees completion before the
                    // server confirms. For example, 500 of 1000 bytes reports 0.495.
                    updateProgress(
                        0.99f * (currentBytes.toFloat() / totalBytes.toFloat())
                    )
                }
            }

            val uploadResponse = try {
                repository.uploadFile(
                    newUrl,
                    headers,
                    file,
                    signature.contentType,
                    progressListener
                )
            } catch (e: Exception) {
                // The encoded file is removed before rethrowing, and invoke then maps the
                // exception to the error pair.
                file.delete()
                throw e
            }

            if (uploadResponse is CallResult.Success) {
                val response = mutableMapOf<String, String>()
                response["source_url"] = newUrl
                // The size is read before the delete on the next line, since a deleted file
                // reports length 0.
                response["image_file_size"] = file.length().toString()
                file.delete()
                response["image_file_name"] = "$imageFileName.$imageType"
                // Width and height come from the bitmap after any rotation, so a 90 or 270 degree
                // image reports its dimensions swapped relative to the stored pixels.
                response["original_width"] =
                    originalImage?.width?.toString() ?: "0"
                response["original_height"] =
                    originalImage?.height?.toString() ?: "0"
                response["image_content_type"] =
                    signature.contentType

                updateProgress(1f)
                response
            } else {
                file.delete()
                null
            }
        }
    }

    /**
     * Maps the EXIF rotate-90/180/270 tags to degrees. Every other value, including the flip tags,
     * gives 0.
     */
    private fun getRotationDegrees(rotation: Int): Int {
        when (rotation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> return 90
            ExifInterface.ORIENTATION_ROTATE_180 -> return 180
            ExifInterface.ORIENTATION_ROTATE_270 -> return 270
        }
        return 0
    }
}
