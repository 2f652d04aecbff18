/*
 * Downloads a PDF named by a "url" field, writes it into the app-specific external files directory
 * and opens it in a PDF viewer through a FileProvider content URI. Both execute overloads follow
 * the same path: build the target file with getDirectoryPath and getPdfFileName, launch a
 * coroutine on the activity's lifecycleScope, call Repository.downloadFile, stream the body
 * through saveFile and react to each DownloadState. The ComponentActivity overload reports through
 * the passed callbacks, while the TaRichActivity overload drives the activity's progress indicator
 * and snackbars. saveFile copies bytes on the IO dispatcher, while collection and UI work stay on
 * the launching dispatcher.
 */
package com.jaltetix.jaltetix.component.controller.actions

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.component.controller.TaPermissionChecker
import com.jaltetix.jaltetix.compose.common.domain.model.ErrorItemModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.helper.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.ResponseBody
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar

class OpenPdf : Action() {
    override fun execute(
        activity: ComponentActivity?,
        jsonObject: JSONObject?,
        navigateTo: ((JSONObject) -> Unit)?,
        onError: ((ErrorItemModel) -> Unit)?,
        isLoading: ((Boolean) -> Unit)?
    ) {
        // The base class receives the same arguments before any file work starts.
        super.execute(activity, jsonObject, navigateTo, onError, isLoading)
        val context = App.context()
        val repository = Repository(context)
        // A missing url becomes "", which still goes to downloadFile; getPdfFileName("") splits to
        // [""], drops the empty tail, finds no segment and falls back to a timestamp name.
        val url = jsonObject?.nullableString("url") ?: ""
        // The activity must be non-null: the cast throws on null before any coroutine starts, and
        // it also lets the later lifecycleScope call compile without further checks.
        val dirPath = getDirectoryPath(activity as Activity)
        val fileName = getPdfFileName(url)
        val pdfFile = File(dirPath, fileName)

        // lifecycleScope cancels the download when the activity is destroyed.
        activity.lifecycleScope.launch {
            isLoading?.invoke(true)
            when (val response = repository.downloadFile(url)) {
                is CallResult.Cached, is CallResult.Success -> {
                    // Cached and Success both carry the body. The safe cast picks Success;
                    // otherwise the branch guarantees Cached, so the hard cast holds.
                    val data = (response as? CallResult.Success)?.data ?: (response as CallResult.Cached).data
                    // collectLatest suspends until saveFile's flow completes, so the final
                    // isLoading(false) below runs only after the file is finished or has failed.
                    saveFile(data, pdfFile)
                        .collectLatest { state ->
                            when (state) {
                                is DownloadState.Downloading -> {
                                }
                                is DownloadState.Failed -> {
                                    // Failed does not clear the loading state here; the call after
                                    // the when does that once collection ends.
                                    onError?.invoke(ErrorItemModel(state.error?.message.toString()))
                                    FirebaseCrashlytics.getInstance().log("DownloadFailed; url: $url; errorMessage: ${state.error?.message}")
                                }
                                is DownloadState.Finished -> {
                                    // Loading is cleared before the viewer starts. On success the
                                    // call after the when clears it a second time.
                                    isLoading?.invoke(false)
                                    try {
                                        activity.startActivity(createFileIntent(activity, pdfFile))
                                    } catch (anfe: ActivityNotFoundException) {
                                        onError?.invoke(ErrorItemModel("No Application available to view PDF"))
                                    }
                                }
                            }
                        }
                }
                is CallResult.Error -> {
                    // Any error result maps to one fixed message, and no file is written.
                    onError?.invoke(ErrorItemModel("Sorry, something went wrong. Please try again later."))
                }
            }
            isLoading?.invoke(false)
        }
    }
    
    /**
     * obj must be non-null because of the !! below. Storage permissions are requested on every
     * call, and a null url stops after that request with nothing downloaded.
     */
    override fun execute(activity: TaRichActivity, obj: TaJsonObject?) {
        recordAnalytics(obj, activity)
        val url = obj!!.getNullableString("url")
        val permissionChecker = TaPermissionChecker(activity)
        permissionChecker.checkPermissions(
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
            )
        )

        if (url != null) {
            val dirPath = getDirectoryPath(activity)
            val fileName = getPdfFileName(url)
            val pdfFile = File(dirPath, fileName)

            // Main is set explicitly because the progress indicator and the snackbars touch views.
            activity.lifecycleScope.launch(Dispatchers.Main) {
                activity.genericProgressIndicator.showProgress()
                val context = App.context()
                val repository = Repository(context)
                val response = repository.downloadFile(url)
                when (response) {
                    is CallResult.Cached, is CallResult.Success -> {
                        val data = (response as? CallResult.Success)?.data ?: (response as CallResult.Cached).data
                        saveFile(data, pdfFile)
                            .collectLatest { state ->
                                when (state) {
                                    is DownloadState.Downloading -> {}
                                    is DownloadState.Failed -> {
                                        FirebaseCrashlytics.getInstance().log("DownloadFailed; url: $url; errorMessage: ${state.error?.message}")
                                        // The failure message is shown only when the main fragment
                                        // currently has a view.
                                        activity.mainFragment.view?.let { view ->
                                            Snackbar.make(view, state.error?.message.toString(), Snackbar.LENGTH_SHORT).show()
                                        }
                                    }
                                    is DownloadState.Finished -> {
                                        activity.genericProgressIndicator.hideProgress()
                                        try {
                                            activity.startActivity(createFileIntent(activity, pdfFile))
                                        } catch (anfe: ActivityNotFoundException) {
                                            showSnackBar(activity)
                                        }
                                    }
                                }
                            }
                    }
                    is CallResult.Error -> {
                        // The whole Error result goes to handleError together with the main
                        // fragment.
                        handleError(activity.mainFragment, response)
                    }
                }
                activity.genericProgressIndicator.hideProgress()
            }
        }
    }

    private fun createFileIntent(
        activity: Activity,
        pdfFile: File
    ): Intent {
        // getUriForFile throws IllegalArgumentException unless a FileProvider with this
        // package-name-plus-".provider" authority covers the file's directory.
        val uri = FileProvider.getUriForFile(
            activity,
            activity.applicationContext.packageName + ".provider",
            pdfFile
        )
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/pdf")
        // NEW_TASK lets startActivity work from an Activity held only as that type, and CLEAR_TOP
        // is combined with it.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_NEW_TASK
        // Without the read grant, the viewer app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return intent
    }

    private fun showSnackBar(activity: TaRichActivity) {
        val mainFragment = activity.mainFragment
        if (mainFragment != null && !activity.isFinishing) {
            // The !! throws if the main fragment exists but has no view yet.
            Snackbar.make(mainFragment.view!!, "No Application available to view PDF", Snackbar.LENGTH_LONG).show()
        }
    }

    private fun getDirectoryPath(activity: Activity): String {
        // getExternalFilesDir returns null when shared storage is unavailable, and the !! then
        // throws. A failed mkdirs is only logged, and the path is still returned.
        val directory: File = activity.getExternalFilesDir(null)!!
        if (!directory.exists() && !directory.mkdirs()) {
            TaLog.e(this::class.java, "failed to create directory")
            FirebaseCrashlytics.getInstance().log(this::class.java.toString() + "failed to create directory")
        }
        return directory.path
    }

    // Derives the file name from the last url segment, falling back to the current time.
    private fun getPdfFileName(url: String): String {
        try {
            // Trailing empty segments are dropped, so ".../docs/a/" yields "a" rather than "".
            val urlArray = url.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val pdfOriginalName = urlArray.lastOrNull() ?: return Calendar.getInstance().time.toString()
            return when {
                // Example: for ".../report.pdf?x=1" the last segment "report.pdf?x=1" splits into
                // ["report", "?x=1"], giving "report.pdf".
                url.contains(".pdf") -> {
                    val pdfArray = pdfOriginalName.split(".pdf".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    "${pdfArray[0]}.pdf"
                }
                // Example: for ".../get?docId=42" the last segment splits into ["get?doc", "42"],
                // giving "42.pdf". Any other url gets a timestamp name with no extension.
                url.contains("Id=") -> {
                    val pdfArray = pdfOriginalName.split("Id=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    "${pdfArray[pdfArray.size - 1]}.pdf"
                }
                else -> Calendar.getInstance().time.toString()
            }
        } catch (exception: NullPointerException) {
            return Calendar.getInstance().time.toString()
        }
    }

    /**
     * Copies the body into the target file and reports progress as a flow. Both streams close
     * through use before Finished is emitted, and any exception becomes Failed instead of escaping
     * to the collector.
     */
    private fun saveFile(body: ResponseBody, pathWhereYouWantToSaveFile: File): Flow<DownloadState> = flow {
        emit(DownloadState.Downloading(0))
        try {
            body.byteStream().use { fileReader ->
                FileOutputStream(pathWhereYouWantToSaveFile).use { outputStream ->
                    val sizeOfFile = body.contentLength()
                    // The body is copied in 8 KB chunks, and read returns -1 at end of stream.
                    val data = ByteArray(8192)
                    var read = fileReader.read(data)
                    var fileSizeDownloaded: Long = 0
                    while (read >= 0) {
                        outputStream.write(data, 0, read)
                        fileSizeDownloaded += read.toLong()
                        read = fileReader.read(data)
                        // contentLength is -1 when the size is unknown; in that case only the
                        // initial Downloading(0) is reported.
                        if (sizeOfFile != -1L) {
                            // The multiplication comes before the division to keep integer
                            // precision: 4096 of 16384 bytes gives 409600 / 16384 = 25 percent.
                            // distinctUntilChanged drops repeats of the same percentage.
                            emit(DownloadState.Downloading(((fileSizeDownloaded * 100) / sizeOfFile).toInt()))
                        }
                    }
                }
            }
            emit(DownloadState.Finished)
        } catch (e: Exception) {
            emit(DownloadState.Failed(e))
        }
    }.flowOn(Dispatchers.IO).distinctUntilChanged()
}
