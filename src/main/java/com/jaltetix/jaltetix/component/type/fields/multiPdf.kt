/*
 * Runs a form field that lets the user pick several PDFs, shows one removable tile per file,
 * uploads each file straight to S3 with a server-signed request, and reports all attachments as
 * indexed form values. initFromJson reads the upload settings, draws tiles for attachments already
 * saved and wires the picker button. The picked URIs come back through setUriList, which feeds
 * addPdfToHashMap one URI at a time; each new file is copied to a temp file whose Uri keys
 * pdfHashMap. Once a batch is queued, getUploadUrl fetches a signature per file and hands it to
 * uploadFile. uploadCount and count are shared so the embedded form card reappears only after the
 * whole batch uploads, and getValueMap turns pdfHashMap and removePdfList into submitted fields.
 */
package com.jaltetix.jaltetix.component.type.fields

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope

import com.amazonaws.util.IOUtils
import com.gani.lib.ui.Ui
import com.jalsavex.core.http.GRestResponse
import com.jaltetix.core.common.helper.UploadProgressListener
import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaIcon
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaRichFragment
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.app.view.getIcon
import com.jaltetix.jaltetix.component.SubmitableComponentController
import com.jaltetix.jaltetix.component.controller.BorderFactory
import com.jaltetix.jaltetix.component.controller.form.FileUtil
import com.jaltetix.jaltetix.helper.handleError
import com.jaltetix.jaltetix.screen.ComponentDetailScreen

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.LinkedList

import kotlinx.coroutines.launch

class multiPdf(activity: TaRichActivity) : SubmitableComponentController(
    activity,
    LayoutInflater.from(activity).inflate(R.layout.multi_image_field_layout, null)
) {

    /**
     * Number of files in the current selection, set by setUriList; uploads compare uploadCount
     * against it to know when the batch is done.
     */
    internal var count: Int = 0
    /**
     * The URI whose tile addPdfToHashMap builds next; it is taken from the front of uriList before
     * each call.
     */
    private var pdfToUpload: Uri? = null
    /**
     * Next order_index handed to a new file, seeded from the field JSON and advanced once per
     * added tile.
     */
    internal var startOrderIndex: Int = 0
    private var total: Int = 0
    /**
     * Successful uploads in the current batch, reset to zero in setUriList.
     */
    internal var uploadCount: Int = 0
    /**
     * New files keyed by their temp file Uri, not by the picked content Uri, so picking the same
     * document twice yields two entries. Each value gains size, content type and source_url once
     * its upload succeeds.
     */
    internal var pdfHashMap: HashMap<Uri, TaKJsonObject> = HashMap()

    /**
     * The four S3 settings stay empty unless the field JSON supplies them; getUploadUrl does
     * nothing while any of them is blank.
     */
    private var s3SignatureUrl = ""
    private var s3DirectUploadUrl = ""
    private var bucket = ""
    private var keyStartsWith = ""


    /**
     * Saved attachments the user removed, each marked with _destroy so the server can delete them
     * on submit.
     */
    private val removePdfList: LinkedList<TaKJsonObject> = LinkedList()
    /**
     * Picked URIs still waiting for a tile; addPdfToHashMap drains it from the front.
     */
    private var uriList: LinkedList<Uri> = LinkedList()
    /**
     * Temp file URIs added during the current selection, whose upload URLs are requested only
     * after the last tile is built.
     */
    private val batchUris: LinkedList<Uri> = LinkedList()

    override fun initFromJson(jsonObject: TaKJsonObject) {

        (activity as ComponentDetailScreen).setMultiPdfListener(this)

        jsonObject["s3SignatureUrl"].string?.let {
            s3SignatureUrl = it
        }

        jsonObject["s3DirectUploadUrl"].string?.let {
            s3DirectUploadUrl = it
        }

        jsonObject["bucket"].string?.let {
            bucket = it
        }

        jsonObject["keyStartsWith"].string?.let {
            keyStartsWith = it
        }

        jsonObject["fileSizeLimit"].int

        jsonObject["fileSizeLimitText"].string

        jsonObject["startOrderIndex"].int?.let {
            startOrderIndex = it
        }


        // Attachments already saved on the server arrive as an array under value; each one with a
        // file name gets a tile but is not put into pdfHashMap.
        val valueObject = jsonObject["value"]
        val attachments = valueObject.array
        attachments?.forEach { attachment ->

            attachment["attachment_file_name"].string?.let { attachmentName ->
                val pdfView =
                    LayoutInflater.from(activity).inflate(R.layout.multi_pdf_upload_tile, null)
                view.findViewById<LinearLayout>(R.id.image_container).addView(pdfView)
                val holder = pdfView.findViewById<RelativeLayout>(R.id.holder)
                holder.background = BorderFactory.createRoundedBorders(
                    TaUiColor.color(R.color.quantum_grey300),
                    TaUiColor.color(R.color.quantum_grey300),
                    25.0f
                )
                val textView = pdfView.findViewById<TaTextView>(R.id.text_view)
                textView.text(attachmentName).color(TaUiColor.color(R.color.colorAccentBlue))
                val remove = pdfView.findViewById<TaTextView>(R.id.remove_button)
                remove.text("    ")
                    .setBackgroundDrawable(
                        TaIcon.valueOf("icon_cancel").drawable()
                            .sizeDp(12)
                            .color(Color.RED)
                    )
                remove.setOnClickListener {
                    // The saved attachment is queued with _destroy set to "1", and the tile is
                    // only hidden, so it still sits in the container but no longer counts toward
                    // the limit.
                    removePdfList.add(attachment.setJsonString("_destroy", "1"))
                    pdfView.visibility = View.GONE
                }
            }
        }

        val iconTextView = view.findViewById<TaTextView>(R.id.icon_text_view)

        // The picker icon is only styled when the JSON has an icon with a material name; the click
        // listener below is set either way.
        jsonObject["icon"].presence?.let { icon ->
            icon["material"].string?.let { iconName ->
                val iconLayout = view.findViewById<RelativeLayout>(R.id.icon_layout)

                iconLayout.background =  Ui.drawable(R.drawable.initials_background)
                iconTextView.background = getIcon(activity, iconName, "#808080")
            }
        }

        // Without fileCountLimit in the JSON, up to 100 visible tiles are allowed.
        val fileCountLimit = jsonObject["fileCountLimit"].int ?: 100

        // The limit dialog is built once here and shown again on each blocked click.
        val alertDialog: AlertDialog.Builder = AlertDialog.Builder(
            context,
            R.style.AlertDialogThemeTwo
        )
        alertDialog.setNegativeButton(
            "Cancel"
        ) { dialogInterface: DialogInterface, which: Int -> dialogInterface.dismiss() }

        alertDialog.setCancelable(true)
        alertDialog.setTitle("Upload Limit $fileCountLimit")
        alertDialog.setMessage(
            "Limit reached, please remove files before selecting more"
        )

        iconTextView.setOnClickListener {

            // Removed tiles are only hidden, so only visible tiles count toward the limit.
            val container = view.findViewById<LinearLayout>(R.id.image_container)
            // For example, with a limit of 3 and three visible tiles the dialog shows, while two
            // visible tiles plus one hidden removed tile still allow picking.
            if ((0 until container.childCount).count { container.getChildAt(it).visibility != View.GONE } >= fileCountLimit) {

                alertDialog.create().show()
            } else {

                checkPermissionsAndSelectPdfs(fileCountLimit)
            }
        }
    }

    private fun checkPermissionsAndSelectPdfs(fileCountLimit: Int) {
        // Asks for openable PDF content with multiple selection allowed. The picked URIs come back
        // to the activity under TaRichFragment.PICK_PDF_CODE, and setUriList is the entry point
        // that takes them in.
        val getIntent = Intent(Intent.ACTION_GET_CONTENT)
        getIntent.type = "application/pdf"
        getIntent.addCategory(Intent.CATEGORY_OPENABLE)
        getIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)

        val chooserIntent = Intent.createChooser(getIntent, "Select PDF")
        ActivityCompat.startActivityForResult(activity, chooserIntent, TaRichFragment.PICK_PDF_CODE, null)

    }

    fun setUriList(list: List<Uri>) {

        // An empty selection leaves every counter and queue as it was.
        if (list.isNotEmpty()) {

            uploadCount = 0
            // Picking three files sets count to 3 and leaves two URIs in uriList after the first
            // is taken out below.
            count = list.size

            uriList = LinkedList(list)
            pdfToUpload = uriList.removeFirst()


            addPdfToHashMap()
        }
    }

    override fun getValue(): String? {
        return null
    }

    override fun getValueMap(): HashMap<String, String> {
        // HashMap iteration order is unspecified, so index i does not follow selection order; the
        // order_index field carries that order instead.
        total = pdfHashMap.size

        var i = 0
        val map = hashMapOf<String, String>()

        for (e in pdfHashMap) {
            // New files normally have no _destroy, so they are sent with "0" to keep them.
            e.value["_destroy"].string?.let { map.put("$name[$i][_destroy]", it) }
                ?: map.put("$name[$i][_destroy]", "0")

            e.value["attachment_file_size"].string?.let { value ->
                map[name + "[$i][attachment_file_size]"] = value
            }
            e.value["attachment_file_name"].string?.let { value ->
                map[name + "[$i][attachment_file_name]"] = value
            }
            e.value["attachment_content_type"].string?.let { value ->
                map[name + "[$i][attachment_content_type]"] = value
            }
            e.value["source_url"].string?.let { value ->
                map[name + "[$i][source_url]"] = value
            }
            e.value["id"].string?.let { value ->
                map[name + "[$i][id]"] = value
            }
            e.value["order_index"].string?.let { value ->
                map[name + "[$i][order_index]"] = value
            }
            i++
        }

        // Removed saved attachments continue the same index, so with two new files and one removed
        // attachment the indexes are 0, 1 and 2.
        removePdfList.forEach {

            // _destroy is read here as an int, unlike the string read for new files above.
            it["_destroy"].int?.let {

                map[name + "[$i][_destroy]"] = it.toString()
            }

            it["attachment_file_size"].string?.let { value ->

                map[name + "[$i][attachment_file_size]"] = value
            }
            it["attachment_file_name"].string?.let { value ->

                map[name + "[$i][attachment_file_name]"] = value
            }
            it["attachment_content_type"].string?.let { value ->

                map[name + "[$i][attachment_content_type]"] = value
            }
            it["source_url"].string?.let { value ->

                map[name + "[$i][source_url]"] = value
            }
            it["id"].string?.let { value ->

                map[name + "[$i][id]"] = value
            }
            it["order_index"].string?.let { value ->

                map[name + "[$i][order_index]"] = value
            }

            i++


        }

        return map
    }


    override fun view(): LinearLayout {
        return super.view() as LinearLayout
    }

    private fun getUploadUrl(uri: Uri, tView: TaTextView?) {

        // All four S3 settings must be present, otherwise the file gets no upload URL and is never
        // uploaded.
        if (s3DirectUploadUrl.isNotBlank() &&
            s3SignatureUrl.isNotBlank() &&
            bucket.isNotBlank() &&
            keyStartsWith.isNotBlank()
        ) {

            // The uri here is a temp file ending in .pdf, so the extension is normally pdf; an
            // unknown type falls back to application/pdf.
            val extension: String =
                MimeTypeMap.getFileExtensionFromUrl(uri.path)
            val mimeType =
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "application/pdf"

            // The signature endpoint is asked for a signed key for this bucket, key prefix and
            // content type; uploadFile reads key, authorization, content_type, time and acl from
            // its reply.
            val url =
                "$s3SignatureUrl?bucket=$bucket&key_starts_with=$keyStartsWith&content_type=$mimeType"

            val repo = Repository(App.context())

            activity.lifecycleScope.launch {
                // Cached and fresh replies are treated the same, and each is passed straight to
                // uploadFile.
                when (val response = repo.genericGetNetworkCall(url)) {
                    is CallResult.Cached -> {
                        uploadFile(
                            TaJsonObject(response.data),
                            uri,
                            mimeType,
                            tView
                        )
                    }
                    is CallResult.Success -> {
                        uploadFile(
                            TaJsonObject(response.data),
                            uri,
                            mimeType,
                            tView
                        )
                    }
                    is CallResult.Error -> {
                        // On failure the hidden card is shown again so the form is usable, even
                        // though this file is not uploaded.
                        activity.mainFragment.handleError(response)
                        Ui.run {
                            embeddedForm.cardView?.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }


    /**
     * Builds one tile per call and calls itself while uriList has URIs, so a selection of n files
     * recurses n deep before any upload starts.
     */
    fun addPdfToHashMap() {
        val pdfView =
            LayoutInflater.from(activity).inflate(R.layout.multi_pdf_upload_tile, null)
        view.findViewById<LinearLayout>(R.id.image_container).addView(pdfView)

        val holder = pdfView.findViewById<RelativeLayout>(R.id.holder)
        holder.background = BorderFactory.createRoundedBorders(
            TaUiColor.color(R.color.quantum_grey300),
            TaUiColor.color(R.color.quantum_grey300),
            25.0f
        )
        val remove = pdfView.findViewById<TaTextView>(R.id.remove_button)
        remove.text("    ")
            .setBackgroundDrawable(
                TaIcon.valueOf("icon_cancel").drawable()
                    .sizeDp(12)
                    .color(Color.RED)
            )


        pdfToUpload?.let { pdf ->

            val tempFile = File.createTempFile("ta ", ".pdf")
            // Copies the picked content into a temp file, and that file's Uri becomes the key in
            // pdfHashMap and batchUris.
            context.contentResolver.openInputStream(pdf).use { input ->
                FileOutputStream(tempFile).use { output -> IOUtils.copy(input, output) }
            }

            val pUri = Uri.fromFile(tempFile)

            val textView = pdfView.findViewById<TaTextView>(R.id.text_view)
            textView.text(FileUtil(activity, pUri).getFileName(activity, pdf))
                .color(TaUiColor.color(R.color.colorAccentBlue))

            // Removing a new file drops its entry and deletes its temp copy, so a later uploadFile
            // call for it returns early and getValueMap no longer sends it.
            remove.setOnClickListener {
                pdfHashMap.remove(pUri)
                tempFile.delete()
                pdfView.visibility = View.GONE
            }


            // For example, with startOrderIndex 5 and three picked files, their entries get
            // order_index 5, 6 and 7.
            val taJsonObject = TaKJsonObject("{}")
                .setJsonString("order_index", startOrderIndex.toString())
                .setJsonString(
                    "attachment_file_name",
                    FileUtil(activity, pUri).getFileName(activity, pdf)
                )

            pdfHashMap[pUri] = taJsonObject
            batchUris.add(pUri)

            // Advances once per tile, so each new file gets a distinct order_index.
            startOrderIndex += 1
        }

        // More URIs remain, so the next one becomes pdfToUpload and another tile is built.
        if (uriList.size >= 1) {
            pdfToUpload = uriList.removeFirst()
            addPdfToHashMap()
        } else {
            // The card is hidden while uploads run and is shown again at the uploadCount == count
            // check, or when an upload fails.
            embeddedForm.cardView?.visibility?.let { _ ->
                embeddedForm.cardView?.visibility = View.INVISIBLE
            }

            // Requests an upload URL for every file in this selection, all sharing one status
            // view.
            for (j in batchUris) {
                // The bold() call runs once per file, so every upload reports progress into the
                // same status view.
                getUploadUrl(j, embeddedForm.statusTextView?.bold())
            }
            batchUris.clear()
        }

    }


    internal fun uploadFile(taJsonObject: TaJsonObject, fileUri: Uri, mimeType : String,
                            statusTView: TaTextView?
    ) {

        val key: String? = taJsonObject.getNullableString("key")
        val authorization: String? = taJsonObject.getNullableString("authorization")
        val contentType: String? = taJsonObject.getNullableString("content_type")
        // Takes the text after the last slash of the upload URL, so a value ending in "/abc" gives
        // host abc, and with no slash the whole string is used.
        val host = s3DirectUploadUrl.substring(s3DirectUploadUrl.lastIndexOf("/") + 1)
        val date = taJsonObject.getNullableString("time")
        val acl = taJsonObject.getNullableString("acl")
        var url = "$s3DirectUploadUrl/$key"
        // Removes all whitespace from the URL, so a key containing "my file" becomes "myfile".
        url = url.replace("\\s".toRegex(), "")

        val headers: MutableMap<String, String> = LinkedHashMap()
        // Any value missing from the signature reply is sent as an empty header.
        headers["Authorization"] = authorization ?: ""
        headers["Host"] = host
        headers["Date"] = date ?: ""
        headers["x-amz-acl"] = acl ?: ""
        headers["Content-Type"] = contentType ?: ""

        // A file whose tile was removed before its upload starts is skipped here, before any temp
        // copy is made.
        if (!pdfHashMap.containsKey(fileUri)) return
        val tempFile = File.createTempFile("taPDF", ".pdf")
        activity.contentResolver.openInputStream(fileUri).use { input ->
            FileOutputStream(tempFile).use { output -> IOUtils.copy(input, output) }
        }

        val repo = Repository(App.context())

        activity.lifecycleScope.launch {

            val uploadProgressListener = object : UploadProgressListener {
                override fun onProgressUpdate(bytesUploaded: Long, totalBytes: Long) {
                    Ui.run {
                        statusTView?.setText("Uploading... $bytesUploaded bytes of $totalBytes bytes")
                    }
                }
            }

            val r = repo.uploadFile(url, headers, tempFile, contentType ?: "", uploadProgressListener)

            when (r) {
                is CallResult.Cached -> {
                    // The entry gains its content type, the temp file size in bytes and the final
                    // URL, and the updated object is stored back under fileUri.
                    pdfHashMap[fileUri]
                        ?.setJsonString("attachment_content_type", mimeType)
                        ?.setJsonString("attachment_file_size", tempFile.length().toString())
                        ?.setJsonString("source_url", url)
                        ?.let { json ->
                            val mts: MutableMap<Uri, TaKJsonObject> = mutableMapOf()
                            mts[fileUri] = json

                            // The order_index set when the tile was added stays.
                            pdfHashMap[mts.keys.first()] = mts.values.first()

                            uploadCount += 1

                            // The card is shown once the last file of the batch succeeds, for
                            // example after the third success when count is 3.
                            if (uploadCount == count) {
                                Ui.run {
                                    embeddedForm.cardView?.visibility?.let { _ ->
                                        embeddedForm.cardView?.visibility = View.VISIBLE
                                    }
                                }
                            }
                        }
                }

                is CallResult.Success -> {
                    pdfHashMap[fileUri]
                        ?.setJsonString("attachment_content_type", mimeType)
                        ?.setJsonString("attachment_file_size", tempFile.length().toString())
                        ?.setJsonString("source_url", url)
                        ?.let { json ->
                            val mts: MutableMap<Uri, TaKJsonObject> = mutableMapOf()
                            mts[fileUri] = json

                            pdfHashMap[mts.keys.first()] = mts.values.first()

                            uploadCount += 1

                            if (uploadCount == count) {
                                Ui.run {
                                    embeddedForm.cardView?.visibility?.let { _ ->
                                        embeddedForm.cardView?.visibility = View.VISIBLE
                                    }
                                }
                            }
                        }
                }
                is CallResult.Error -> {
                    // A failed upload reports the error and shows the card again without counting
                    // toward uploadCount.
                    activity.mainFragment.handleError(r)
                    Ui.run {
                        embeddedForm.cardView?.visibility = View.VISIBLE
                    }
                }
            }
            // The temp copy is deleted after every outcome, but only once the upload call has
            // returned.
            tempFile.delete()
        }
    }

    /**
     * Does the same PUT as uploadFile, but through a blocking HttpURLConnection on the calling
     * thread. On Android it has to run off the main thread, because network I/O on the main thread
     * throws NetworkOnMainThreadException.
     */
    private fun upload(response: GRestResponse, fileUri: Uri, mimeType: String,
                       statusTView: TaTextView?): HashMap<Uri, TaKJsonObject> {

        val json = TaJsonObject(response.result.toString())

        val key: String? = json.getNullableString("key")
        val authorization: String? = json.getNullableString("authorization")
        val contentType: String? = json.getNullableString("content_type")
        val host = s3DirectUploadUrl.substring(s3DirectUploadUrl.lastIndexOf("/") + 1)
        val date = json.getNullableString("time")
        val acl = json.getNullableString("acl")
        var strUrl = "$s3DirectUploadUrl/$key"
        strUrl = strUrl.replace("\\s".toRegex(), "")


        val url = URL(strUrl)
        val http = url.openConnection() as HttpURLConnection
        http.doOutput = true
        http.requestMethod = "PUT"
        http.setRequestProperty("Authorization", authorization)
        http.setRequestProperty("Host", host)
        http.setRequestProperty(
            "Date",
            date
        )
        http.setRequestProperty("x-amz-acl", acl)
        http.setRequestProperty("Content-Type", contentType)

        val tempFile = File.createTempFile("taPDF", ".pdf")
        activity.contentResolver.openInputStream(fileUri).use { input ->
            FileOutputStream(tempFile).use { output -> IOUtils.copy(input, output) }
        }

        // Fixed-length streaming sends the exact byte count up front, so the copy loop below must
        // write exactly tempFile.length() bytes.
        http.setFixedLengthStreamingMode(tempFile.length())
        val os = http.outputStream

        var length: Long = 0
        val chunkSize = 4096
        val fis = FileInputStream(tempFile.path)
        val bytes = ByteArray(chunkSize)
        // Streams the file in 4096-byte chunks, posting the running total after each chunk; a
        // 10000-byte file reports 4096, 8192 and then 10000.
        var read = fis.read(bytes)
        while (read != -1) {
            length += read.toLong()
            os.write(bytes, 0, read)
            read = fis.read(bytes)
            val uploaded = length
            Ui.run {
                statusTView?.text("Uploading... $uploaded bytes")
            }
        }

        // Reading the response code completes the request, which happens before the output stream
        // is closed below.
        TaLog.i(this.javaClass, "response code ${http.responseCode}")
        TaLog.i(this.javaClass, "response message ${http.responseMessage}")

        os.close()
        fis.close()

        val responseMap: HashMap<Uri, TaKJsonObject> = HashMap()

        pdfHashMap[fileUri]
            ?.setJsonString("attachment_content_type", mimeType)
            ?.setJsonString("attachment_file_size", tempFile.length().toString())
            ?.setJsonString("source_url", strUrl)
            ?.let { json ->
                val mts: MutableMap<Uri, TaKJsonObject> = mutableMapOf()
                mts[fileUri] = json

                // Besides updating pdfHashMap, the updated entry is returned to the caller under
                // fileUri; the map is empty if the tile was removed meanwhile.
                responseMap[fileUri] = json

                pdfHashMap[mts.keys.first()] = mts.values.first()

                uploadCount += 1

                if (uploadCount == count) {
                    Ui.run {
                        embeddedForm.cardView?.visibility?.let { _ ->
                            embeddedForm.cardView?.visibility = View.VISIBLE
                        }
                    }
                }
            }
        return responseMap
    }

}
