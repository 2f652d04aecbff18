/*
 * Runs an HTTP request described by a JSON action and turns its reply into further actions or an
 * error. execute first copies string values from the "formData" object, or else "params", into
 * paramsRequestMap. It then launches a coroutine on the activity's lifecycle scope that calls the
 * Repository method matching method. Loading is switched on before the call and off after it. On
 * success or cached data, each object under "onResponse" goes to runAction, and every error kind
 * goes to setError as its message.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import androidx.lifecycle.lifecycleScope
import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import com.jaltetix.jaltetix.compose.common.domain.model.ErrorItemModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

sealed class HttpRequestAction : Action() {
    abstract val showLoading: Boolean
    abstract var method: HttpRequestMethod
    abstract val url: String?

    var paramsRequestMap: MutableMap<String, String>? = null

    open fun execute(
        activity: BaseActivity,
        runAction: (JSONObject) -> Unit,
        setError: (ErrorItemModel) -> Unit,
        setLoading: (Boolean) -> Unit
    ) {

        // formData takes precedence: when both keys are present, params is ignored entirely.
        val formData = jsonObject.sliceJsonObject("formData")
            ?: jsonObject.sliceJsonObject("params")

        if (formData != null) {

            if (paramsRequestMap == null) {
                paramsRequestMap = mutableMapOf()
            }

            // Only keys for which nullableString returns a value are copied; the others are left
            // out of the map.
            formData.keys().forEach {
                formData.nullableString(it)
                    ?.let { value -> paramsRequestMap?.put(it, value) }
            }

        }

        val repository = Repository(App.context())

        // With a null url no request is sent and no callback runs, though the parameters above
        // have already been stored.
        url?.let {

            // The coroutine runs on the IO dispatcher, so setLoading, runAction and setError are
            // invoked from that background thread; it is cancelled with the activity's lifecycle.
            activity.lifecycleScope.launch(Dispatchers.IO) {

                // Passes showLoading rather than true, so a subclass with showLoading false never
                // turns the indicator on.
                setLoading(showLoading)

                // The verb is read here, when the coroutine runs, so an updateMethod call made
                // before this point changes which Repository call is made.
                val response = when (method) {
                    HttpRequestMethod.GET -> repository.genericGetNetworkCall(
                        url = it,
                        paramsRequestMap = paramsRequestMap
                    )

                    HttpRequestMethod.POST -> repository.genericPostNetworkCall(
                        url = it,
                        paramsRequestMap = paramsRequestMap
                    )

                    HttpRequestMethod.PUT -> repository.genericPutNetworkCall(
                        url = it,
                        paramsRequestMap = paramsRequestMap
                    )

                    HttpRequestMethod.PATCH -> repository.genericPatchNetworkCall(
                        url = it,
                        paramsRequestMap = paramsRequestMap
                    )

                    HttpRequestMethod.DELETE -> repository.genericDeleteNetworkCall(
                        url = it,
                        paramsRequestMap = paramsRequestMap
                    )

                }

                // Turned off before the result is examined, for every outcome alike.
                setLoading(false)

                when (response) {

                    is CallResult.Cached -> {
                        val responseJson = response.data
                        // A single "onResponse" object becomes a one-item list; otherwise an array
                        // of objects is read; with neither, no action runs.
                        val onResponses: List<JSONObject>? =
                            responseJson.sliceJsonObject("onResponse")
                                ?.let { listOf(it) } ?: responseJson.sliceJSONObjectList(
                                "onResponse"
                            )
                        onResponses?.forEach {
                            runAction(it)
                        }
                    }

                    is CallResult.Success -> {
                        val responseJson = response.data
                        // Handled exactly as the cached case above.
                        val onResponses: List<JSONObject>? =
                            responseJson.sliceJsonObject("onResponse")
                                ?.let { listOf(it) } ?: responseJson.sliceJSONObjectList(
                                "onResponse"
                            )
                        onResponses?.forEach {
                            runAction(it)
                        }
                    }

                    is CallResult.Error.Network -> {
                        setError(ErrorItemModel(errorMessage = response.message))
                    }

                    is CallResult.Error.ServerError -> {
                        setError(ErrorItemModel(errorMessage = response.message))
                    }

                    is CallResult.Error.HttpError -> {
                        setError(ErrorItemModel(errorMessage = response.message))
                    }

                    is CallResult.Error.JsonError -> {
                        setError(ErrorItemModel(errorMessage = response.message))
                    }

                    is CallResult.Error.Unknown -> {
                        setError(ErrorItemModel(errorMessage = response.message))
                    }

                    is CallResult.Error.UnauthorizedError -> {
                        setError(ErrorItemModel(errorMessage = response.message))
                    }

                    is CallResult.Error.MaintenanceError -> {
                        setError(ErrorItemModel(errorMessage = response.message))
                    }
                }

            }


        }


    }

    /**
     * Replaces the verb that execute will use for its Repository call.
     */
    fun updateMethod(method: HttpRequestMethod) {
        this.method = method
    }
}
