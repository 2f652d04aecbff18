/*
 * Lets the user attach several videos to a form, either picked from documents or recorded with the
 * camera, and turns each into an uploaded S3 object plus a JPEG thumbnail. initFromJson must run
 * first: it reads the S3 settings and size limit, draws the existing videos, and registers this
 * controller with the ComponentDetailScreen. A new batch of Uris arrives through setUriList. Each
 * video is copied to a temp file, size-checked, compressed, signed, uploaded, and recorded in its
 * entry. videoHashMap holds one form entry per Uri, and every async stage reads and updates those
 * entries. uploadCount counts finished videos against count to decide when embeddedForm's card
 * reappears, and getValueMap flattens the entries and removed server items into indexed form keys.
 */
package com.jaltetix.jaltetix.component.type.fields

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope

import com.amazonaws.util.IOUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.gani.lib.ui.Ui
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.firebase.crashlytics.FirebaseCrashlytics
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
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.app.view.getIcon
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.component.SubmitableComponentController
import com.jaltetix.jaltetix.component.controller.TaPermissionChecker
import com.jaltetix.jaltetix.component.controller.form.FileUtil
import com.jaltetix.jaltetix.helper.handleError
import com.jaltetix.jaltetix.screen.ComponentDetailScreen
import com.jaltetix.jaltetix.videocompressor.CompressionProgress
import com.jaltetix.jaltetix.videocompressor.VideoCompress

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.Random

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

@Suppress(
    "LocalVariableName", "UNUSED_VARIABLE", "PropertyName",
    "ImplicitThis"
)
/**
 * The root view is inflated from multi_image_field_layout; view() casts it to LinearLayout, so
 * that cast throws if the layout root is any other view type.
 */
class multiVideo(activity: TaRichActivity) :
    SubmitableComponentController(
        activity,
        LayoutInflater.from(activity).inflate(R.layout.multi_image_field_layout, null)
    ) {


    /**
     * The signature URL, upload base URL, bucket and keyStartsWith must all be non-blank, or
     * getUploadUrl silently skips the upload; the thumbnail path uses thumbnailKeyStartsWith
     * instead of keyStartsWith.
     */
    private var s3SignatureUrl = ""
    private var s3DirectUploadUrl = ""
    private var bucket: String = ""
    private var keyStartsWith: String = ""
    private var thumbnailKeyStartsWith: String = ""

    /**
     * Next order_index handed out; it grows by one per added Uri and is never reset, so a later
     * batch keeps counting, e.g. a start of 3 with two videos gives 3 and 4, and the next batch
     * begins at 5.
     */
    private var startOrderIndex = 0;
    /**
     * Size of the current batch; each video finishing, whether it succeeded or failed, moves
     * uploadCount toward this number.
     */
    var count=0
    /**
     * Compared against the file size in megabytes in checkVideoFileSize, so 15000 means 15000 MB
     * unless the JSON overrides it.
     */
    private var fileSizeLimit = 15000
    private var fileSizeAlertText = "File too large"
    /**
     * When this is null, or names no controller that Action.create accepts, an oversized file
     * falls back to the alert dialog in checkVideoFileSize.
     */
    private var onFileSizeExceededObject: TaKJsonObject? = null
    /**
     * Server-side videos the user removed, each flagged with _destroy; getValueMap sends them
     * after the current entries so the server can delete them.
     */
    private val removeImageList = LinkedList<TaKJsonObject>()
    /**
     * Keyed by content Uri; as a HashMap it iterates in hash order, so both the batch index and
     * the getValueMap index follow that order, while order_index carries the order the videos were
     * added.
     */
    var videoHashMap = HashMap<Uri, TaKJsonObject>()
    /**
     * Only the current batch; uploadVideos skips any entry whose Uri is not in this list.
     */
    private var uriList = LinkedList<Uri>()
    /**
     * Shared by every video in the batch; CompressionProgress sets its value, and it is only
     * attached to the screen when the icon JSON has a material name.
     */
    private val indicator: CircularProgressIndicator = CircularProgressIndicator(activity)
    /**
     * Inline per-video status, added to the root view and hidden until the first compression
     * starts.
     */
    val compressTextView = TaTextView(activity)
    /**
     * Reset to zero by setUriList; incremented once per video that fails compression, fails
     * signing, fails upload or finishes uploading.
     */
    var uploadCount = 0
    private var total = 0

    /**
     * Each setting is overwritten only when its key is present, so the defaults above survive
     * missing keys; the cast at the top throws if the activity is not a ComponentDetailScreen.
     */
    override fun initFromJson(jsonObject: TaKJsonObject) {

        with(activity as ComponentDetailScreen) {
            setMultiVideoListener(this@multiVideo)
        }

        /*s3SignatureUrl*/jsonObject.get("s3SignatureUrl").getString()
            ?.let { s3SignatureUrl -> this.s3SignatureUrl = s3SignatureUrl }

        /*s3DirectUploadUrl*/jsonObject.get("s3DirectUploadUrl").getString()
            ?.let { s3DirectUploadUrl -> this.s3DirectUploadUrl = s3DirectUploadUrl }

        /*bucket*/jsonObject.get("bucket").getString()
            ?.let { bucket -> this.bucket = bucket }

        /*keyStartsWith*/jsonObject.get("keyStartsWith").getString()
            ?.let { keyStartsWith -> this.keyStartsWith = keyStartsWith }

        /*thumbnailKeyStartsWith*/jsonObject.get("thumbnailKeyStartsWith").getString()
            ?.let { thumbnailKeyStartsWith -> this.thumbnailKeyStartsWith = thumbnailKeyStartsWith }

        /*fileSizeLimit*/jsonObject.get("fileSizeLimit").getInt()
            ?.let { fileSizeLimit -> this.fileSizeLimit = fileSizeLimit.toInt() }


        // Lets the server continue order_index from the number of videos it already holds.
        jsonObject.get("startOrderIndex").getInt()
            ?.let { startOrderIndex -> this.startOrderIndex = startOrderIndex.toInt() }

        jsonObject.get("fileSizeLimitText").getString()
            ?.let { fileSizeAlertText -> this.fileSizeAlertText = fileSizeAlertText }

        onFileSizeExceededObject = jsonObject.get("onFileSizeExceeded").getPresence()

        // Existing videos are only drawn here and are not put into videoHashMap, so getValueMap
        // sends one back only after the user removes it.
        jsonObject.get("value").getArray()
            ?.let { images ->
                for (image in images) {
                    // An item without preview_url gets no tile and therefore cannot be removed.
                    val preview = image.get("preview_url").getString() ?: continue

                    val imageContainer =
                        LayoutInflater.from(activity).inflate(
                            R.layout.multi_image_item_holder,
                            null
                        )
                    val imageView = imageContainer.findViewById<TaImageView>(R.id.image_view)
                    val removeButton = imageContainer.findViewById<TaTextView>(R.id.remove_button)

                    imageView
                        .width(90)
                        .margin(2, 3, 0, 0)
                    view.findViewById<LinearLayout>(R.id.image_container)
                        .addView(imageContainer)

                    // Glide refuses to start a load for a destroyed activity, so the preview is
                    // skipped while the screen is going away.
                    if(!activity.isDestroyed  && !activity.isFinishing)  Glide.with(activity)
                        .load(preview)
                        .apply(RequestOptions().centerCrop().priority(Priority.IMMEDIATE))
                        .into(imageView)

                    // The blank text and the red cancel drawable set as background make up the
                    // remove button's look.
                    removeButton.text("       ").setBackgroundDrawable(
                        TaIcon.valueOf("icon_cancel").drawable()
                            .sizeDp(12).color(Color.RED)
                    )

                    // Hiding the tile keeps the layout, while the _destroy flag of "1" goes to
                    // removeImageList for the next getValueMap.
                    removeButton.setOnClickListener {
                        removeImageList.add(image.setJsonString("_destroy", "1"))
                        imageContainer.visibility = View.GONE
                    }

                }
            }


        // The add button and its surrounding layout, where the progress indicator is placed.
        val addButton = view.findViewById<TextView>(R.id.icon_text_view)
        val addButtonShadow = view.findViewById<RelativeLayout>(R.id.icon_layout)
        val icon = jsonObject.get("icon").getPresence()
        // The inline status sits at the bottom of the root view and stays hidden until
        // compressVideo shows it.
        view().addView(compressTextView)
        compressTextView.visibility = View.GONE


        // Without an icon.material string the add button keeps its layout background and the
        // indicator is never attached, though uploadVideos still configures and updates it.
        icon?.let { icn ->
            icn.get("material")
                .getString()
                ?.let {

                    addButtonShadow.background = Ui.drawable(R.drawable.initials_background)
                    addButton.background = getIcon(
                        activity,
                        it,
                        "#808080"
                    )

                    addButtonShadow.addView(indicator)

                }
        }


        // Get the bottom sheet view

        val bottomSheetDialog = BottomSheetDialog(activity)
        // One bottom sheet is built per initFromJson and reused for every tap on the add button.
        val bottomSheetView =
            activity.layoutInflater.inflate(R.layout.multi_video_bottom_sheet, null)

// Set the custom view to the BottomSheetDialog
        bottomSheetDialog.setContentView(bottomSheetView)


        // The gallery choice leads to MULTI_VIDEO_PICKER_REQUEST_CODE, and the capture choice
        // below leads to MULTI_VIDEO_CAPTURE_REQUEST_CODE; both results go back to the activity.
        bottomSheetView.findViewById<LinearLayout>(R.id.gallery).setOnClickListener {
            checkPermissionAndSelectVideo(bottomSheetDialog)

        }

        bottomSheetView.findViewById<LinearLayout>(R.id.capture).setOnClickListener {
            checkPermissionsAndCaptureVideo(bottomSheetDialog)
        }

        bottomSheetView.findViewById<TextView>(R.id.gallery_text_view).typeface = Typeface.DEFAULT_BOLD
        bottomSheetView.findViewById<TextView>(R.id.capture_text_view).typeface = Typeface.DEFAULT_BOLD


// Set a click listener to show the bottom sheet
        addButton.setOnClickListener {
            bottomSheetDialog.show()
        }
    }


    private fun checkPermissionsAndCaptureVideo(bottomSheetDialog: BottomSheetDialog) {
        // The camera starts and the sheet closes only when checkPermission returns true; otherwise
        // the sheet stays open and nothing else happens.
        if (TaPermissionChecker(activity).checkPermission(Manifest.permission.CAMERA)) {

            val captureVideoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            // A quality of 1 asks for high quality, and the duration limit is in seconds, so
            // recordings stop at 300 s, which is five minutes.
            captureVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
            captureVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 300)
            // The camera app writes the recording to the location returned by
            // getOutputMediaVideoFile.
            captureVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil(null, null).getOutputMediaVideoFile(context))
            activity.startActivityForResult(
                captureVideoIntent,
                ComponentDetailScreen.MULTI_VIDEO_CAPTURE_REQUEST_CODE
            )

            bottomSheetDialog.dismiss()
        }
    }

    private fun checkPermissionAndSelectVideo(bottomSheetDialog: BottomSheetDialog) {
        // Android 13 (TIRAMISU) and later use the granular media permissions; older versions fall
        // back to READ_EXTERNAL_STORAGE.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        if (TaPermissionChecker(activity).checkPermission(permission)) {
            // The document picker opens with a wildcard type, then EXTRA_MIME_TYPES narrows it to
            // mp4 while still allowing several picks at once.
            val intent = Intent().apply {
                action = Intent.ACTION_OPEN_DOCUMENT
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "*/*"
                putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("video/mp4"))
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }

            activity.startActivityForResult(
                intent,
                ComponentDetailScreen.MULTI_VIDEO_PICKER_REQUEST_CODE

            )
            bottomSheetDialog.dismiss()
        }
    }

    /**
     * Starts a new batch: the counter restarts and uriList is replaced, but entries from earlier
     * batches stay in videoHashMap and are still sent by getValueMap.
     */
    fun setUriList(list: List<Uri>) {
        uploadCount=0
        count = list.size
        this.uriList = LinkedList(list)
        addVideosToHashMap(this.uriList)
    }

    /**
     * Each Uri gets a fresh form entry with its file name and the next order_index, and then this
     * batch's entries start uploading.
     */
    fun addVideosToHashMap(uris: LinkedList<Uri>) {
        for (uriItem in uris) {
            val videoFormHashmap = TaKJsonObject("{}")
            val fileName = FileUtil(activity, uriItem).getFileName(
                activity,
                uriItem
            )
            videoHashMap[uriItem] = videoFormHashmap.setJsonString("video_file_name", fileName)
                .setJsonString(
                    "order_index",
                    startOrderIndex.toString()
                )
            startOrderIndex++

        }


        uploadVideos()

    }

    /**
     * Does nothing for an empty batch; otherwise the card stays hidden until uploadCount reaches
     * count.
     */
    private fun uploadVideos() {
        if (uriList.size > 0) {
            embeddedForm.cardView?.visibility = View.INVISIBLE
            val compProgress = CompressionProgress()
            indicator.setIndicatorColor(TaUiColor.color(R.color.colorAccentBlue))
            // The indicator is sized and centred to fill the add-button layout, and the
            // CompressionProgress instance shared by the batch then drives it.
            indicator.indicatorSize= 200
            indicator.setIndicatorInset(0)
            val layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            layoutParams.setMargins(0, 0, 0, 0)
            indicator.layoutParams = layoutParams
            compProgress.setIndicator(indicator)
            // One-based position within the batch, used both as the CompressionProgress task id
            // and in the "2 of 3" text; it follows HashMap order, not selection order.
            var index = 1

            for (eachVideo in videoHashMap.entries) {
                // Only this batch's entries not yet uploaded are compressed.
                if (eachVideo.value.get("uploaded").getString() == null && uriList.contains(eachVideo.key)) {
                    compressVideo(
                        eachVideo.key,
                        this@multiVideo,
                        fileSizeLimit,
                        fileSizeAlertText,
                        compProgress,
                        index
                    )
                    // The task is registered right after compressVideo returns, while that
                    // method's coroutine is still suspended on the IO copy.
                    compProgress.addTask(index)
                    index++
                } else TaLog.e(this::class.java, "video already uploaded")
            }
        }
    }

    /**
     * Copies the content Uri to a local temp file so its size is known and the compressor gets a
     * file path, then either compresses and hands off to upload or discards the video.
     */
    private fun compressVideo(
        uri: Uri, listener: multiVideo, fileSizeLimit: Int,
        fileSizeAlertText: String, compProgress: CompressionProgress, index: Int
    ) {
        compressTextView.visibility =View.VISIBLE
        // Both temp files go to the default temp directory; a random int in the prefix, plus
        // createTempFile's own suffix, keeps their names apart.
        val compressedFile = File.createTempFile("compFile" + Random().nextInt(), ".mp4")
        val aFile = File.createTempFile("aFile" + Random().nextInt(), ".mp4")
        activity.lifecycleScope.launch {
        withContext(Dispatchers.IO) {
            // If the resolver returns no stream, aFile stays empty, its length is 0, and it passes
            // the size check.
            context.contentResolver.openInputStream(uri)?.use { inputStream ->
                FileOutputStream(aFile).use { IOUtils.copy(inputStream, it) }
            }
        }
        val fileSize = aFile.length()
        // A false result means the limit was hit: the card returns, the entry is dropped and both
        // temp files are removed without any compression.
        if (checkVideoFileSize(
                fileSize,
                fileSizeLimit,
                fileSizeAlertText
            )
        ) VideoCompress.compressVideoMedium(
            aFile.path,
            compressedFile.path,
            object : VideoCompress.CompressListener {
                override fun onStart() {
                    embeddedForm.statusTextView?.bold()?.text("Compressing... ")

                }

                // The thumbnail is taken from the uncompressed copy, and createVideoThumbnail
                // reads it synchronously, so aFile is deleted only after that read.
                override fun onSuccess() {
                    getUploadUrl(
                        compressedFile, uri, listener,
                        embeddedForm.statusTextView?.bold(), compProgress, index
                    )
                    getThumbnail(uri, aFile.path)
                    aFile.delete()
                    compressTextView.text("Compression Complete")
                }

                // A failed compression still counts as finished, so the card can reappear once the
                // rest of the batch is done.
                override fun onFail() {
                    embeddedForm.statusTextView?.text("Failed to Compress Video")
                    aFile.delete()
                    compressedFile.delete()
                    videoHashMap.remove(uri)
                    uploadCount++
                    if (uploadCount == count) {
                        embeddedForm.cardView?.visibility = View.VISIBLE
                    }
                }

                // percent belongs to this one video, while updateCompressionProgress combines all
                // tasks; for example the inline text reads "42% Compressing 2 of 3" as the
                // indicator shows the batch-wide figure.
                override fun onProgress(percent: Float) {
                    compressTextView.text(
                        "${percent.roundToInt()}% Compressing " + index.toString()+
                                " of " + count.toString() + " ")
                    TaLog.e(this::class.java,"Compressing... "+compProgress.updateCompressionProgress(index, percent).roundToInt()+"%")
                    embeddedForm.statusTextView?.text(
                        "Compressing... " + compProgress.updateCompressionProgress(index, percent)
                            .roundToInt() + "%")
                    indicator.progress = compProgress.updateCompressionProgress(index, percent).toInt()
                }

            }) else {
            embeddedForm.cardView?.visibility = View.VISIBLE
            videoHashMap.remove(uri)
            aFile.delete()
            compressedFile.delete()
        }
        }


    }

    /**
     * Adds a new tile for a just-compressed video and, when a frame can be decoded, uploads that
     * frame as the thumbnail.
     */
    private fun getThumbnail(uri: Uri, uriPath: String) {

        val imageContainer =
            LayoutInflater.from(activity).inflate(R.layout.multi_image_item_holder, null)
        val imageView = imageContainer.findViewById<TaImageView>(R.id.image_view)

        imageView
            .width(90)
            .margin(2, 3, 0, 0)
        view.findViewById<LinearLayout>(R.id.image_container)
            .addView(imageContainer)
        // MINI_KIND gives a small frame; createVideoThumbnail returns null when no frame can be
        // read, which skips the upload, and Glide then gets null.
        val bitmap = ThumbnailUtils.createVideoThumbnail(
            uriPath,
            MediaStore.Images.Thumbnails.MINI_KIND

        )
        if (bitmap != null) {
            val bmp = bitmap
            val thumbNamefile = File.createTempFile("thumbnail", ".jpg")
            FileOutputStream(thumbNamefile).let { bmp.compress(Bitmap.CompressFormat.JPEG, 100, it) }

            // Runs in parallel with the video upload started just before; both write into the same
            // videoHashMap entry.
            uploadThumbnail(bmp, s3SignatureUrl, thumbnailKeyStartsWith, s3DirectUploadUrl, uri)
        }
        // While the activity is finishing, the tile is still added, but it gets no image and no
        // remove handler.
        if(!activity.isDestroyed && !activity.isFinishing) {
            Glide.with(activity)
                .load(bitmap)
                .apply(RequestOptions().centerCrop().priority(Priority.IMMEDIATE))
                .into(imageContainer.findViewById<ImageView>(R.id.image_view))

            val removeButton =
                imageContainer.findViewById<TaTextView>(R.id.remove_button)

            removeButton.text("       ").setBackgroundDrawable(
                TaIcon.valueOf("icon_cancel").drawable()
                    .sizeDp(12).color(Color.RED)
            )

            // Dropping the entry keeps it out of getValueMap; an upload still running later finds
            // no entry and does not re-add it, because the success paths only update existing
            // entries.
            removeButton.setOnClickListener {
                videoHashMap.remove(uri)
                imageContainer.visibility = View.GONE
            }
        }
    }



    /**
     * This field sends nothing as a single value; all data goes through getValueMap.
     */
    override fun getValue(): String? =
        null

    /**
     * Builds nested keys name[a][field], with the current entries first and the removed server
     * videos continuing the same counter; for a name of videos with two entries and one removal,
     * the keys run videos[0], videos[1] and videos[2], where videos[2][_destroy] is 1.
     */
    override fun getValueMap(): HashMap<String, String> {
        total = videoHashMap.size
        val hashMap = HashMap<String, String>()
        var a = 0
        for (videoForm in videoHashMap) {
            videoForm.value.get("original_height").getString()?.let {
                hashMap[name + "[" + a + "][original_height]"] = it
            }
            videoForm.value.get("original_width").getString()?.let {
                hashMap[name + "[" + a + "][original_width]"] = it
            }
            // New entries never set _destroy, so they are sent with "0", which keeps them.
            videoForm.value.get("_destroy").getString()?.let {
                hashMap.put(name + "[" + a + "][_destroy]", it)
            } ?: run {
                hashMap[name + "[" + a + "][_destroy]"] = "0"
            }

            videoForm.value.get("video_file_size").getString()?.let {
                hashMap[name + "[" + a + "][video_file_size]"] = it
            }

            videoForm.value.get("video_file_name").getString()?.let {
                hashMap[name + "[" + a + "][video_file_name]"] = it
            }
            videoForm.value.get("video_content_type").getString()?.let {
                hashMap[name + "[" + a + "][video_content_type]"] = it
            }

            videoForm.value.get("thumbnail_url").getString()?.let {
                hashMap[name + "[" + a + "][thumbnail_url]"] = it
            }

            videoForm.value.get("source_url").getString()?.let {
                hashMap[name + "[" + a + "][source_url]"] = it
            }

            videoForm.value.get("id").getString()?.let {
                hashMap[name + "[" + a + "][id]"] = it
            }
            videoForm.value.get("order_index").getString()?.let {
                hashMap[name + "[" + a + "][order_index]"] = it
            }
            a++
        }
        // The index a is not reset, so removed items follow the current ones without overlapping
        // them.
        for (videoForm in removeImageList) {
            videoForm.get("original_height").getString()?.let {
                hashMap[name + "[" + a + "][original_height]"] = it
            }
            videoForm.get("original_width").getString()?.let {
                hashMap[name + "[" + a + "][original_width]"] = it
            }
            // _destroy is read as an int here and written back as its decimal string.
            videoForm.get("_destroy").getInt()?.let {
                hashMap[name + "[" + a + "][_destroy]"] = it.toString()
            }

            videoForm.get("video_file_size").getString()?.let {
                hashMap[name + "[" + a + "][video_file_size]"] = it
            }

            videoForm.get("video_file_name").getString()?.let {
                hashMap[name + "[" + a + "][video_file_name]"] = it
            }
            videoForm.get("video_content_type").getString()?.let {
                hashMap[name + "[" + a + "][video_content_type]"] = it
            }

            videoForm.get("thumbnail_url").getString()?.let {
                hashMap[name + "[" + a + "][thumbnail_url]"] = it
            }

            videoForm.get("source_url").getString()?.let {
                hashMap[name + "[" + a + "][source_url]"] = it
            }

            videoForm.get("id").getString()?.let {
                hashMap[name + "[" + a + "][id]"] = it
            }
            videoForm.get("order_index").getString()?.let {
                hashMap[name + "[" + a + "][order_index]"] = it
            }
            a++
        }

        return hashMap
    }


    /**
     * Narrows the root view to LinearLayout so addView can be used directly.
     */
    override fun view(): LinearLayout {
        return super.view() as LinearLayout
    }

    /**
     * Fetches a signed upload description for the compressed file and passes it to
     * uploadVideoFile; a signing error counts the video as finished and discards it.
     */
    private fun getUploadUrl(
        file: File,
        uri: Uri,
        listener: multiVideo,
        tView: TaTextView?,
        compProgress: CompressionProgress, index: Int
    ) {
        if (s3DirectUploadUrl.isNotBlank() && s3SignatureUrl.isNotBlank() &&
            bucket.isNotBlank() && keyStartsWith.isNotBlank()
        ) {
            // The compressed temp file ends in .mp4, so the lookup normally gives video/mp4, which
            // is also the fallback when the extension is unknown.
            val extension: String = MimeTypeMap.getFileExtensionFromUrl(file.path)
            val contentType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(extension) ?: "video/mp4"
            val getSignatureUrl =
                "$s3SignatureUrl?bucket=$bucket&key_starts_with=$keyStartsWith&content_type=$contentType"
            val repository = Repository(App.context())
            activity.lifecycleScope.launch {
                val callResult = repository.genericGetNetworkCall(getSignatureUrl)
                when (callResult) {
                    is CallResult.Success,
                    is CallResult.Cached,
                    -> {
                        // Success and Cached both carry the JSON body; any other result type has
                        // already been ruled out by the when branch.
                        val data: JSONObject =
                            (callResult as? CallResult.Success)?.data
                                ?: (callResult as CallResult.Cached).data

                        val obj = TaKJsonObject(data)
                        // Registers this file's byte size under its batch index so upload progress
                        // can be combined across videos.
                        compProgress.uploadProgress.addTask(file.length(), index.toLong())
                        uploadVideoFile(
                            obj,
                            s3DirectUploadUrl,
                            file,
                            uri,
                            contentType,
                            tView,
                            compressTextView
                        )
                    }

                    is CallResult.Error -> {
                        handleError(activity.mainFragment, callResult)
                        file.delete()
                        videoHashMap.remove(uri)
                        uploadCount++
                        if (uploadCount == count) {
                            embeddedForm.cardView?.visibility = View.VISIBLE
                        }
                    }
                }
            }

        }
    }

    /**
     * Gets its own signature under thumbnailKeyStartsWith with content type image/jpeg and PUTs
     * the bitmap directly with HttpURLConnection.
     */
    private fun uploadThumbnail(
        bmp: Bitmap,
        s3SignatureUrl: String,
        thumbnailKeyStartsWith: String,
        s3DirectUploadUrl: String,
        uri: Uri
    ) {
        val getSignatureUrl =
            "$s3SignatureUrl?bucket=$bucket&key_starts_with=$thumbnailKeyStartsWith&content_type=image/jpeg"
        val repository = Repository(App.context())
        activity.lifecycleScope.launch {
            val callResult = repository.genericGetNetworkCall(getSignatureUrl)
            when (callResult) {
                is CallResult.Success,
                is CallResult.Cached,
                -> {
                    try {
                        val data: JSONObject =
                            (callResult as? CallResult.Success)?.data
                                ?: (callResult as CallResult.Cached).data

                        val obj = TaJsonObject(data)
                        val key = obj.getNullableString("key")
                        val authorization = obj.getNullableString("authorization")
                        val contentType = obj.getNullableString("content_type")
                        // Everything after the last slash of the base URL, which is the host name
                        // when the base has no path and no trailing slash.
                        val host = s3DirectUploadUrl.substring(s3DirectUploadUrl.lastIndexOf("/") + 1)
                        val time = obj.getNullableString("time")
                        val acl = obj.getNullableString("acl")
                        // thumbnail_url is stored in the entry before the PUT, so the entry
                        // carries it whatever the PUT's outcome.
                        val thumbNailUrl = "$s3DirectUploadUrl/$key"
                        videoHashMap[uri]?.let { videoFormHashMap ->
                            videoHashMap[uri] = videoFormHashMap.setJsonString("thumbnail_url", thumbNailUrl)
                        }


                        try {
                            val url = URL(thumbNailUrl)
                            withContext(Dispatchers.IO) {

                                try {
                                    val connection = url.openConnection() as HttpURLConnection
                                    connection.doOutput = true
                                    connection.requestMethod = "PUT"
                                    connection.setRequestProperty("Authorization", authorization)
                                    connection.setRequestProperty("Host", host)
                                    connection.setRequestProperty("Date", time)
                                    connection.setRequestProperty("x-amz-acl", acl)
                                    connection.setRequestProperty("Content-Type", contentType)

                                    // The bitmap is encoded to a temp JPEG at quality 100 first,
                                    // so its exact byte length is known for fixed-length
                                    // streaming.
                                    val file = File.createTempFile("thumbnail", ".jpg")
                                    try {
                                        FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                                        val fileLength = file.length()
                                        // Fixed-length mode sends a Content-Length header and
                                        // streams the body without buffering it all in memory.
                                        connection.setFixedLengthStreamingMode(fileLength)

                                        connection.outputStream.use { outputStream ->
                                            FileInputStream(file).use { inputStream ->
                                                val buffer = ByteArray(4096)
                                                var bytesRead: Int

                                                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                                                    outputStream.write(buffer, 0, bytesRead)
                                                }
                                            }
                                        }
                                        // Reading the response code completes the request; the
                                        // value itself is not checked.
                                        val responseCode = connection.responseCode
                                    } finally {
                                        connection.disconnect()
                                        file.delete()
                                    }
                                } catch (e: IOException) {
                                    TaLog.e(javaClass, "io exp : $e")
                                    FirebaseCrashlytics.getInstance().log(e.message.toString())

                                }
                            }
                        } catch (e: MalformedURLException) {
                            // new URL() failed
                            TaLog.e(javaClass, "url exp : $e")
                            FirebaseCrashlytics.getInstance().log(e.message.toString())
                        }
                    } catch (e: JSONException) {
                        TaLog.e(javaClass, "json exp : $e")
                        FirebaseCrashlytics.getInstance().log(e.message.toString())
                    }

                }

                is CallResult.Error -> {
                    // A signing failure reports the error but leaves the entry and uploadCount
                    // unchanged, since the thumbnail does not count toward the batch.
                    handleError(activity.mainFragment, callResult)
                }
            }
        }

    }

    /**
     * Returns true when the file may be compressed; false means the limit was reached and the user
     * has been told, either by the configured action or by the dialog.
     */
    @Throws(JSONException::class)
    private fun checkVideoFileSize(fileSize: Long, fileSizeLimit: Int?, sizeAlert: String): Boolean {
        var result = true
        val fileSizeLimitString = fileSizeLimit?.toString() ?: "null"
        TaLog.i(
            com.jaltetix.jaltetix.component.controller.form.type.File::class.java,
            "checking file size args == $fileSize fileSize limit == $fileSizeLimitString"
        )
        fileSizeLimit?.let {
            // Bytes become megabytes by dividing by 1024 twice: 20,971,520 bytes is 20.0 MB, and
            // against a limit of 15 that is over; a size exactly equal to the limit also counts as
            // over.
            if (fileSize / 1024f / 1024 >= it) {
                onFileSizeExceededObject?.let { obj ->
                    obj.get("controller").getString()?.let { controller ->
                        Action.create(controller, null)?.let { action ->
                            action.execute(
                                activity,
                                TaJsonObject(obj)
                            )
                            // A configured controller action replaces the dialog by clearing
                            // result before the check below.
                            result = false

                        }
                    }
                }
                // The dialog appears only when no action ran; result is then forced to false
                // either way.
                if (result) Ui.run {
                    val dialog = AlertDialog.Builder(
                        activity,
                        R.style.AlertDialogThemeTwo
                    ).setPositiveButton("Ok")
                    { a, _ ->
                        a.dismiss()
                    }
                        .setTitle("File Upload Size Limit")

                        .setMessage(
                            sizeAlert
                        ).show()
                }
                result = false
            }
        }
        return result
    }
    /**
     * Uploads with a raw PUT on GlobalScope's IO dispatcher and reports combined progress through
     * CompressionProgress.uploadProgress; it records the same entry fields as uploadVideoFile.
     */
    @Suppress("UNUSED_PARAMETER")
    fun uploadVideo(
        objet: TaKJsonObject,
        s3DirectUploadUrl: String,
        fileUri: Uri,
        file: File,
        videoHashMap: HashMap<Uri, TaKJsonObject>,
        mimeType: String,
        statusTView: TaTextView?,
        inlineStatusTView: TaTextView,
        compProgress: CompressionProgress,
        index: Long = 1,

        ) {
        GlobalScope.launch(Dispatchers.IO)
        {

            val host = s3DirectUploadUrl.substring(s3DirectUploadUrl.lastIndexOf("/") + 1)
            val originalUrl = "$s3DirectUploadUrl/" + objet.get("key").getString()
            // All whitespace is removed from the built URL, so a key containing spaces is sent
            // without them.
            val originalUri = Regex("\\s").replace(originalUrl, "")

            val url = URL(originalUri)

            val connection = url.openConnection() as HttpURLConnection
            connection.doOutput = true
            connection.requestMethod = "PUT"
            connection.setRequestProperty("Authorization", objet.get("authorization").getString())
            connection.setRequestProperty("Host", host)
            connection.setRequestProperty("Date", objet.get("time").getString())
            connection.setRequestProperty("x-amz-acl", objet.get("acl").getString())
            connection.setRequestProperty("Content-Type", objet.get("content_type").getString())

            val fileLength = file.length()
            connection.setFixedLengthStreamingMode(fileLength)

            val outputStream = connection.outputStream
            val inputStream =
                FileInputStream(file)
            val buffer = ByteArray(4096)
            var bytesRead: Int
            var totalSize = 0L
            while (inputStream.read(buffer).also { bytesRead = it } != -1
            ) {

                totalSize += bytesRead
                outputStream.write(buffer, 0, bytesRead)
                // The first entry of the returned map holds total bytes as key and sent bytes as
                // value; for example 5,000,000 sent of 20,000,000 shows 25%.
                val updatedProgress = compProgress.uploadProgress.updateUploadProgress(index + fileLength, totalSize)
                val entry = updatedProgress.entries.iterator().next()
                Ui.run{
                    inlineStatusTView.text("Uploading... " + (entry.value.toFloat() / entry.key.toFloat() * 100).toInt() + "%")

                    statusTView?.text("Uploading... " + entry.value + " bytes of " + entry.key)

                }

            }
            // The inline text is hidden on the main thread once every byte has been written.
            launch(Dispatchers.Main) {
                inlineStatusTView.visibility = View.GONE
            }
            // Reading the response finishes the request; the code and message are only logged.
            val responseCode = connection.responseCode
            val responseMessage = connection.responseMessage

            TaLog.i(javaClass, "response code $responseCode")
            TaLog.i(javaClass, "response message $responseMessage")
            outputStream.close()
            inputStream.close()

            // The updated entry is held in a one-item map and written back under the same Uri.
            val hashMap = HashMap<Uri, TaKJsonObject>()

            videoHashMap[fileUri]?.let { videoFormHashMap ->
                hashMap[fileUri] =
                    videoFormHashMap.setJsonString("video_content_type", mimeType).setJsonString(
                        "video_file_size",
                        file.length().toString()
                    )
                        .setJsonString("source_url", originalUri)
                        .setJsonString("uploaded", "true")
                val uri = hashMap.keys.first()

                videoHashMap[uri] = hashMap.values.first()
            }
            // Counted on the IO thread, but the card is shown on the main dispatcher.
            uploadCount++

            if (uploadCount == count) {
                launch(Dispatchers.Main) {
                    embeddedForm.cardView?.visibility = View.VISIBLE
                }
            }

        }

    }


    /**
     * Builds the signed headers and uploads with Repository.uploadFile inside the activity's
     * lifecycle scope; success marks the entry uploaded, and an error drops it.
     */
    fun uploadVideoFile(
        taKJsonObject: TaKJsonObject,
        s3DirectUploadUrl: String,
        file: File,
        fileUri: Uri,
        mimeType: String,
        statusTView: TaTextView?,
        inlineStatusTView: TaTextView,

        ) {
        // Host and URL are derived the same way as in uploadVideo: the text after the last slash
        // of the base URL, and the key appended with whitespace stripped.
        val host = s3DirectUploadUrl.substring(s3DirectUploadUrl.lastIndexOf("/") + 1)
        val originalUrl = "$s3DirectUploadUrl/" + taKJsonObject.get("key").getString()
        val originalUri = Regex("\\s").replace(originalUrl, "")
        val headerMap = LinkedHashMap<String, String>()
        headerMap["Authorization"] = taKJsonObject.get("authorization").getStringValue()
        headerMap["Host"] = host
        headerMap["Date"] = taKJsonObject.get("time").getStringValue()
        headerMap["x-amz-acl"] = taKJsonObject.get("acl").getStringValue()
        headerMap["Content-Type"] = taKJsonObject.get("content_type").getStringValue()
        val progressListener = object : UploadProgressListener {
            override fun onProgressUpdate(bytesUploaded: Long, totalBytes: Long) {
                // Percent of this one file, e.g. 3,000,000 of 12,000,000 bytes gives 25.
                val progress = ((bytesUploaded.toFloat() / totalBytes.toFloat()) * 100).toInt()
                Ui.run {
                    inlineStatusTView.text = "Uploading... $progress%"

                    statusTView?.text = "Uploading... $bytesUploaded bytes of $totalBytes bytes"
                }
            }
        }
        val repository = Repository(App.context())
        activity.lifecycleScope.launch {
            // The inline text is hidden before the upload begins, so progress stays visible only
            // through statusTView.
            inlineStatusTView.visibility = View.GONE
            val callResult = repository.uploadFile(
                originalUri, headerMap, file,
                taKJsonObject.get("content_type").getStringValue(), progressListener
            )
            when (callResult) {
                is CallResult.Success, is CallResult.Cached -> {
                    // Marking the entry "uploaded" makes later uploadVideos passes skip it.
                    // order_index keeps the value given when the video was added.
                    val hashMap = HashMap<Uri, TaKJsonObject>()

                    val videoFormHashMap =
                        videoHashMap[fileUri]

                    videoFormHashMap?.let {
                        hashMap[fileUri] =
                            it.setJsonString("video_content_type", mimeType)
                                .setJsonString(
                                    "video_file_size",
                                    file.length().toString()
                                )
                                .setJsonString("source_url", originalUri)
                                .setJsonString("uploaded", "true")

                        val uri = hashMap.keys.first()
                        videoHashMap[uri] = hashMap.values.first()
                    }

                    // The card reappears only once every video in the current batch has finished.
                    // An error result also counts toward count, and its entry is dropped.
                    uploadCount++

                    if (uploadCount == count) {
                        embeddedForm.cardView?.visibility = View.VISIBLE
                    }
                }
                is CallResult.Error -> {
                    handleError(activity.mainFragment, callResult)
                    videoHashMap.remove(fileUri)
                    uploadCount++
                    if (uploadCount == count) {
                        embeddedForm.cardView?.visibility = View.VISIBLE
                    }
                }
            }
            // The compressed temp file is removed after either result, once the upload call has
            // returned.
            file.delete()
        }
            }

    }
