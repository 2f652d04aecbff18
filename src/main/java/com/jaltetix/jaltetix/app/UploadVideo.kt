/*
 * Uploads an already prepared video file to a pre-signed storage URL with an HTTP PUT, off the
 * main thread. setProperties must be called before execute. It supplies the signing response,
 * target URL, file, shared entry map, listener, two status views and a CompressionProgress whose
 * uploadProgress is updated after each chunk. The file is streamed unchanged in 4 KB chunks,
 * showing a percentage and a byte count. On a 2xx reply the map entry for the URI gets type, size,
 * source URL and an uploaded flag and is passed to the listener. onPostExecute reports success
 * unless failed was set.
 */
package com.jaltetix.jaltetix.app

import android.net.Uri
import android.os.AsyncTask
import android.view.View
import com.gani.lib.ui.Ui
import com.jaltetix.jaltetix.app.http.TaRestResponse
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.type.fields.multiVideo
import com.jaltetix.jaltetix.videocompressor.CompressionProgress
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.HashMap

class UploadVideo : AsyncTask<String, String, HashMap<Uri, TaKJsonObject>>() {

    private lateinit var response : TaRestResponse
    private lateinit var s3DirectUploadUrl : String
    private var videoHashMap = HashMap<Uri, TaKJsonObject>()
    private lateinit var fileUri: Uri

    private lateinit var file : File
    private lateinit var mimeType : String
    private lateinit var listener: multiVideo
    private var statusTView: TaTextView? = null
    private var inlineStatusTView: TaTextView? = null
    /**
     * Added to the file length to form the first argument of each updateUploadProgress call.
     */
    private var index : Long = 1
    private lateinit var compProgress : CompressionProgress
    /**
     * Set on a non-2xx status or an IOException; onPostExecute reports success as its negation.
     */
    private var failed = false

    /**
     * Fills every lateinit field and returns this so the call can be chained into execute();
     * running the task without it fails on the first lateinit read.
     */
    fun setProperties(rsp : TaRestResponse, s3Du : String, uri : Uri, fl : File, map: HashMap<Uri, TaKJsonObject>,
                      mime : String,
                      listenr : multiVideo,
                      tView: TaTextView?,
                      ilsTView: TaTextView,
                      compressionProgress: CompressionProgress, idx : Long
    ): UploadVideo{
        response = rsp
        s3DirectUploadUrl = s3Du
        file = fl
        fileUri = uri
        videoHashMap = map
        mimeType = mime
        listener = listenr
        statusTView = tView
        inlineStatusTView = ilsTView
        compProgress = compressionProgress
        index = idx
        return this
    }

    override fun doInBackground(vararg params: String): HashMap<Uri, TaKJsonObject> {
        var s3_params = TaJsonObject((response.result.toString()))
        var key = s3_params.getNullableString("key")
        var authorisation = s3_params.getNullableString("authorization")
        var contentType = s3_params.getNullableString("content_type")
        var host = s3DirectUploadUrl.substring(s3DirectUploadUrl.lastIndexOf("/") + 1)
        var time = s3_params.getNullableString("time")
        var x_amz_acl = s3_params.getNullableString("acl")
        var url_with_key = "$s3DirectUploadUrl/$key"
        // Whitespace is stripped from the joined URL, so the stored source_url matches the URL
        // actually requested.
        url_with_key = url_with_key.replace("\\s".toRegex(), "")

        val directUploadUrl = URL(url_with_key)
        val directUploadUrlConn = directUploadUrl.openConnection() as HttpURLConnection

        directUploadUrlConn.doOutput = true

        directUploadUrlConn.requestMethod = "PUT"

        directUploadUrlConn.setRequestProperty("Authorization", authorisation)
        directUploadUrlConn.setRequestProperty("Host", host)
        directUploadUrlConn.setRequestProperty("Date", time)
        directUploadUrlConn.setRequestProperty("x-amz-acl", x_amz_acl)
        directUploadUrlConn.setRequestProperty("Content-Type", contentType)

        // The file is sent unchanged, so this length must equal the bytes written in fixed-length
        // streaming mode.
        val length = file.length()
        directUploadUrlConn.setFixedLengthStreamingMode(length)

        var outputStream: OutputStream? = null
        var fileInputStream: FileInputStream? = null
        try {
        outputStream = directUploadUrlConn.outputStream

        fileInputStream = FileInputStream(file)

        val buffer = ByteArray(4096)
        var byteRead: Int
        var totalByteRead = 0L
        byteRead = fileInputStream.read(buffer)

        while (byteRead != -1) {
            totalByteRead += byteRead
            outputStream.write(buffer, 0, byteRead)
            byteRead = fileInputStream.read(buffer)
            // Entry key is the total byte count, value the bytes uploaded so far
            val progress = compProgress.uploadProgress.updateUploadProgress(index + length, totalByteRead).entries.iterator().next()
            TaLog.e(javaClass, "Uploading... ${progress.value} bytes of ${progress.key}")
            Ui.run {
                // Shows the integer percent of uploaded over total bytes; for example, 512 of 2048
                // shows 25%.
                inlineStatusTView?.text("Uploading... ${(progress.value * 100 / progress.key).toInt()}%")
                statusTView?.text("Uploading... ${progress.value} bytes of ${progress.key}")
            }
        }

        Ui.run {
            // The inline view is hidden once all bytes are written, before the server's reply is
            // read.
            inlineStatusTView?.visibility = View.GONE
        }
        outputStream.close()
        fileInputStream.close()
        // Reading responseCode waits for the server; any status outside 200..299 marks the task
        // failed and returns an empty map.
        if (directUploadUrlConn.responseCode !in 200..299) {
            TaLog.e(javaClass, "Upload rejected with status ${directUploadUrlConn.responseCode}")
            failed = true
            return HashMap()
        }
        } catch (e: IOException) {
            TaLog.e(javaClass, "Upload failed: ${e.message}")
            failed = true
            return HashMap()
        } finally {
            fileInputStream?.close()
            directUploadUrlConn.disconnect()
        }

        var hashMap= HashMap<Uri, TaKJsonObject>()

        val videoUri = fileUri
        // Without an entry for the URI the chain yields null, nothing is sent to the listener and
        // an empty map is returned, yet failed stays false.
        val finalVideoJsonObj = videoHashMap[videoUri]
            ?.setJsonString("video_content_type", mimeType)
            ?.setJsonString("video_file_size", file.length().toString())
            ?.setJsonString("source_url", url_with_key)
            ?.setJsonString("uploaded", "true")

        if (finalVideoJsonObj != null) {
            hashMap[videoUri] = finalVideoJsonObj
            listener.notify(hashMap)
        }

        return hashMap
    }

    override fun onPostExecute(result: HashMap<Uri, TaKJsonObject>) {
        listener.notifyUploadComplete(!failed)
    }

    override fun onProgressUpdate(vararg values: String) {
    }
}
