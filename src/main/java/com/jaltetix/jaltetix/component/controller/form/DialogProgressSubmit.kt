/*
 * Shows a progress dialog while posting form params to a URL through Repository, in a coroutine
 * tied to the dialog's lifecycle. The companion intent builder stores url, method and params as
 * dialog arguments, and onCreate reads url and params back and starts the post at once. A
 * successful or cached response is only logged, while an error result is passed to handleError
 * with the main fragment.
 */
package com.jaltetix.jaltetix.component.controller.form

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.gani.lib.http.HttpAsyncPost
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.http.TaImmutableParams
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.view.TaDialogProgress
import com.jaltetix.jaltetix.helper.handleError
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Progress dialog that posts the given params to the given URL.
 */
class DialogProgressSubmit : TaDialogProgress() {
    /**
     * Starts empty and stays empty if the conversion below throws, so the post then goes out with
     * no params.
     */
    private var requestParams: MutableMap<String?, String?> = mutableMapOf()
    private var httpRequest: HttpAsyncPost? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val url = args().getString(ARG_URL)
        val params = args().getParams(ARG_PARAMS)

        // Any exception here is logged to Crashlytics rather than thrown, so the dialog still
        // submits.
        try {
            @Suppress("UNCHECKED_CAST")
            requestParams = params.toMap().toMutableMap() as MutableMap<String?, String?>
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().log(
                "CastException; ClassName:DialogProgressSubmit \$; ErrorMessage: ${e.message};"
            )
        }

        lifecycleScope.launch {
            val repository = Repository(App.context())
            // The intent must carry a non-null url, or this throws inside the coroutine.
            when (val result = repository.genericPostNetworkCall(url!!, requestParams)) {
                is CallResult.Cached, is CallResult.Success -> {
                    // Success data is used when present, otherwise the Cached payload, and either
                    // is treated as a JSONObject.
                    val jsonObject =
                        (result as? CallResult.Success)?.data as JSONObject? ?: (result as CallResult.Cached).data as JSONObject
                    TaLog.i(javaClass, "RESULT: ${TaJsonObject(jsonObject)}")
                }

                is CallResult.Error -> {
                    handleError(mainFragment, result)
                }
            }
        }
    }

    /**
     * Cancelling the dialog cancels httpRequest only when one has been set.
     */
    override fun onCancel() {
        httpRequest?.cancel()
    }

    override fun contentView(): Int = R.layout.dialog_progress

    companion object {
        private const val ARG_URL = "url"
        private const val ARG_METHOD = "method"
        private const val ARG_PARAMS = "params"

        /**
         * Each value is stored under the ARG_ key that onCreate reads back.
         */
        fun intent(url: String?, method: String?, params: TaImmutableParams?): Intent =
            TaDialogProgress.intentBuilder(DialogProgressSubmit::class.java)
                .withArg(ARG_URL, url)
                .withArg(ARG_METHOD, method)
                .withArg(ARG_PARAMS, params)
                .intent
    }
}
