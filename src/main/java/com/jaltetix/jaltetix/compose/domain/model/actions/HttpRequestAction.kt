package com.jaltetix.jaltetix.compose.domain.model.actions

import androidx.lifecycle.lifecycleScope

import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.compose.domain.model.common.ErrorItemModel
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.ui.BaseActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * An action that makes an HTTP request
 *
 * The request is made through the Repository with the action's method and url.
 * On success, the "onResponse" action of the response is run; on failure, the error is reported.
 */
abstract class HttpRequestAction : Action() {

    /**
     * A var so that updateMethod can switch the verb before execute runs.
     */
    abstract var method: HttpRequestMethod

    abstract val url: String?

    abstract val showLoading: Boolean

    /**
     * Stays null until a payload with "formData" or "params" is seen, then the same map is reused
     * by later calls.
     */
    var paramsRequestMap: MutableMap<String, String>? = null

    /**
     * Updates the method of the request
     * @param method The new method to be used in the request
     */
    fun updateMethod(method: HttpRequestMethod) {
        this.method = method
    }

    /**
     * Executes the request
     * @param activity The activity whose lifecycle scope runs the request
     * @param runAction The function to run the action
     * @param setError The function to set the error
     * @param setLoading The function to set the loading state
     */
    fun execute(
        activity: BaseActivity,
        runAction: (JSONObject) -> Unit,
        setError: (ErrorItemModel) -> Unit,
        setLoading: (Boolean) -> Unit,
    ) {
        // "formData" wins over "params"; if both are present, only "formData" is sent.
        val params: JSONObject? = when {
            jsonObject.sliceJsonObject("formData") != null -> {
                jsonObject.sliceJsonObject("formData")
            }
            jsonObject.sliceJsonObject("params") != null -> {
                jsonObject.sliceJsonObject("params")
            }
            else -> {
                null
            }
        }
        if (params != null) {
            if (paramsRequestMap == null) {
                paramsRequestMap = mutableMapOf()
            }
            // Keys whose nullableString value is null are left out of the request map.
            params.keys()?.forEach {
                params.nullableString(it)?.let { value ->
                    paramsRequestMap?.set(it, value)
                }
            }
        }

        val context = App.context()
        val repository = Repository(context)

        // With a null url nothing is launched, so setLoading, runAction and setError are never
        // called.
        url?.let { url ->
            activity.lifecycleScope.launch(Dispatchers.IO) {
                // The indicator is shown only when showLoading is true, but it is always cleared
                // after the call returns.
                setLoading(showLoading)
                val result = when (method) {
                    HttpRequestMethod.GET -> {
                        repository.genericGetNetworkCall(url, paramsRequestMap)
                    }

                    HttpRequestMethod.POST -> {
                        repository.genericPostNetworkCall(url, paramsRequestMap)
                    }

                    HttpRequestMethod.PATCH -> {
                        // PATCH requests are not sent
                        null
                    }

                    HttpRequestMethod.DELETE -> {
                        repository.genericDeleteNetworkCall(url, paramsRequestMap)
                    }

                    HttpRequestMethod.PUT -> {
                        repository.genericPutNetworkCall(url, paramsRequestMap)
                    }
                }
                setLoading(false)

                // A null result (the PATCH branch) ends here with no response action and no error.
                result?.let {
                    when (result) {
                        is CallResult.Success -> {
                            // A successful response without an "onResponse" object triggers
                            // nothing further.
                            val actionJson = result.data.sliceJsonObject("onResponse")
                            if (actionJson != null) {
                                runAction(actionJson)
                            }
                        }

                        is CallResult.Error.Network -> setError(ErrorItemModel(result.message))
                        is CallResult.Error.ServerError -> setError(ErrorItemModel(result.message))
                        is CallResult.Error.HttpError -> setError(ErrorItemModel(result.message))
                        is CallResult.Error.JsonError -> setError(ErrorItemModel(result.message))
                        is CallResult.Error.Unknown -> setError(ErrorItemModel(result.message))
                        is CallResult.Error.UnauthorizedError -> setError(
                            ErrorItemModel(
                                result.message
                            )
                        )
                    }
                }

            }
        }
    }
}
