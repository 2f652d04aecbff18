/*
 * Manages a form field's videos: existing server videos given at onAppear, plus newly picked or
 * recorded ones that are size-checked, uploaded and tracked per Uri. onAppear must run before any
 * other call, since later steps dereference the stored model and host update callback with !!.
 * Every add, removal or finished upload ends in updateValue, which rebuilds a JSON object keyed
 * "<position>][<attribute>" and passes its string to the host. Each upload calls addPendingUpload
 * when it starts and either completePendingUpload or removePendingUpload when it ends, so the host
 * can track uploads still in flight.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.video

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.UploadParamsModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.VideoFieldModel
import com.jaltetix.jaltetix.compose.common.domain.usecase.CheckFileSizeUseCase
import com.jaltetix.jaltetix.compose.common.domain.usecase.UploadVideoUseCase
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.ui.util.createTempVideoUri
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

@HiltViewModel
class VideoFieldViewModel @Inject constructor(
    val uploadVideo: UploadVideoUseCase,
    val checkFileSize: CheckFileSizeUseCase
) : ViewModel() {

    private var videoFieldData: VideoFieldModel? = null
    /**
     * The same JSONObject instances as the model's list; removeVideo(id) marks them with _destroy
     * in place.
     */
    private var existingVideos: List<JSONObject>? = null
    private var startingOrderIndex: Int = 0

    private val _selectedVideosFlow = MutableStateFlow<List<Uri>>(emptyList())
    val selectedVideosFlow: StateFlow<List<Uri>> = _selectedVideosFlow.asStateFlow()

    private val _existingVideosFlow = MutableStateFlow<List<Pair<Int, String>>>(emptyList())
    val existingVideosFlow: StateFlow<List<Pair<Int, String>>> = _existingVideosFlow.asStateFlow()

    private val _uploadErrorTextFlow = MutableStateFlow<String?>(null)
    val uploadErrorTextFlow: StateFlow<String?> = _uploadErrorTextFlow.asStateFlow()

    /**
     * One progress flow per selected Uri, fed by the upload callback and dropped when the video is
     * removed.
     */
    private val uploadProgress = HashMap<Uri, MutableStateFlow<Float>>()
    /**
     * Empty map while an upload runs; filled with the upload result's attributes once it succeeds.
     */
    private val videos: HashMap<Uri, MutableMap<String, String>> = HashMap()
    /**
     * Attribute maps of uploaded videos that were removed, each carrying _destroy = "1".
     */
    private val removedVideos: MutableList<MutableMap<String, String>> = mutableListOf()

    private var _updateValue: ((String) -> Unit)? = null
    private var _performAction: ((JSONObject) -> Unit)? = null
    private var addPendingUpload: (() -> Unit)? = null
    private var completePendingUpload: (() -> Unit)? = null
    private var removePendingUpload: (() -> Unit)? = null

    private var updateJob: Job? = null

    fun onAppear(
        videoFieldData: VideoFieldModel,
        onUpdate: (String) -> Unit,
        performAction: (JSONObject) -> Unit,
        addPendingUpload: () -> Unit,
        completePendingUpload: () -> Unit,
        removePendingUpload: () -> Unit
    ) {
        // Only the first call initializes; later calls, such as from recomposition, are ignored
        // along with any new model or callbacks.
        if (this.videoFieldData == null) {
            this.videoFieldData = videoFieldData
            this.existingVideos = videoFieldData.existingVideos
            this.startingOrderIndex = videoFieldData.startingOrderIndex
            this._updateValue = onUpdate
            this._performAction = performAction
            this.addPendingUpload = addPendingUpload
            this.completePendingUpload = completePendingUpload
            this.removePendingUpload = removePendingUpload

            viewModelScope.launch {
                _existingVideosFlow.emit(
                    videoFieldData.existingVideos.mapNotNull {
                        val fileId = it.nullableInt("id")
                        val fileUrl = it.nullableString("preview_url")
                        if (fileId != null && fileUrl != null) {
                            Pair(fileId, fileUrl)
                        } else {
                            null
                        }
                    }
                )
            }
        }
    }

    fun fileLimit(): Int {
        // With no model yet there is no limit.
        return videoFieldData?.fileLimit ?: Int.MAX_VALUE
    }

    fun currentSize(): Int {
        return _selectedVideosFlow.value.size + _existingVideosFlow.value.size
    }

    private fun addVideo(videoUri: Uri) {
        if (videos[videoUri] != null) return
        val videoData = videoFieldData!!
        // A missing fileSizeLimit defaults to 20, which the error message reports in MB.
        val maxFileSize = videoData.uploadParams.fileSizeLimit?.toLong() ?: 20L
        if (!checkFileSize(videoUri, maxFileSize)) {
            setError("One or more videos were too big to upload. Maximum size is ${maxFileSize.toInt()}MB.")
        } else {
            viewModelScope.launch {
                // An empty map marks the Uri as known, so a repeat addVideo for it returns early.
                videos[videoUri] = LinkedHashMap()
                uploadProgress[videoUri] = MutableStateFlow(0f)

                val newList =
                    _selectedVideosFlow.value.toMutableList().apply { add(videoUri) }
                _selectedVideosFlow.emit(newList)

                beginVideoUpload(video = videoUri, params = videoData.uploadParams)
            }
        }
    }

    fun addVideos(videos: List<Uri>) {
        videos.forEach { addVideo(it) }
    }

    /**
     * A video whose upload already finished has a non-empty map, so it is kept with _destroy for
     * the server; one still uploading has an empty map and is just dropped, leaving
     * beginVideoUpload to handle its late result.
     */
    fun removeVideo(videoUri: Uri, keepError: Boolean = false) {
        viewModelScope.launch {
            val newList = _selectedVideosFlow.value.toMutableList().apply { remove(videoUri) }
            _selectedVideosFlow.emit(newList)

            videos[videoUri]?.takeIf { it.isNotEmpty() }?.let {
                it["_destroy"] = "1"
                removedVideos.add(it)
            }
            videos.remove(videoUri)
            uploadProgress.remove(videoUri)

            updateValue()
            if (!keepError) removeError()
        }
    }

    /**
     * Existing videos are not deleted from existingVideos; they get _destroy = 1 so updateValue
     * emits their id for deletion.
     */
    fun removeVideo(id: Int) {
        viewModelScope.launch {
            val newList = _existingVideosFlow.value.toMutableList().apply { removeAll { it.first == id } }
            _existingVideosFlow.emit(newList)

            existingVideos?.let {
                val index = it.indexOfFirst { file ->
                    val fileId = file.nullableInt("id")
                    return@indexOfFirst fileId == id
                }
                // An id with no match gives index -1, which getOrNull turns into no change.
                it.getOrNull(index)?.put("_destroy", 1)
            }
            updateValue()
            removeError()
        }
    }

    private var cameraUri: Uri? = null
    /**
     * The Uri is remembered so onVideoTaken can add whatever file the last launch was pointed at.
     */
    fun takeVideo(context: Context, cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>) {
        val uri = createTempVideoUri(context)
        cameraLauncher.launch(uri)
        cameraUri = uri
    }
    fun onVideoTaken() {
        cameraUri?.let {
            addVideo(it)
        }
    }


    /**
     * The progress callback launches its own coroutine to emit, since the callback itself does not
     * suspend.
     */
    private fun beginVideoUpload(video: Uri, params: UploadParamsModel) {
        addPendingUpload?.invoke()
        viewModelScope.launch {
            val (error, result) = uploadVideo(
                video,
                params,
                {
                    viewModelScope.launch {
                        uploadProgress[video]?.emit(it)
                    }
                }
            )
            // On success, results are merged into the video's map; the pending count is completed
            // either way.
            if (error == null) {
                completePendingUpload?.invoke()
                // If the video was removed during upload, its map is gone and the result is
                // kept with _destroy set so the server deletes it.
                val existing = videos[video]
                if (existing != null) {
                    result.forEach { (key, value) -> existing[key] = value }
                } else {
                    val removed = LinkedHashMap<String, String>()
                    result.forEach { (key, value) -> removed[key] = value }
                    if (removed.isNotEmpty()) {
                        removed["_destroy"] = "1"
                        removedVideos.add(removed)
                    }
                }
                updateValue()
            } else {
                // removePendingUpload balances the earlier addPendingUpload, and keepError stops
                // removeVideo from clearing the message just set.
                removePendingUpload?.invoke()
                setError(error)
                removeVideo(video, keepError = true)
            }
        }
    }

    fun removeError() {
        viewModelScope.launch {
            _uploadErrorTextFlow.emit(null)
        }
    }

    private fun setError(error: String) {
        viewModelScope.launch {
            _uploadErrorTextFlow.emit(error)
        }
    }

    fun getUploadProgress(video: Uri): StateFlow<Float> {
        // Creates the flow on demand, so the UI can ask for progress of any Uri and starts at 0.
        if (uploadProgress[video] == null) {
            uploadProgress[video] = MutableStateFlow(0f)
        }
        return uploadProgress[video] ?: MutableStateFlow(0f)
    }

    // Builds the field value as "<position>][<attribute>" keys: destroyed existing videos,
    // then selected videos with order indexes after the highest existing one, then removed uploads.
    private fun updateValue() {
        // Cancelling the previous job means only the latest rebuild that has not yet run reaches
        // the host.
        updateJob?.cancel()
        updateJob = viewModelScope.launch {
            // Example: startingOrderIndex 0, existing A (id 5, order_index 0) and destroyed B (id
            // 6), one uploaded video with id "9", one removed upload R. A sets the max to 0 and
            // takes position 0 with no keys. B writes "1][id"=6 and "1][_destroy"=1. The new video
            // writes "2][id"="9" and "2][order_index"=1. R fills position 3.
            var index = 0
            val outputValue = JSONObject()
            var maxExistingIndex = startingOrderIndex - 1

            existingVideos?.let {
                // Entries without an id are skipped without taking a position; kept ones take a
                // position but write nothing.
                it.forEach { file ->
                    val fileId = file.nullableInt("id") ?: return@forEach

                    if (file.nullableInt("_destroy") == 1) {
                        outputValue.put("${index}][id", fileId)
                        outputValue.put("${index}][_destroy", 1)
                    } else {
                        val orderIndex = file.nullableInt("order_index")
                        if (orderIndex != null && maxExistingIndex < orderIndex) {
                            maxExistingIndex = orderIndex
                        }
                    }
                    index++
                }
            }
            var nextOrderIndex = maxExistingIndex + 1

            _selectedVideosFlow.value.forEach { video ->
                videos[video]?.forEach { (key, value) ->
                    outputValue.put("${index}][${key}", value)
                }
                // order_index is written even while the upload is still running and the map is
                // empty.
                outputValue.put("${index}][order_index", nextOrderIndex)

                index++
                nextOrderIndex++
            }

            removedVideos.forEach { video ->
                video.forEach { (key, value) ->
                    outputValue.put("${index}][${key}", value)
                }
                index++
            }

            // Requires onAppear to have set the callback, or this throws.
            _updateValue!!.invoke(outputValue.toString())
        }
    }


}
