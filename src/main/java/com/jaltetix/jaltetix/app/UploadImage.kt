/*
 * Uploads one picked image to a pre-signed storage URL with an HTTP PUT, off the main thread. The
 * caller first passes the signing response, target URL, image URI, shared entry map and listener
 * through setProperties, then executes the task. doInBackground copies the image to a temp file,
 * reads its EXIF orientation, re-encodes an upright JPEG and streams it, showing a running byte
 * count in the optional status view. On a 2xx reply it fills the map entry for the URI with type,
 * size, name and source URL and hands a one-entry map to the listener. onPostExecute then reports
 * whether the server accepted the upload.
 */
package com.jaltetix.jaltetix.app

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.AsyncTask
import android.provider.MediaStore
import com.amazonaws.util.IOUtils
import com.gani.lib.ui.Ui
import com.jalsavex.core.http.GRestResponse
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.controller.form.FileUtil
import com.jaltetix.jaltetix.component.type.fields.multiImage
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.HashMap

class UploadImage : AsyncTask<String, String, HashMap<Uri, TaKJsonObject>>() {

    /**
     * Holds the signing fields (key, authorization, content_type, time, acl) that doInBackground
     * reads as JSON.
     */
    private lateinit var response : GRestResponse
    private lateinit var s3DirectUploadUrl : String
    /**
     * Shared with the caller; only the entry for fileUri is read and updated, and only after a
     * successful upload.
     */
    private var imageHashMap = HashMap<Uri, TaKJsonObject>()
    private lateinit var fileUri: Uri

    private lateinit var activity : TaRichActivity
    private lateinit var mimeType : String
    private lateinit var listener: multiImage
    private var statusTView: TaTextView? = null
    /**
     * Set only after a 2xx reply, so a rejected upload leaves it false for onPostExecute.
     */
    private var uploadSucceeded = false


    /**
     * Fills every lateinit field and returns this so the call can be chained into execute();
     * running the task without it fails on the first lateinit read.
     */
    fun setProperties(active : TaRichActivity, rsp : GRestResponse, s3Du : String, uri : Uri, map: HashMap<Uri, TaKJsonObject>,
                      mime : String, listenr : multiImage,  tView: TaTextView?
    ): UploadImage{
        response = rsp
        s3DirectUploadUrl = s3Du
        fileUri = uri
        imageHashMap = map
        mimeType = mime
        activity = active
        listener = listenr
        statusTView = tView
        return this
    }

    override fun onPreExecute() {
        super.onPreExecute()

    }
    override fun doInBackground(vararg params: String): HashMap<Uri, TaKJsonObject> {
        var s3_params = TaJsonObject((response.result.toString()))
        var key = s3_params.getNullableString("key")
        var authorisation = s3_params.getNullableString("authorization")
        var contentType = s3_params.getNullableString("content_type")
        // Takes the text after the last slash, so for a URL with no path this is its host name; a
        // URL ending in a slash gives an empty host.
        var host = s3DirectUploadUrl.substring(s3DirectUploadUrl.lastIndexOf("/") + 1)
        var time = s3_params.getNullableString("time")
        var x_amz_acl = s3_params.getNullableString("acl")
        var url_with_key = "$s3DirectUploadUrl/$key"
        // Drops all whitespace from the joined URL, so a key like "my photo.jpg" becomes
        // "myphoto.jpg" in both the request and the stored source_url.
        url_with_key = url_with_key.replace("\\s".toRegex(), "")

        val directUploadUrl = URL(url_with_key)
        val directUploadUrlConn = directUploadUrl.openConnection() as HttpURLConnection

        directUploadUrlConn.doOutput = true

        directUploadUrlConn.requestMethod = "PUT"

        directUploadUrlConn.setRequestProperty("Authorization", authorisation)
        directUploadUrlConn.setRequestProperty("Host", host)
        TaLog.e(javaClass, "host: $host")
        directUploadUrlConn.setRequestProperty("Date", time)
        TaLog.e(javaClass, "date: $time")
        directUploadUrlConn.setRequestProperty("x-amz-acl", x_amz_acl)
        TaLog.e(javaClass, "acl: $x_amz_acl")
        directUploadUrlConn.setRequestProperty("Content-Type", contentType)
        TaLog.e(javaClass, "cont type: $contentType")

        // ExifInterface and BitmapFactory.decodeFile here both read from a file path, so the
        // content URI is first copied to a temp file.
        val destinationFile = File.createTempFile("aFile", ".jpg")
        val inputStream = activity.contentResolver.openInputStream(fileUri)
        inputStream.use { input -> FileOutputStream(destinationFile).use { IOUtils.copy(input, it) } }

        val exif : ExifInterface

        val selectedImage = MediaStore.Images.Media.getBitmap(activity.contentResolver, fileUri)
        exif = ExifInterface (destinationFile.absolutePath)

        val myBitmap = BitmapFactory.decodeFile(destinationFile.path)
        // The copy can be removed once both the EXIF tags and the bitmap have been loaded from it.
        destinationFile.delete()
        val exifOrientation = exif.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL)

        val rotateAngle = com.jaltetix.jaltetix.component.controller.form.type.File.exifToDegrees(exifOrientation)

        val matrix = Matrix()
        // With an undefined orientation (0) the matrix stays identity and the bitmap is copied
        // unrotated.
        if (exifOrientation != ExifInterface.ORIENTATION_UNDEFINED) {
            matrix.preRotate(rotateAngle.toFloat())
        }

        // This file-decoded, rotated bitmap is used for every orientation other than 6 and 8, for
        // example 3.
        val rotatedBitmap =
            Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.width, myBitmap.height, matrix, true)

        // For 90/270 degree orientations the bitmap loaded via MediaStore is rotated
        val bitmap = if (exifOrientation == 8 || exifOrientation == 6)
            Bitmap.createBitmap(selectedImage, 0, 0, selectedImage.width, selectedImage.height, matrix, true)
        else rotatedBitmap

        val uploadFile = File.createTempFile("uploadFile", ".jpg")
        val fos = FileOutputStream(uploadFile)
        // Re-encodes at full JPEG quality, so the uploaded bytes and the reported size come from
        // this new file, not from the original image.
        fos.use { bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        val fileLength = uploadFile.length()

        // Fixed-length mode sends the Content-Length up front and requires exactly fileLength
        // bytes to be written to the body.
        directUploadUrlConn.setFixedLengthStreamingMode(fileLength)

        var outputStream = directUploadUrlConn.outputStream

        val fileInputStream = FileInputStream(uploadFile.path)



        val buffer = ByteArray(4096)
        var byteRead: Int
        var totalByteRead = 0L
        val responseCode = try {
            byteRead = fileInputStream.read(buffer)

            while (byteRead != -1) {
                totalByteRead += byteRead
                outputStream.write(buffer, 0, byteRead)
                byteRead = fileInputStream.read(buffer)
                // A val snapshot is captured so the UI text shows the count at this point rather
                // than the var's later value.
                val total = totalByteRead
                Ui.run {
                    statusTView?.text("Uploading... $total bytes")
                }
            }
            // Reading responseCode completes the request and waits for the server's reply.
            directUploadUrlConn.responseCode.also {
                TaLog.i(javaClass, "response message ${directUploadUrlConn.responseMessage}")
            }
        } finally {
            outputStream.close()
            fileInputStream.close()
            directUploadUrlConn.disconnect()
            uploadFile.delete()
        }
        TaLog.i(javaClass, "response code $responseCode")
        // Any non-2xx status, e.g. 403, yields an empty map and leaves uploadSucceeded false; 204
        // counts as success.
        if (responseCode !in 200..299) {
            return HashMap()
        }
        uploadSucceeded = true

        // If fileUri has no entry in the map, the chain yields null, the listener is not notified,
        // and an empty map is returned even though the upload succeeded.
        val updatedEntry = imageHashMap[fileUri]
            ?.setJsonString("image_content_type", mimeType)
            ?.setJsonString("image_file_size", fileLength.toString())
            ?.setJsonString("image_file_name", FileUtil(activity, fileUri).getFileName(activity, fileUri))
            ?.setJsonString("source_url", url_with_key)

        val hashMap= HashMap<Uri, TaKJsonObject>()

        if (updatedEntry != null) {
            hashMap[fileUri] = updatedEntry
            listener.notify(hashMap)
        }

        return hashMap
    }

    override fun onPostExecute(result: HashMap<Uri, TaKJsonObject>) {
        // Completion is reported as true when the server accepted the upload, whether or not an
        // entry was updated.
        listener.notifyUploadComplete(uploadSucceeded)
    }

    override fun onProgressUpdate(vararg values: String) {
    }
}
