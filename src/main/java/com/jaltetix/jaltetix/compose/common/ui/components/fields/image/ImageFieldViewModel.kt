/*
 * Runs one image form field. It loads the server's existing images from the field model, takes new
 * image URIs from a picker or the camera, can send each one through a UCrop screen hosted by the
 * activity, uploads it, and turns everything into one JSON string passed to the caller's update
 * callback. onAppear must run first, because addImage and updateValue use `!!` on state that only
 * onAppear sets. State for each new image lives in `images`, `uploadProgress` and `croppedImages`,
 * all keyed by the Uri that also appears in the selected-images flow. Every change ends in
 * updateValue, which rebuilds the whole value from scratch.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.image

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.RatioModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.ImageFieldModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.UploadParamsModel
import com.jaltetix.jaltetix.compose.common.domain.usecase.CheckFileSizeUseCase
import com.jaltetix.jaltetix.compose.common.domain.usecase.UploadImageUseCase
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.ui.util.createTempImageUri
import com.jaltetix.jaltetix.compose.common.ui.util.getFileName
import com.jaltetix.jaltetix.compose.common.ui.util.getFileType
import com.yalantis.ucrop.UCrop
import java.io.File
import java.util.UUID
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

@HiltViewModel
class ImageFieldViewModel: ViewModel {

    val uploadImage: UploadImageUseCase
    val checkFileSize: CheckFileSizeUseCase

    /**
     * Set once by onAppear. While it is non-null, later onAppear calls do nothing.
     */
    internal var imageFieldData: ImageFieldModel? = null
    private var _updateValue: ((String) -> Unit)? = null
    private var _performAction: ((JSONObject) -> Unit)? = null
    private var addPendingUpload: (() -> Unit)? = null
    private var completePendingUpload: (() -> Unit)? = null
    private var removePendingUpload: (() -> Unit)? = null

    fun id(): String? { return imageFieldData?.id }

    private val _uploadErrorTextFlow = MutableStateFlow<String?>(null)
    val uploadErrorTextFlow = _uploadErrorTextFlow.asStateFlow()

    internal val _selectedImagesFlow = MutableStateFlow<List<Uri>>(listOf())
    val selectedImagesFlow = _selectedImagesFlow.asStateFlow()
    private val _existingImagesFlow = MutableStateFlow<List<Pair<Int, String>>>(listOf())
    val existingImagesFlow = _existingImagesFlow.asStateFlow()

    /**
     * `images` starts as an empty map for each new Uri and only gets the server's fields once the
     * upload succeeds. `removedImages` keeps entries marked `_destroy` so they are still sent.
     */
    internal val uploadProgress: HashMap<Uri, MutableStateFlow<Float>> = hashMapOf()
    internal val images: HashMap<Uri, MutableMap<String, String>> = hashMapOf()
    private val removedImages: ArrayList<MutableMap<String, String>> = arrayListOf()
    internal val croppedImages: HashMap<Uri, MutableStateFlow<Uri?>> = hashMapOf()

    /**
     * These JSON objects are changed in place: removeImage(id) adds `_destroy`, and updateValue
     * reads it.
     */
    private var existingImages: List<JSONObject>? = null
    private var startingOrderIndex: Int = 0
    fun aspectRatio(): RatioModel { return imageFieldData?.uploadParams?.aspectRatio ?: RatioModel(16f, 9f) }
    fun fileLimit(): Int { return imageFieldData?.fileLimit ?: Int.MAX_VALUE }
    /**
     * Counts both new images and the existing images still shown, so it can be compared against
     * fileLimit().
     */
    fun currentSize(): Int { return _selectedImagesFlow.value.size + _existingImagesFlow.value.size }

    @Inject
    constructor(uploadImage: UploadImageUseCase, checkFileSize: CheckFileSizeUseCase) : super() {
        this.uploadImage = uploadImage
        this.checkFileSize = checkFileSize
    }

    fun onAppear(imageFieldData: ImageFieldModel, onUpdate: (String) -> Unit, performAction: ((JSONObject) -> Unit), addPendingUpload: (() -> Unit), completePendingUpload: (() -> Unit), removePendingUpload: (() -> Unit)) {
        // A repeated call, for example on recomposition, is ignored, so the callbacks from the
        // first call stay in place.
        if (this.imageFieldData != null) return
        this.imageFieldData = imageFieldData
        this.existingImages = imageFieldData.existingImages
        this.startingOrderIndex = imageFieldData.startingOrderIndex
        this._updateValue = onUpdate
        this._performAction = performAction
        this.addPendingUpload = addPendingUpload
        this.completePendingUpload = completePendingUpload
        this.removePendingUpload = removePendingUpload
        viewModelScope.launch {
            // Entries with no id or no preview_url are not shown. If one has an id, it is still
            // kept in existingImages and used by updateValue.
            val currentImages = imageFieldData.existingImages.mapNotNull { imageMap ->
                val id = imageMap.nullableInt("id")
                val previewUrl = imageMap.nullableString("preview_url")
                if (id != null && previewUrl != null) Pair(id, previewUrl) else null
            }
            _existingImagesFlow.emit(currentImages)
        }
    }

    //Adding Images

    private fun addImage(imageUri: Uri, activity: BaseActivity?) {
        // A Uri that is already tracked is skipped, so the same image is not uploaded twice.
        if (images[imageUri] != null) return

        // The limit defaults to 20, and the error message reports it in MB.
        val fileSizeLimit = imageFieldData!!.uploadParams.fileSizeLimit?.toLong() ?: 20L
        // A rejected file is turned away before any map entry or pending upload is created.
        if (!checkFileSize(imageUri, fileSizeLimit)) {
            setError("One or more images were too big to upload. Maximum size is ${fileSizeLimit.toInt()}MB.")
            return
        }

        viewModelScope.launch {
            // The maps are filled before the list is emitted, so the UI finds an entry for each
            // Uri it receives.
            images[imageUri] = mutableMapOf()
            uploadProgress[imageUri] = MutableStateFlow(0f)
            croppedImages[imageUri] = MutableStateFlow(null)

            val currentImages = _selectedImagesFlow.value.toMutableList()
            currentImages.add(imageUri)
            _selectedImagesFlow.emit(currentImages)

            imageFieldData?.let {
                // Cropping is only started here. The upload below begins right away with the
                // original Uri, and the crop offsets are added to this image's entry later by
                // onCropSuccess.
                if (it.uploadParams.crop) {
                    cropImage(imageUri, it.uploadParams.aspectRatio, activity)
                }
            }
            beginImageUpload(imageUri, imageFieldData!!.uploadParams)
        }
    }

    /**
     * Each Uri is checked on its own, so one oversized file sets the error but the others still go
     * ahead.
     */
    fun addImages(images: List<Uri>, activity: BaseActivity?) {
        images.forEach { image -> addImage(image, activity) }
    }

    /**
     * The failure path passes keepError = true so its message is not cleared straight away.
     */
    fun removeImage(imageUri: Uri, keepError: Boolean = false) {
        viewModelScope.launch {
            val currentImages = _selectedImagesFlow.value.toMutableList()
            currentImages.remove(imageUri)
            _selectedImagesFlow.emit(currentImages)
            val existingImage = images[imageUri]
            // The map is only non-empty after the upload has finished. Removing an image while it
            // is still uploading adds nothing here, and beginImageUpload records it when the
            // result arrives.
            if (!existingImage.isNullOrEmpty()) {
                existingImage["_destroy"] = "1"
                removedImages.add(existingImage)
            }
            images.remove(imageUri)
            uploadProgress.remove(imageUri)
            croppedImages.remove(imageUri)
            updateValue()
            if (!keepError) removeError()
        }
    }

    fun removeImage(id: Int) {
        viewModelScope.launch {
            val newList = _existingImagesFlow.value.toMutableList()
            newList.removeAll { it.first == id }
            _existingImagesFlow.emit(newList)
            if (existingImages != null) {
                // If no id matches, indexOfFirst gives -1 and getOrNull gives null, so nothing is
                // marked.
                val index = existingImages!!.indexOfFirst { it.nullableInt("id") == id }
                val existingImage = existingImages!!.getOrNull(index)
                if (existingImage != null) {
                    existingImage.put("_destroy", 1)
                }
            }
            updateValue()
            removeError()
        }
    }

    //Taking Photos

    private var cameraUri: Uri? = null

    /**
     * The launcher writes the photo to photoUri. Keeping it in cameraUri lets onPhotoTaken find
     * the file afterward.
     */
    fun takePhoto(context: Context, cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>) {
        val photoUri = createTempImageUri(context)
        cameraLauncher.launch(photoUri)
        cameraUri = photoUri
    }

    fun onPhotoTaken(activity: BaseActivity?) {
        // Does nothing if takePhoto was never called.
        cameraUri?.let { addImage(it, activity) }
    }

    //Cropping Photos

    private fun cropImage(image: Uri, aspectRatio: RatioModel, activity: BaseActivity?) {
        try {
            val fileType = image.getFileType(App.context()!!) ?: "jpg"
            val fileName = image.getFileName(App.context()!!)
            // The UUID prefix keeps each temp file distinct. The source file name is kept in it so
            // onCropSuccess can match the result back to its source.
            val destinationUri = Uri.fromFile(File.createTempFile(UUID.randomUUID().toString() + "_" + fileName, ".${fileType}"))

            val options = UCrop.Options().apply {
                setHideBottomControls(true)
            }
            val cropIntent = UCrop.of(image, destinationUri)
                .withAspectRatio(aspectRatio.numerator.toFloat(), aspectRatio.denominator.toFloat())
                .withOptions(options)
                .getIntent(App.context()!!)

            // With a null activity no crop screen opens. Any exception thrown while building the
            // intent is swallowed, and the upload still goes ahead.
            if (activity != null) viewModelScope.launch {
                // The activity holds one image view model to receive crop results. It is switched
                // to this field if it points at a different one.
                if (activity.isImageViewModelInitialized().not() || activity.imageViewModel.id() != this@ImageFieldViewModel.id()) {
                    activity.imageViewModel = this@ImageFieldViewModel
                }
                activity.cropImageResultLauncher.launch(cropIntent)
            }
        } catch (e: Exception) {
            // Ignore error
        }
    }

    fun onCropSuccess(data: Intent?) {
        viewModelScope.launch {
            if (data == null) return@launch
            val resultUri = UCrop.getOutput(data)
            val bundle = data.extras

            // The result is matched by name. For a source named photo.jpg, the result path
            // contains "<uuid>_photo.jpg", so it matches. If nothing matches, `image` is null,
            // both map lookups return null, and nothing changes.
            val image = _selectedImagesFlow.value.firstOrNull { uri ->
                val fileName = uri.getFileName(App.context()!!) ?: return@firstOrNull false
                resultUri ?: return@firstOrNull false
                resultUri.path?.contains(fileName) ?: false
            }

            croppedImages[image]?.emit(resultUri)

            val cropData = images[image]
            if (cropData != null) {
                // In updateValue each key gets an index prefix, giving for example
                // "0][crop_setting_attributes][x".
                if (bundle != null) cropData["crop_setting_attributes][x"] = bundle.getInt(UCrop.EXTRA_OUTPUT_OFFSET_X).toString()
                if (bundle != null) cropData["crop_setting_attributes][y"] =
                    bundle.getInt(UCrop.EXTRA_OUTPUT_OFFSET_Y).toString()
                if (bundle != null) cropData["crop_setting_attributes][width"] =
                    bundle.getInt(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH).toString()
                if (bundle != null) cropData["crop_setting_attributes][height"] =
                    bundle.getInt(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT).toString()
                updateValue()
            }
        }
    }

    //Uploading Photos

    private fun beginImageUpload(image: Uri, uploadParams: UploadParamsModel) {
        // The pending count goes up before the upload coroutine starts, so the host can see the
        // upload straight away.
        addPendingUpload?.let { it() }
        viewModelScope.launch {
            // result.first is an error message, or null on success. result.second holds the fields
            // returned for the image.
            val result = uploadImage(image, uploadParams) { progress ->
                viewModelScope.launch {
                    // Progress is only emitted while the Uri is still tracked, because removing
                    // the image deletes its flow.
                    uploadProgress[image]?.emit(progress)
                }
            }
            if (result.first == null) {
                completePendingUpload?.let { it() }
                // The upload's fields are merged into the existing entry. Crop keys already stored
                // stay unless the same key comes back from the upload.
                val existingImage = images[image]
                if (existingImage != null) {
                    result.second.forEach { entry ->
                        existingImage[entry.key] = entry.value
                    }
                } else if (result.second.isNotEmpty()) {
                    // An image removed while uploading is still sent with _destroy set.
                    removedImages.add(HashMap(result.second).apply { this["_destroy"] = "1" })
                }
                updateValue()
            } else {
                // On failure the pending upload is withdrawn, the message is shown, and the image
                // is removed with keepError = true so the message stays visible.
                removePendingUpload?.let { it() }
                setError(result.first!!)
                removeImage(image, keepError = true)
            }
        }
    }

    //Error

    fun removeError() {
        viewModelScope.launch { _uploadErrorTextFlow.emit(null) }
    }

    private fun setError(error: String) {
        viewModelScope.launch { _uploadErrorTextFlow.emit(error) }
    }

    //Flows Accessors

    fun getCroppedImage(image: Uri): StateFlow<Uri?> {
        // The flow is created on demand, so the UI can collect it even before addImage has
        // registered the Uri.
        if (croppedImages[image] == null) croppedImages[image] = MutableStateFlow(null)
        return croppedImages[image] ?: MutableStateFlow(null)
    }

    fun getUploadProgress(image: Uri): StateFlow<Float> {
        if (uploadProgress[image] == null) uploadProgress[image] = MutableStateFlow(0f)
        return uploadProgress[image] ?: MutableStateFlow(0f)
    }

    //Update Value

    private var updateJob: Job? = null
    internal fun updateValue() {
        // A rebuild that has not yet finished is cancelled, so it cannot deliver an older value
        // after this one.
        updateJob?.cancel()
        updateJob = viewModelScope.launch {
            val formattedImages = JSONObject()
            var currentIndex = 0
            // This local shadows the field and starts one below it. Example: with
            // startingOrderIndex 5 and kept images at order_index 3 and 7, it rises to 7 and new
            // images get 8, 9. With no existing images it stays at 4, so new images get 5.
            var startingOrderIndex = startingOrderIndex-1
            this@ImageFieldViewModel.existingImages?.forEach { image ->
                val imageId = image.nullableInt("id") ?: return@forEach
                // Destroyed existing images send only their id and `_destroy`. Kept ones send
                // nothing but still use up an index and can raise the order base.
                if (image.nullableInt("_destroy") == 1) {
                    formattedImages.put("${currentIndex}][id", imageId)
                    formattedImages.put("${currentIndex}][_destroy", 1)
                } else {
                    val newIndex = image.nullableInt("order_index")
                    if (newIndex != null && startingOrderIndex < newIndex) startingOrderIndex = newIndex
                }
                currentIndex += 1
            }
            var orderIndex = startingOrderIndex + 1
            // A new image still gets an index and an order_index even before its upload has
            // returned any fields.
            _selectedImagesFlow.value.forEach { uri ->
                val image = images[uri]
                if (image != null) {
                    image.forEach { entry ->
                        formattedImages.put("${currentIndex}][${entry.key}", entry.value)
                    }
                }
                formattedImages.put("${currentIndex}][order_index", orderIndex)
                currentIndex += 1
                orderIndex += 1
            }
            // Removed new images come last, so their indices follow every other entry.
            removedImages.forEach { image ->
                image.forEach { entry -> formattedImages.put("${currentIndex}][${entry.key}", entry.value) }
                currentIndex += 1
            }
            val value = formattedImages.toString()
            // Calls the onUpdate callback stored by onAppear.
            _updateValue!!(value)
        }
    }

}
