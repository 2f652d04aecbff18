/*
 * Runs a form field that shows, adds, crops, uploads and removes a list of images, then sends them
 * as indexed form parameters. initFromJson reads the field config, draws the images the server
 * already has and wires the limit dialog and the gallery/camera bottom sheet. New URIs enter
 * through setUriList: each one is optionally cropped (cropImage, then setCropParams), copied to a
 * temp file and drawn by addImageToHashMap, which handles one URI per call and moves to the next.
 * When the queue is empty, getUploadUrl fetches a signed request for each image and uploadFile
 * PUTs the JPEG and records its source_url. getValueMap merges new, kept and removed images into
 * one parameter map.
 */
package com.jaltetix.jaltetix.component.type.fields

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Typeface
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope

import com.amazonaws.util.IOUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.gani.lib.ui.Ui
import com.jalsavex.core.http.GRestResponse
import com.jalsavex.core.json.GJsonArray
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jaltetix.core.common.helper.UploadProgressListener
import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.safeLet
import com.jaltetix.jaltetix.app.view.TaIcon
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.app.view.getIcon
import com.jaltetix.jaltetix.component.SubmitableComponentController
import com.jaltetix.jaltetix.component.controller.TaPermissionChecker
import com.jaltetix.jaltetix.component.controller.form.FileUtil
import com.jaltetix.jaltetix.helper.handleError
import com.jaltetix.jaltetix.screen.ComponentDetailScreen
import com.yalantis.ucrop.UCrop

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar
import java.util.LinkedList

import kotlinx.coroutines.launch

/**
 * The root view is inflated from multi_image_field_layout with no parent, so layout params come
 * from the base controller's handling of view.
 */
class multiImage(activity: TaRichActivity) : SubmitableComponentController(activity, LayoutInflater.from(activity).inflate(R.layout.multi_image_field_layout, null)) {

    /**
     * Keyed by the file Uri of each image's temp copy, and for server images by
     * Uri.parse(source_url). An entry counts as uploaded once it holds source_url.
     */
    internal var imageHashMap = HashMap<Uri, TaKJsonObject>()
    /**
     * Next order_index to hand out. It starts from the config's startOrderIndex and goes up by one
     * for each added image, so starting at 4 and adding two images gives 4 and 5.
     */
    internal var startOrderIndex = 0
    /**
     * Number of URIs in the latest setUriList batch. Once uploadCount reaches it, the embedded
     * form card is shown again.
     */
    internal var count = 0
    /**
     * Images the server already has, from the config's "value" array, or an empty array.
     * getValueMap needs it to be set, which initFromJson always does.
     */
    private lateinit var valueArray: GJsonArray<TaKJsonObject>
    internal var uploadCount = 0
    private var s3SignatureUrl = ""
    private var s3DirectUploadUrl = ""
    private var bucket = ""
    private var keyStartsWith = ""
    private var total:Int = 0
    /**
     * Server images the user deleted, each marked with _destroy "1". They are sent after the kept
     * images so the server can remove them.
     */
    private val removeImageList = LinkedList<TaKJsonObject>()
    private var multiImageIndex = 0
    /**
     * Set before the camera opens and cleared by setUriList(), so a later call with no arguments
     * does nothing unless a capture is pending.
     */
    private var requestedCapture = false
    private lateinit var selectImage: ActivityResultLauncher<PickVisualMediaRequest>
    private lateinit var selectMultipleImages: ActivityResultLauncher<PickVisualMediaRequest>
    private var uriList = LinkedList<Uri>()
    /**
     * Once set, this lets setCropParams turn an incoming crop result into an added image.
     */
    private var requestedCrop = false
    private var crop = true
    /**
     * Width to height ratio used for the crop box and the tile width; the default is 16:9.
     */
    private var ratioArray = arrayOf(16f, 9f)
    private var capturedImageUri: Uri? = null
    /**
     * The URI that addImageToHashMap handles next. cropImage and setUriList set it before each
     * call.
     */
    private var imageToUpload: Uri? = null
    /**
     * Only "FIT" and "FILL" are recognised; any other value, including the default, gives
     * centerCrop.
     */
    private var scaleType ="NULL"

    override fun initFromJson(jsonObject: TaKJsonObject) {

        // The cast means this field only works inside ComponentDetailScreen, which also owns the
        // picker launchers fetched next.
        multiImageIndex = (activity as ComponentDetailScreen).addMultiImageListener(this)
        selectImage = (activity as ComponentDetailScreen).getSelectImage()
        selectMultipleImages = (activity as ComponentDetailScreen).getSelectMultipleImages()


        jsonObject["s3SignatureUrl"].getString()?.let { s3SignatureUrl = it }
        jsonObject["s3DirectUploadUrl"].getString()?.let { s3DirectUploadUrl = it }
        jsonObject["bucket"].getString()?.let { bucket = it }
        jsonObject["keyStartsWith"].getString()?.let { keyStartsWith = it }
        jsonObject["crop"].getBool()?.let { crop = it }
        jsonObject["fileSizeLimit"].getInt()?.let { it.toInt() }
        jsonObject["scaleType"].getString()?.let {scaleType = it}
        jsonObject["fileSizeLimitText"].getString()
        jsonObject["startOrderIndex"].getInt()?.let { startOrderIndex = it.toInt() }

        // Expects "w:h", for example "4:3", which gives ratioArray [4, 3]. Text without a colon or
        // with non-numeric parts throws here.
        jsonObject["aspectRatio"].getString()?.let {
            val result = it.split(":")
            ratioArray[0] = result[0].toFloat()
            ratioArray[1] = result[1].toFloat()
        }

        val imageContainer: LinearLayout = view.findViewById(R.id.image_container)
        jsonObject["value"].getArray()?.let { jsonArray ->
            valueArray = jsonArray
            jsonArray.forEach { imageJson ->
                imageJson["preview_url"].getString()?.let { previewUrl ->
                    val image =
                        LayoutInflater.from(activity).inflate(R.layout.multi_image_item_holder, null)
                    val tImageView =
                        image.findViewById<TaImageView>(R.id.image_view)
                    val deleteView =
                        image.findViewById<TaTextView>(R.id.remove_button)
                    // The tile width follows the ratio at a fixed height base of 90: 16:9 gives 90
                    // × 1.78 = 160, and 4:3 gives 120.
                    tImageView.width((90 * (ratioArray[0]/ratioArray[1])).toInt()).margin(2, 3, 0, 0)
                    imageContainer.addView(image)
                    // Glide rejects an activity that is finishing or destroyed, so the load is
                    // skipped then, while the tile is still added.
                    if (!(activity as ComponentDetailScreen).isFinishing &&
                        !(activity as ComponentDetailScreen).isDestroyed
                    ) {
                        val glide =
                            Glide.with(activity).asBitmap().load(previewUrl)
                                .apply(
                                    RequestOptions()
                                        .priority(Priority.IMMEDIATE)
                                )
                        when (scaleType) {
                            "FIT" -> {
                                glide.fitCenter().into(tImageView)
                            }
                            "FILL" -> {
                                glide.into(tImageView)
                            }
                            else -> {
                                glide.centerCrop().into(tImageView)
                            }
                        }
                    }
                    tImageView.multiImageTile(activity, previewUrl)
                    // The blank text gives the view some width so the red cancel icon set as its
                    // background is visible.
                    deleteView.text("       ").setBackgroundDrawable(
                         TaIcon.valueOf("icon_cancel")
                            .drawable()
                            .sizeDp(12)
                            .color(Color.RED)
                    )
                    deleteView.setOnClickListener {
                        // A server image is not dropped from valueArray; marking it in
                        // removeImageList is what keeps getValueMap from sending it as kept.
                        removeImageList.add(imageJson.setJsonString("_destroy", "1"))
                        imageContainer.removeView(image)
                    }
                }
            }
        } ?: run {
            // An empty array stands in when there are no server images, so later forEach calls on
            // valueArray have something to loop over.
            valueArray = TaKJsonObject("").getArrayValue()
        }

        val trOptionsIcon: TextView = view.findViewById(R.id.icon_text_view)
        val iconLayout: RelativeLayout = view.findViewById(R.id.icon_layout)

        jsonObject["icon"].getPresence()?.let {
            it["material"].getString()?.let { icon ->
                iconLayout.setBackground(Ui.drawable(R.drawable.initials_background))

                trOptionsIcon.setBackground(getIcon(activity, icon, "#808080"))
            }

        }

        // Counts every tile in image_container, server images and new ones alike; 100 when the
        // config gives no limit.
        val fileCountLimit = jsonObject["fileCountLimit"].getInt() ?: 100


        val bottomSheetDialog = BottomSheetDialog(activity)
        val bottomSheetView = activity.layoutInflater.inflate(R.layout.multi_video_bottom_sheet, null)

        bottomSheetDialog.setContentView(bottomSheetView)

        val galleryLayout: LinearLayout = bottomSheetView.findViewById(R.id.gallery)
        val captureLayout: LinearLayout = bottomSheetView.findViewById(R.id.capture)

        galleryLayout.setOnClickListener {
            checkPermissionsAndSelectImages(bottomSheetDialog,fileCountLimit)
        }
        captureLayout.setOnClickListener {
            checkPermissionsAndCaptureImage(bottomSheetDialog)
        }
        val galleryText = bottomSheetView.findViewById<TextView>(R.id.gallery_text_view)
        galleryText.typeface = Typeface.DEFAULT_BOLD
        val captureText = bottomSheetView.findViewById<TextView>(R.id.capture_text_view)
        captureText.typeface = Typeface.DEFAULT_BOLD

        val alertDialog = AlertDialog.Builder(context, R.style.AlertDialogThemeTwo)
        alertDialog.setNegativeButton("Cancel") { dialog, _ ->
            dialog.dismiss()
        }
        alertDialog.setCancelable(true)
        alertDialog.setTitle("Upload Limit $fileCountLimit")
        alertDialog.setMessage("Limit reached, please remove images before selecting more")

        trOptionsIcon.setOnClickListener {
            // For example, with a limit of 5 and 5 tiles the dialog appears; with 4 tiles the
            // picker sheet opens.
            if(imageContainer.childCount >= fileCountLimit){
                alertDialog.create().show()
            } else{
                bottomSheetDialog.show()
            }
        }

    }



    private fun checkPermissionsAndSelectImages(bottomSheetDialog:BottomSheetDialog, fileCountLimit:Int) {
        // Android 13 (TIRAMISU) replaced READ_EXTERNAL_STORAGE with READ_MEDIA_IMAGES for reading
        // images.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else
            Manifest.permission.READ_EXTERNAL_STORAGE
        val permissionChecker = TaPermissionChecker(activity)
        // When the check returns false this method does nothing more, and the sheet stays open.
        if(permissionChecker.checkPermission(permission)) {
            bottomSheetDialog.dismiss()
            // One remaining slot uses the single-image picker. More remaining slots are passed as
            // the multi-picker maximum.
            val remaining = fileCountLimit - view.findViewById<LinearLayout>(R.id.image_container).childCount
            if (remaining > 1) {
                selectMultipleImages.launch(
                        PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly,remaining)
                )
            } else {
                selectImage.launch(
                        PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                )
            }
        }
    }

    private fun checkPermissionsAndCaptureImage(bottomSheetDialog: BottomSheetDialog) {
        val permissionChecker = TaPermissionChecker(activity)
        if(permissionChecker.checkPermission(Manifest.permission.CAMERA)) {
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // The returned Uri is the file the camera app writes the photo to, through
            // EXTRA_OUTPUT.
            val outputFileUri = FileUtil(activity, FileUtil(null, null).getOutputMediaFile(context))
                .getOutputMediaFile(context)
            // It is kept in two fields: capturedImageUri so setUriList() can queue it after the
            // camera returns, and imageToUpload as the current item.
            capturedImageUri = outputFileUri
            imageToUpload = outputFileUri


            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)
            requestedCapture = true
            // The result comes back to the activity under MULTI_IMAGE_CAPTURE_REQUEST_CODE, not to
            // this controller.
            activity.startActivityForResult(takePictureIntent, ComponentDetailScreen.MULTI_IMAGE_CAPTURE_REQUEST_CODE)

            bottomSheetDialog.dismiss()
        }
    }

    /**
     * Reads the EXIF orientation of a file Uri and turns it into clockwise degrees: 90, 180 or
     * 270, and 0 for normal, missing, flipped or transposed orientations.
     */
    private fun rotate(uri: Uri): Float{
        var rotate = 0f
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // On Android 10 and later, setRequireOriginal asks for the unredacted original before
            // its EXIF is read through the content resolver.
            val photoURI = MediaStore.setRequireOriginal(uri)
            val stream = activity.contentResolver.openInputStream(photoURI)
            stream?.use {
                val exifInterface = ExifInterface(it)
                val orientation = exifInterface.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                rotate = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270F
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180F
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90F
                    else -> 0f
                }
            }
        } else {
            // Before Android 10 the EXIF is read straight from the file path, which only works for
            // file Uris such as the temp copy made in addImageToHashMap.
            uri.path?.let {
                val exifInterface = ExifInterface(it)
                val orientation = exifInterface.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                rotate = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270F
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180F
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90F
                    else -> 0f
                }
            }
        }
        return rotate
    }

    /**
     * Starts a new batch: the counters are reset and the list is copied into a queue. Each item is
     * then taken off the front, one per round through crop and addImageToHashMap.
     */
    fun setUriList(list: List<Uri>) {
        uploadCount = 0
        count = list.size
        this.uriList = LinkedList(list)
        // With crop on, the first item goes to UCrop and is added later through setCropParams;
        // without crop it is added at once with empty crop params.
        if (this.uriList.isNotEmpty() && crop) {
            cropImage(ratioArray)
        } else if(this.uriList.isNotEmpty()) {
            this.imageToUpload = this.uriList.removeFirst()
            this.addImageToHashMap(TaKJsonObject("{}"))
        }
    }

    /**
     * Queues the photo from the last camera capture as a batch of one. The flag makes sure one
     * capture is queued only once.
     */
    fun setUriList() {
        if (requestedCapture) {
            capturedImageUri?.let { uri ->
                val list = LinkedList<Uri>()
                list.add(uri)
                setUriList(list)
            }
            requestedCapture = false
        }
    }

    /**
     * Takes the next URI off the queue and opens UCrop for it with the field's aspect ratio; UCrop
     * returns its result to the activity.
     */
    private fun cropImage(ratioArray: Array<Float>) {
        if (uriList.isNotEmpty()) {
            requestedCrop = true
            this.imageToUpload = uriList.removeFirst()
            // A temp file named from the current time in milliseconds becomes UCrop's output
            // destination.
            val sourceFile = File.createTempFile(Calendar.getInstance().timeInMillis.toString(), ".jpg")

            imageToUpload?.let {
                val options = UCrop.Options()
                options.setHideBottomControls(true)
                UCrop.of(it, Uri.fromFile(sourceFile))
                        .withAspectRatio(ratioArray[0], ratioArray[1])
                        .withOptions(options)
                        .start(activity)

            }
        }
    }

    /**
     * Crop results are only taken while a crop has been requested in this instance, so a stray
     * result before any crop is ignored.
     */
    fun setCropParams(cropParams: TaKJsonObject) {

        if(requestedCrop) {
            addImageToHashMap(cropParams)
        }

    }

    /**
     * Adds one image: it draws a tile for imageToUpload, records its metadata under a temp-copy
     * Uri, and then either moves on to the next queued URI or starts the uploads.
     */
    private fun addImageToHashMap(cropParams: TaKJsonObject) {
        val image = LayoutInflater.from(activity).inflate(R.layout.multi_image_item_holder, null)
        val tImageView: TaImageView = image.findViewById(R.id.image_view)
        tImageView.width((90 * (ratioArray[0] / ratioArray[1])).toInt()).margin(2, 3, 0, 0)
        view.findViewById<LinearLayout>(R.id.image_container).addView(image)

        val matrix = Matrix()
        imageToUpload?.let { uri ->
            val tempFile = File.createTempFile("aFile", ".jpg")
            context.getContentResolver().openInputStream(uri).use { input ->
                FileOutputStream(tempFile).use { output -> IOUtils.copy(input, output) }
            }
            val tempUri = Uri.fromFile(tempFile)
            // postRotate turns the decoded bitmap by the EXIF degrees, so the preview is upright
            // even when the pixels are stored sideways.
            matrix.postRotate(rotate(tempUri))
            val bitMap: Bitmap = BitmapFactory.decodeFile(tempUri.path)
            val rotatedBitmap = Bitmap.createBitmap(bitMap, 0, 0, bitMap.width, bitMap.height, matrix, true)
            val glide = Glide.with(activity).load(rotatedBitmap).apply(
                RequestOptions()
                    .priority(Priority.IMMEDIATE)
            )
            when (scaleType) {
                "FIT" -> {
                    glide.fitCenter().into(tImageView)
                }
                "FILL" -> {
                    glide.into(tImageView)
                }
                else -> {
                    glide.centerCrop().into(tImageView)
                }
            }
            val deleteView =
                image.findViewById<TaTextView>(R.id.remove_button)
            deleteView.text("       ").setBackgroundDrawable(
                 TaIcon.valueOf("icon_cancel")
                    .drawable()
                    .sizeDp(12)
                    .color(Color.RED)
            )
            // A new image is not on the server yet, so deleting it only drops its map entry and
            // tile and adds nothing to removeImageList.
            deleteView.setOnClickListener {
                imageHashMap.remove(tempUri)
                view.findViewById<LinearLayout>(R.id.image_container).removeView(image)
            }
            // Height and width are those of the decoded file before rotation.
            // crop_setting_attribute stores the crop params as JSON text, which getValueMap reads
            // back as an object.
            val imageJson =
                TaKJsonObject("{}")
                    .setJsonString("original_height", bitMap.height.toString())
                    .setJsonString("original_width", bitMap.width.toString())
                    .setJsonString("order_index", startOrderIndex.toString())
                    .setJsonString("crop_setting_attribute", cropParams.toString())
            imageHashMap[tempUri] = imageJson
            startOrderIndex++
        }

        // Once the queue is empty, an upload starts for every key in imageHashMap that has no
        // source_url yet. The card stays hidden until uploadCount reaches count or an upload fails.
        if (uriList.size < 1) {
            getEmbeddedForm().cardView?.setVisibility(View.INVISIBLE)
            // The loop covers every entry still without source_url, including ones from earlier
            // batches that never finished uploading.
            for ((key, value) in imageHashMap) {
                if (value["source_url"].getString() == null) {
                    getUploadUrl(key, getEmbeddedForm().statusTextView?.bold())
                }
            }
        } else {
            // The next item follows the same crop or no-crop path that setUriList chose for the
            // first one.
            if (crop) {
                cropImage(ratioArray)
            } else {
                this.imageToUpload = this.uriList.removeFirst()
                this.addImageToHashMap(TaKJsonObject("{}"))
            }
        }
    }

    /**
     * Gets a signed upload request for one image and hands it to uploadFile. It needs all four S3
     * settings to be non-blank and does nothing otherwise.
     */
    private fun getUploadUrl(uri: Uri, tView:TaTextView?){

        if (s3DirectUploadUrl.isNotBlank() && s3SignatureUrl.isNotBlank() && bucket.isNotBlank() && keyStartsWith.isNotBlank()) {

            // The temp copies end in ".jpg", so the extension is "jpg" and MimeTypeMap gives the
            // MIME type for it. "image/jpg" is used only when no type is found.
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.path)
            val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
            val mimeType = type ?: "image/jpg"
            // The signature endpoint gets the bucket, the key prefix and the content type the
            // upload will use, as query parameters.
            val reqUrl = "$s3SignatureUrl?bucket=$bucket&key_starts_with=$keyStartsWith&content_type=$mimeType"



            val appContext = App.context()
            val repository = Repository(appContext)
            activity.lifecycleScope.launch {
                // A cached response is handled like a fresh one; both carry the signature JSON
                // text that is parsed next.
                when (val result = repository.genericGetNetworkCall(reqUrl)) {
                    is CallResult.Success, is CallResult.Cached -> {
                        val responseObject = (result as? CallResult.Success)?.data?.let {
                            TaJsonObject(
                                    it
                            )
                        } ?: (result as CallResult.Cached).data.let {
                            TaJsonObject(
                                    it
                            )
                        }

                        uploadFile(responseObject, uri, mimeType, tView)
                    }
                    is CallResult.Error -> {
                        val mainFragment = activity.getMainFragment()
                        handleError(mainFragment, result)
                        // On failure the card is shown again so the form is usable, while
                        // uploadCount stays short of count.
                        Ui.run {
                            getEmbeddedForm().cardView?.setVisibility(View.VISIBLE)
                        }
                    }
                }

            }


        }

    }

    /**
     * PUTs one image to S3 with the headers from the signature response, then records the upload
     * details in imageHashMap under the same key.
     */
    internal fun uploadFile(
            taJsonObject: TaJsonObject,
            fileUri: Uri,
            mimeType:String,
            statusTView:TaTextView?
    ) {
        val key = taJsonObject.getNullableString("key")
        val authorization = taJsonObject.getNullableString("authorization")
        val contentType = taJsonObject.getNullableString("content_type")
        // Takes the text after the last "/" of the upload URL, so for a URL with no path this is
        // its host name.
        val host: String = s3DirectUploadUrl.substring(s3DirectUploadUrl.lastIndexOf("/") + 1)
        val time = taJsonObject.getNullableString("time")
        val acl = taJsonObject.getNullableString("acl")

        // key, authorization, content_type and acl must all be present or nothing is uploaded;
        // time is optional and becomes an empty Date header.
        safeLet(key, authorization, contentType, acl) { key, authorization, contentType, acl ->
            val finalUploadUrl = "$s3DirectUploadUrl/$key".replace("\\s".toRegex(), "")

            TaLog.e(this.javaClass, "final upload url == \n $finalUploadUrl")

            val headers = mutableMapOf<String, String>()
            headers["Authorization"] = authorization
            headers["Host"] = host
            headers["Date"] = time ?:""
            headers["x-amz-acl"] = acl
            headers["Content-Type"] = contentType

            val sourceFile = File.createTempFile("aFile", ".jpg")
            activity.contentResolver.openInputStream(fileUri).use { input ->
                FileOutputStream(sourceFile).use { output -> IOUtils.copy(input, output) }
            }

            // Two decodes are made: the MediaStore bitmap as it is stored, and a file decode that
            // can be rotated by the EXIF orientation.
            var bitmap: Bitmap? = MediaStore.Images.Media.getBitmap(activity.contentResolver, fileUri)
            val path = sourceFile.absolutePath
            val ei = ExifInterface(path)
            val bitMap: Bitmap = BitmapFactory.decodeFile(sourceFile.path)


            val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            val rotate = com.jaltetix.jaltetix.component.controller.form.type.File.exifToDegrees(orientation)
            val matrix = Matrix()
            if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
                matrix.preRotate(rotate.toFloat())
            }
            val rotatedBitmap = Bitmap.createBitmap(bitMap, 0, 0, bitMap.width, bitMap.height, matrix, true)

            // Only EXIF orientations 3 (rotate 180), 6 (rotate 90) and 8 (rotate 270) upload the
            // rotated decode. Every other value uploads the MediaStore bitmap as it is.
            bitmap = if (orientation == ExifInterface.ORIENTATION_ROTATE_270 || orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotatedBitmap
            } else {
                bitmap
            }

            val newFile = File.createTempFile("uploadFile", ".jpg")
            var stream = FileOutputStream(newFile)
            // Quality 100 re-encodes the chosen bitmap as JPEG. The new file's length is what gets
            // reported as image_file_size.
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            stream.close()

            val appContext = App.context()
            val repository = Repository(appContext)
            activity.lifecycleScope.launch {
                val listener : UploadProgressListener = object : UploadProgressListener {
                    override fun onProgressUpdate(bytesUploaded: Long, totalBytes: Long) {
                        // Progress callbacks may come off the main thread, so the status text is
                        // set through Ui.run.
                        Ui.run{
                            statusTView?.setText("Uploading... $bytesUploaded bytes of $totalBytes bytes")
                        }
                    }
                }
                when (val result = repository.uploadFile(finalUploadUrl, headers, newFile, contentType ,listener )) {
                    is CallResult.Success, is CallResult.Cached -> {

                        // If the user deleted the tile during the upload, the entry is gone, data
                        // is null and the upload is not counted.
                        val data = imageHashMap[fileUri]
                                ?.setJsonString("image_content_type", mimeType)
                                ?.setJsonString("image_file_size", newFile.length().toString())
                                ?.setJsonString("image_file_name", FileUtil(activity,fileUri).getFileName(activity, fileUri))
                                ?.setJsonString("source_url", finalUploadUrl)

                        data?.let {

                            imageHashMap[fileUri] = it
                            uploadCount++

                            if (uploadCount == count) {
                                Ui.run {
                                    getEmbeddedForm().cardView?.setVisibility(View.VISIBLE)
                                }
                            }
                        }
                    }
                    is CallResult.Error -> {
                        val mainFragment = activity.getMainFragment()
                        handleError(mainFragment, result)
                        Ui.run {
                            getEmbeddedForm().cardView?.setVisibility(View.VISIBLE)
                        }
                    }
                }



            }

        }

    }


    private fun upload(response: GRestResponse, fileUri: Uri, mimeType: String, statusTView: TaTextView?){
        val responseJson = TaJsonObject(response.getResult().toString())
        val key = responseJson.getNullableString("key")
        val authorization = responseJson.getNullableString("authorization")
        val contentType = responseJson.getNullableString("content_type")
        val host: String = s3DirectUploadUrl.substring(s3DirectUploadUrl.lastIndexOf("/") + 1)
        val time = responseJson.getNullableString("time")
        val acl = responseJson.getNullableString("acl")
        safeLet(key, authorization, contentType, acl) { key, authorization, contentType, acl ->
            val finalUploadUrl = "$s3DirectUploadUrl/$key".replace("\\s".toRegex(), "")
            val url = URL(finalUploadUrl)
            TaLog.e(this.javaClass, "final upload url == \n $finalUploadUrl")

            val connection = url.openConnection() as HttpURLConnection
            connection.doOutput = true
            connection.requestMethod = "PUT"
            connection.setRequestProperty("Authorization", authorization)
            connection.setRequestProperty("Host", host)
            connection.setRequestProperty("Date", time)
            connection.setRequestProperty("x-amz-acl", acl)
            connection.setRequestProperty("Content-Type", contentType)

            val sourceFile = File.createTempFile("aFile", ".jpg")
            activity.contentResolver.openInputStream(fileUri).use { input ->
                FileOutputStream(sourceFile).use { output -> IOUtils.copy(input, output) }
            }

            var bitmap: Bitmap? = MediaStore.Images.Media.getBitmap(activity.contentResolver, fileUri)
            val path = sourceFile.absolutePath
            val ei = ExifInterface(path)
            val bitMap: Bitmap = BitmapFactory.decodeFile(sourceFile.path)


            val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            val rotate = com.jaltetix.jaltetix.component.controller.form.type.File.exifToDegrees(orientation)
            val matrix = Matrix()
            if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
                matrix.preRotate(rotate.toFloat())
            }
            val rotatedBitmap = Bitmap.createBitmap(bitMap, 0, 0, bitMap.width, bitMap.height, matrix, true)

            bitmap = if (orientation == ExifInterface.ORIENTATION_ROTATE_270 || orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotatedBitmap
            } else {
                bitmap
            }

            val newFile = File.createTempFile("uploadFile", ".jpg")
            var stream = FileOutputStream(newFile)
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, stream)

            connection.setFixedLengthStreamingMode(newFile.length())

            val outputStream = connection.outputStream
            val inputStream = FileInputStream(newFile.path)

            val buffer = ByteArray(4096)
            var read: Int

            var uploadedSize = "0".toLong()
            read = inputStream.read(buffer)

            while (read != -1) {
                uploadedSize += read
                outputStream.write(buffer, 0, read)
                read = inputStream.read(buffer)
                val uploaded = uploadedSize
                Ui.run {
                    statusTView?.text("Uploading... $uploaded bytes")
                }

            }
            val response = connection.responseMessage
            val httpStatus = connection.responseCode
            TaLog.i(this.javaClass, "response code $httpStatus")
            TaLog.i(this.javaClass, "response message $response")
            outputStream.close()
            inputStream.close()
            val data = imageHashMap[fileUri]
                    ?.setJsonString("image_content_type", mimeType)
                    ?.setJsonString("image_file_size", newFile.length().toString())
                    ?.setJsonString("image_file_name", FileUtil(activity,fileUri).getFileName(activity, fileUri))
                    ?.setJsonString("source_url", finalUploadUrl)

            data?.let {
                imageHashMap[fileUri] = it
                uploadCount++

                if (uploadCount == count) {
                    Ui.run {
                        getEmbeddedForm().cardView?.setVisibility(View.VISIBLE)
                    }
                }
            }
        }
    }



    /**
     * The field has no single value; everything it submits comes from getValueMap.
     */
    override fun getValue(): String? = null


    /**
     * Builds Rails-style nested parameters such as name[0][source_url]: kept and new images first,
     * then removed ones, with one index running through both groups.
     */
    override fun getValueMap(): HashMap<String, String> {
        // total records how many entries there were before the server images are merged in.
        total = imageHashMap.count()
        // Removed source URLs are joined into one string, and a server image is skipped when its
        // URL occurs anywhere inside that string.
        var removedSourceUrls = ""
        removeImageList.forEach {  removeImage->
            removeImage["source_url"].getString()?.let{
                removedSourceUrls+= it
            }
        }
        valueArray.forEach { imageJson ->
            imageJson["source_url"].getString()?.let{
                if(!removedSourceUrls.contains(it)){
                    // Server images are merged into imageHashMap keyed by their parsed URL, so
                    // repeated calls overwrite the same entries instead of adding copies.
                    imageHashMap[Uri.parse(it)] = imageJson
                }
            }
        }

        val map = HashMap<String, String>()

        var i = 0
        // HashMap iteration order is not insertion order, so the index i does not follow the
        // display order; order_index carries the order.
        imageHashMap.forEach { (uri, imageJson) ->
            imageJson["original_height"].getString()?.let {
                map["${getName()}[$i][original_height]"] = it
            }
            imageJson["original_width"].getString()?.let {
                map["${getName()}[$i][original_width]"] = it
            }
            // Images with no _destroy mark are sent with _destroy "0" so the server keeps them.
            imageJson["_destroy"].getString()?.let {
                map.put("${getName()}[$i][_destroy]", it)
            } ?: run {
                map["${getName()}[$i][_destroy]"] = "0"
            }

            imageJson["image_file_size"].getString()?.let {
                map["${getName()}[$i][image_file_size]"] = it
            }
            imageJson["image_file_name"].getString()?.let {
                map["${getName()}[$i][image_file_name]"] = it
            }
            imageJson["image_content_type"].getString()?.let {
                map["${getName()}[$i][image_content_type]"] = it
            }
            imageJson["source_url"].getString()?.let {
                map["${getName()}[$i][source_url]"] = it
            }
            imageJson["id"].getString()?.let {
                map["${getName()}[$i][id]"] = it
            }
            imageJson["order_index"].getString()?.let {
                map["${getName()}[$i][order_index]"] = it
            }
            // The stored crop JSON is sent as crop_setting_attributes[x], [y], [width] and
            // [height], and only the keys it contains are sent.
            imageJson["crop_setting_attribute"].getPresence()?.let {
                it["x"].getString()?.let { x ->
                    map["${getName()}[$i][crop_setting_attributes][x]"] = x
                }
                it["y"].getString()?.let { y ->
                    map["${getName()}[$i][crop_setting_attributes][y]"] = y
                }
                it["width"].getString()?.let { width ->
                    map["${getName()}[$i][crop_setting_attributes][width]"] = width
                }
                it["height"].getString()?.let { height ->
                    map["${getName()}[$i][crop_setting_attributes][height]"] = height
                }

            }
            i++
        }

        // Removed images continue the numbering: with 2 kept and 1 removed, the removed one is
        // sent at index 2.
        removeImageList.forEach { imageJson ->
            imageJson["original_height"].getString()?.let {
                map["${getName()}[$i][original_height]"] = it
            }
            imageJson["original_width"].getString()?.let {
                map["${getName()}[$i][original_width]"] = it
            }
            imageJson["_destroy"].getInt()?.let {
                map["${getName()}[$i][_destroy]"] = it.toString()
            }

            imageJson["image_file_size"].getString()?.let {
                map["${getName()}[$i][image_file_size]"] = it
            }
            imageJson["image_file_name"].getString()?.let {
                map["${getName()}[$i][image_file_name]"] = it
            }
            imageJson["image_content_type"].getString()?.let {
                map["${getName()}[$i][image_content_type]"] = it
            }
            imageJson["source_url"].getString()?.let {
                map["${getName()}[$i][source_url]"] = it
            }
            imageJson["id"].getString()?.let {
                map["${getName()}[$i][id]"] = it
            }

            imageJson["order_index"].getString()?.let {
                map["${getName()}[$i][order_index]"] = it
            }

            i++
        }

        return map
    }

    /**
     * The cast holds because the root of multi_image_field_layout is a LinearLayout.
     */
    override fun view(): LinearLayout = super.view() as LinearLayout

}
