/*
 * Holds the PDF attachments of one form field: files already on the server and files the user
 * picks and uploads. onAppear must run first, since it stores the field model and the host
 * callbacks the other methods rely on. Picked files pass a size check, join the selected list and
 * upload, with progress emitted per Uri. Each upload's result fields are merged into a per-Uri
 * map. Each removal or successful upload rebuilds an indexed JSON value and passes it to the
 * host's update callback.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.pdf

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.PdfFieldModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.UploadParamsModel
import com.jaltetix.jaltetix.compose.common.domain.usecase.CheckFileSizeUseCase
import com.jaltetix.jaltetix.compose.common.domain.usecase.UploadPdfUseCase
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.ui.util.toFormattedFileSize
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

@HiltViewModel
class PdfFieldViewModel @Inject constructor(
    val uploadPdf: UploadPdfUseCase,
    val checkFileSize: CheckFileSizeUseCase,
) : ViewModel() {
    private val _uploadErrorTextFlow: MutableStateFlow<String?> =
        MutableStateFlow(null)
    val uploadErrorTextFlow: StateFlow<String?> =
        _uploadErrorTextFlow.asStateFlow()

    private val _selectedPdfsFlow = MutableStateFlow<List<Uri>>(listOf())
    val selectedPdfsFlow: StateFlow<List<Uri>> =
        _selectedPdfsFlow.asStateFlow()

    /**
     * Each Triple is id, file name and formatted size, with "-" when the size is absent; onAppear
     * drops existing files that lack an id or a name.
     */
    private val _existingPdfsFlow = MutableStateFlow<List<Triple<Int, String, String>>>(listOf())
    val existingPdfsFlow: StateFlow<List<Triple<Int, String, String>>> =
        _existingPdfsFlow.asStateFlow()

    /**
     * Holds one progress flow per Uri. It is created when a file is added, or earlier by
     * getUploadProgress, and dropped in removePdf.
     */
    internal val uploadProgress = hashMapOf<Uri, MutableStateFlow<Float>>()
    private var updateJob: Job? = null
    /**
     * A Uri is present while the file is selected. Its map stays empty until the upload succeeds
     * and then holds the fields the upload returned.
     */
    private val pdfs = hashMapOf<Uri, MutableMap<String, String>>()
    /**
     * Holds uploaded files the user removed, each marked with _destroy "1", so updateValue can
     * list them after the selected files.
     */
    private val removedPdfs = mutableListOf<Map<String, String>>()
    private var _updateValue: ((String) -> Unit)? = null
    private var _performAction: ((JSONObject) -> Unit)? = null
    /**
     * Holds the raw existing-file objects. removePdf(id) marks them in place, and updateValue
     * reads those marks.
     */
    private var existingPdfs: List<JSONObject>? = null
    private var pdfFieldData: PdfFieldModel? = null
    private var startingOrderIndex: Int = 0
    private var addPendingUpload: (() -> Unit)? = null
    private var removePendingUpload: (() -> Unit)? = null
    private var completePendingUpload: (() -> Unit)? = null

    fun onAppear(
        pdfFieldData: PdfFieldModel,
        onUpdate: (String) -> Unit,
        performAction: (JSONObject) -> Unit,
        addPendingUpload: () -> Unit,
        completePendingUpload: () -> Unit,
        removePendingUpload: () -> Unit,
    ) {
        // Only the first call stores anything, so later calls cannot swap the callbacks or reload
        // the existing files.
        if (this.pdfFieldData == null) {
            this.pdfFieldData = pdfFieldData
            this.existingPdfs = pdfFieldData.existingFiles
            this.startingOrderIndex = pdfFieldData.startingOrderIndex
            this._updateValue = onUpdate
            this._performAction = performAction
            this.addPendingUpload = addPendingUpload
            this.completePendingUpload = completePendingUpload
            this.removePendingUpload = removePendingUpload
            viewModelScope.launch {
                _existingPdfsFlow.emit(
                    pdfFieldData.existingFiles.mapNotNull {
                        val id = it.nullableInt("id") ?: return@mapNotNull null
                        val name = it.nullableString("attachment_file_name") ?: return@mapNotNull null
                        val size = (it.nullableInt("attachment_file_size"))?.toFormattedFileSize() ?: "-"
                        Triple(id, name, size)
                    }
                )
            }
        }
    }

    fun fileLimit(): Int {
        // With no limit set, any number of files is allowed.
        return pdfFieldData?.fileLimit ?: Integer.MAX_VALUE
    }

    private fun currentSize(): Int {
        // Existing files count toward the limit, so removing one frees a slot.
        return _selectedPdfsFlow.value.size + _existingPdfsFlow.value.size
    }

    private fun addPdf(pdfUri: Uri) {
        // A Uri that is already selected is ignored.
        if (pdfs[pdfUri] != null) return
        // The limit defaults to 20, and the error text reports it in MB.
        val fileSizeLimit = pdfFieldData!!.uploadParams.fileSizeLimit?.toLong() ?: 20L
        if (!checkFileSize(pdfUri, fileSizeLimit)) {
            setError("One or more files were too big to upload. Maximum size is ${fileSizeLimit.toInt()}MB.")
            return
        }
        viewModelScope.launch {
            pdfs[pdfUri] = mutableMapOf()
            uploadProgress[pdfUri] = MutableStateFlow(0f)
            _selectedPdfsFlow.emit(_selectedPdfsFlow.value.toMutableList().also { it.add(pdfUri) })
            beginPdfUpload(pdfUri, pdfFieldData!!.uploadParams)
        }
    }

    fun addPdfs(pdfs: List<Uri>) {
        // For example, with a limit of 3, one existing file and one selected file, only one more
        // file is added before the loop stops.
        val maxItems = fileLimit()
        for (pdf in pdfs) {
            if (currentSize() >= maxItems) break
            addPdf(pdf)
        }
    }

    fun removePdf(pdfUri: Uri, keepError: Boolean = false) {
        viewModelScope.launch {
            _selectedPdfsFlow.emit(_selectedPdfsFlow.value.toMutableList().also { it.remove(pdfUri) })
            // Only files that have upload results are kept as removals. A file removed mid-upload
            // still has an empty map, and beginPdfUpload handles its late result.
            pdfs[pdfUri]?.takeIf { it.isNotEmpty() }?.apply {
                this["_destroy"] = "1"
                removedPdfs.add(this)
            }
            pdfs.remove(pdfUri)
            uploadProgress.remove(pdfUri)
            updateValue()
            if (!keepError) removeError()
        }
    }

    /**
     * Removes an existing file by its server id. It is hidden from the list and marked _destroy so
     * the rebuilt value asks for its deletion.
     */
    fun removePdf(id: Int) {
        viewModelScope.launch {
            _existingPdfsFlow.emit(_existingPdfsFlow.value.toMutableList().also {
                it.removeAll { it.first == id }
            })
            existingPdfs?.let {
                val index = it.indexOfFirst { it.nullableInt("id") == id }
                it.getOrNull(index)?.put("_destroy", 1)
            }
            updateValue()
            removeError()
        }
    }

    private fun beginPdfUpload(pdf: Uri, params: UploadParamsModel) {
        // The host's pending counter goes up here. It is completed on success or removed on
        // failure, so each upload settles it exactly once.
        addPendingUpload?.invoke()
        viewModelScope.launch {
            // Progress for a Uri that was already removed has no flow, so that emit is skipped.
            val result = uploadPdf(pdf, params) { progress ->
                viewModelScope.launch {
                    uploadProgress[pdf]?.emit(progress)
                }
            }
            val error = result.first
            if (error == null) {
                completePendingUpload?.invoke()
                // If the file was removed while uploading, its entry is gone and the result is
                // sent with _destroy set.
                pdfs[pdf]?.apply {
                    for ((k, v) in result.second) {
                        this[k] = v
                    }
                } ?: result.second.takeIf { it.isNotEmpty() }?.let {
                    removedPdfs.add(HashMap(it).apply { this["_destroy"] = "1" })
                }
                updateValue()
            } else {
                removePendingUpload?.invoke()
                setError(error)
                // keepError stops the removal from clearing the error that was just set.
                removePdf(pdf, keepError = true)
            }
        }
    }

    fun removeError() {
        viewModelScope.launch {
            _uploadErrorTextFlow.emit(null)
        }
    }

    private fun setError(error: String?) {
        viewModelScope.launch {
            _uploadErrorTextFlow.emit(error)
        }
    }

    /**
     * Creates the flow if it is missing, so the UI can collect progress before or after addPdf
     * registers the Uri.
     */
    fun getUploadProgress(pdf: Uri): StateFlow<Float> {
        if (uploadProgress[pdf] == null) {
            uploadProgress[pdf] = MutableStateFlow(0f)
        }
        return uploadProgress[pdf] ?: MutableStateFlow(0f)
    }

    // Builds the field value: destroyed existing files, then the selected uploads
    // ordered after the highest existing order index, then the removed uploads.
    private fun updateValue() {
        // Cancels an unfinished rebuild so only the latest value reaches the host.
        updateJob?.cancel()
        updateJob = viewModelScope.launch {
            val dict = JSONObject()
            // For example, with a starting index of 0 and kept existing files at order 2 and 5,
            // the maximum becomes 5 and new files get 6, 7 and so on. With no existing files, new
            // files start at startingOrderIndex.
            var maxOrderIndex = startingOrderIndex - 1
            var index = 0
            for (existingPdf in existingPdfs ?: listOf()) {
                // Every existing file with an id uses an index, even a kept one that writes no
                // keys.
                existingPdf.nullableInt("id") ?: continue
                if ((existingPdf.nullableInt("_destroy") ?: 0) == 1) {
                    // Keys take the form "index][name", so each entry's fields share one index.
                    dict.put("$index][id", existingPdf.nullableInt("id"))
                    dict.put("$index][_destroy", 1)
                } else {
                    val orderIndex = existingPdf.nullableInt("order_index")
                    if (orderIndex != null && maxOrderIndex < orderIndex) {
                        maxOrderIndex = orderIndex
                    }
                }
                index += 1
            }
            maxOrderIndex += 1
            for (pdf in _selectedPdfsFlow.value) {
                pdfs[pdf]?.forEach { (key, value) ->
                    dict.put("$index][$key", value)
                }
                dict.put("$index][order_index", maxOrderIndex)
                maxOrderIndex += 1
                index += 1
            }
            for (removal in removedPdfs) {
                removal.forEach { (key, value) ->
                    dict.put("$index][$key", value)
                }
                index += 1
            }
            // onAppear must have run, or this callback is null.
            _updateValue!!(dict.toString())
        }
    }
}
