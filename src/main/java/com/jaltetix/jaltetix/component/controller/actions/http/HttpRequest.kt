/*
 * Runs a server call described by a JSON action and then runs the follow-up actions named in the
 * server's reply. The TaRichActivity path reads form fields from formData or params into a string
 * map. It posts that map to the action's url on the main dispatcher, spinning the visible main
 * fragment's swipe-refresh indicator, then dispatches the onSuccess, onResponse and onInterval
 * actions from the reply. The ComponentActivity path picks GET, POST, DELETE or PUT from the
 * method a subclass stored through setMethod, and reports through the navigateTo, onError and
 * isLoading callbacks.
 */
package com.jaltetix.jaltetix.component.controller.actions.http

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope

import com.gani.lib.http.HttpMethod
import com.gani.lib.logging.GLog
import com.gani.lib.ui.ProgressIndicator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.http.TaParams
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.component.type.EmbeddedForm
import com.jaltetix.jaltetix.compose.common.domain.model.ErrorItemModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import com.jaltetix.jaltetix.helper.handleError
import com.jaltetix.jaltetix.screen.ListFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

/**
 * Base for actions whose work is one HTTP call; method and embeddedForm live on the instance, so
 * they carry over between execute calls on the same object.
 */
abstract class HttpRequest : Action() {
    /**
     * When this is null, the ComponentActivity path makes no call; it only toggles isLoading on
     * and off.
     */
    private var method: HttpMethod? = null
    /**
     * Set only through the form overload; the interval handling below locks this form's card until
     * the timed action has run.
     */
    protected var embeddedForm: EmbeddedForm? = null

    /**
     * Analytics are recorded after the request coroutine is launched; a null object returns before
     * either happens.
     */
    override fun execute(activity: TaRichActivity, jsonObject: TaJsonObject?) {
        if (jsonObject == null) return
        execute(activity, TaKJsonObject(jsonObject))
        this.recordAnalytics(jsonObject, activity)
    }

    /**
     * The form must be stored before delegating, because the interval step reads embeddedForm
     * later in the same request.
     */
    override fun execute(activity: TaRichActivity, jsonObject: TaJsonObject, form: EmbeddedForm) {
        this.embeddedForm = form
        execute(activity, jsonObject)
    }

    override fun execute(activity: TaRichActivity, jObject: TaKJsonObject?) {
        if (jObject == null) return

        TaLog.e(this.javaClass, "executing http request \n $jObject")

        // params is read only when formData gives no value through presence.
        var formData = jObject.get("formData").presence
        if (formData == null) formData = jObject.get("params").presence
        // Callers hand the form data over as a JSON object or as its JSON text; both are read as an object.
        formData = formData?.let { TaKJsonObject(it.toString()) }
        val taParams = TaParams.create()
        val taParamsForError = mutableMapOf<String, String>()
        // This path always posts, so the chosen method travels as the _method field in the body.
        if (method != null) taParamsForError["_method"] = method.toString()
        if (formData != null) {
            // Keys come from a fresh JSONObject built from the text; a field whose .string is null
            // is left out of both maps.
            val keys = JSONObject(formData.toString()).keys()
            while (keys.hasNext()) {
                val key: String = keys.next()
                val value = formData[key].string
                if (value != null) {
                    taParams.put(key, value)
                    taParamsForError[key] = value
                }
            }
        }
        // A list's multi-select writes the chosen ids at the top level, under the name that its
        // edit action gives in paramNameForSelectedId; they are sent under that name.
        jObject.get("paramNameForSelectedId").string?.let { name ->
            jObject.get(name).string?.let { taParams.put(name, it); taParamsForError[name] = it }
        }
        // Starts at ProgressIndicator.NULL, so the show and hide calls still have a target when
        // the activity is finishing or its main fragment is absent or hidden.
        var progressIndicator: ProgressIndicator? = ProgressIndicator.NULL
        if (!activity.isFinishing) {
            val mainFragment = activity.mainFragment
            if ((mainFragment != null) && mainFragment.isVisible) progressIndicator =
                mainFragment.swipeRefreshIndicator
        }
        val repository = Repository(App.context())
        // A new scope is made for each request and cancelled by the cancel() at its end, after the
        // progress indicator is hidden.
        CoroutineScope(Dispatchers.Main).launch {
            progressIndicator?.showProgress()
            // The map sent is taParamsForError; the url field must be present, or the !! throws
            // inside the coroutine.
            val result = repository.genericPostNetworkCall(jObject.get("url").string!!, taParamsForError)
            if (result is CallResult.Error) {
                // The retry lambda re-runs this whole execute with the same object, so the form
                // fields are read again.
                activity.mainFragment?.handleError(result, { execute(activity, jObject) })
            } else {
                // Cached data is handled like a fresh reply; any other non-error result throws.
                val res = when(result) {
                    is CallResult.Success<*> -> result.data as JSONObject
                    is CallResult.Cached<*> -> result.data as JSONObject
                    else -> throw NoWhenBranchMatchedException()
                }

                // Polling is forced only when the flag is true and the main fragment is a
                // ListFragment.
                val forcePoll = jObject.get("forcePoll").bool
                if (forcePoll != null && forcePoll) {
                    val listFragment: ListFragment? = activity.mainFragment as? ListFragment
                    listFragment?.controller?.forcePoll()
                }

                try {
                    val taJsonObject = TaJsonObject(res)

                    // Replies are handled in order: onSuccess first, then onResponse read as an
                    // object, then onResponse read as an array; each runs when its read is
                    // non-null.
                    val onSuccess = taJsonObject.getNullableObject("onSuccess")
                    if(onSuccess != null) {
                        val controller = onSuccess.getNullableString("controller")
                        if (controller != null) {
                            try {
                                // A NullPointerException from creating or running the action is
                                // logged to Crashlytics, and the later reply steps still run.
                                val action = Action.create(controller, null)
                                action?.execute(activity, onSuccess)
                            } catch (e: NullPointerException) {
                                FirebaseCrashlytics.getInstance().log(e.message.toString())
                            }
                        }
                    }

                    //Execute one action
                    val onResponse = taJsonObject.getNullableObject("onResponse")
                    if(onResponse != null) {
                        val controller = onResponse.getNullableString("controller")
                        if (controller != null) {
                            try {
                                val action = Action.create(controller, null)
                                action?.execute(activity, onResponse)
                            } catch (e: NullPointerException) {
                                FirebaseCrashlytics.getInstance().log(e.message.toString())
                            }
                        }
                    }

                    //Execute multiple actions
                    val onResponseArray = taJsonObject.getNullableArray("onResponse")
                    if(onResponseArray != null) {
                        // Entries run in array order; an entry without a controller is skipped.
                        for (onResponse in onResponseArray) {
                            val controller = onResponse.getNullableString("controller")
                            if (controller != null) {
                                val action = Action.create(controller, null)
                                action?.execute(activity, onResponse)
                            }
                        }
                    }

                    // onInterval runs its controller once after interval, handed to
                    // activity.setTimer; with no interval, nothing is scheduled.
                    taJsonObject.getNullableObject("onInterval")?.let { jsonObject: TaJsonObject ->
                        val interval = jsonObject.getNullableInt("interval")
                        interval?.let {
                            // The card stays unclickable from now until the timed action has run,
                            // which stops a second tap from stacking another timer.
                            embeddedForm?.cardView?.isClickable = false
                            activity.setTimer(object : Runnable {
                                override fun run() {
                                    GLog.i(
                                        javaClass,
                                        "Executing interval action ..."
                                    )
                                    jsonObject.getNullableString("controller")?.let { s ->
                                        try {
                                            Action.create(s, null)?.also {
                                                it.execute(activity, jsonObject)
                                            }
                                        } catch (e: NullPointerException) {
                                            FirebaseCrashlytics.getInstance().log(e.message.toString())
                                        }
                                    }
                                    // Re-enabled even when the action could not be created, since
                                    // the catch above only logs.
                                    embeddedForm?.cardView?.isClickable = true
                                }
                            }, interval)
                        }
                    }
                } catch (e: JSONException) {
                    // Malformed reply JSON is logged, and the indicator is still hidden below.
                    FirebaseCrashlytics.getInstance().log(e.message.toString())
                }
            }
            progressIndicator?.hideProgress()
            cancel()
        }
    }

    /**
     * Callback-driven path: results go back through navigateTo, onError and isLoading rather than
     * through a fragment.
     */
    override fun execute(
        activity: ComponentActivity?,
        jsonObject: JSONObject?,
        navigateTo: ((JSONObject) -> Unit)?,
        onError: ((ErrorItemModel) -> Unit)?,
        isLoading: ((Boolean) -> Unit)?
    ) {
        super.execute(activity, jsonObject, navigateTo, onError, isLoading)
        val repository = Repository(App.context())
        val url = jsonObject?.nullableString("url")
        // Analytics are recorded before the url check, so they are logged even when no call is
        // made.
        this.recordAnalytics(TaJsonObject(jsonObject), activity)

        // Runs on Dispatchers.IO, so every callback below is invoked off the main thread.
        if (url != null && activity?.lifecycleScope != null) {
            activity.lifecycleScope.launch(Dispatchers.IO) {
                isLoading?.invoke(true)
                // GET, DELETE and PUT take only the url; no form fields are sent on this path.
                val repositoryResponse = when (method) {
                    HttpMethod.GET -> repository.genericGetNetworkCall(url)
                    HttpMethod.POST -> repository.genericPostNetworkCall(url = url)
                    HttpMethod.DELETE -> repository.genericDeleteNetworkCall(url)
                    HttpMethod.PUT -> repository.genericPutNetworkCall(url)
                    else -> null
                }
                isLoading?.invoke(false)

                // Cached results and the null from an unset method fall to the else branch, so no
                // callback fires for them.
                when (repositoryResponse) {
                    is CallResult.Success<*> -> {
                        // Only the onResponse part of the body reaches navigateTo; if that slice
                        // is null, navigateTo is not called.
                        val result = sliceJsonObject(
                            repositoryResponse.data as JSONObject,
                            "onResponse"
                        )
                        result?.let { navigateTo?.invoke(it) }
                    }

                    is CallResult.Error.Network -> {
                        // Each error variant passes its own message to onError unchanged.
                        onError?.invoke(ErrorItemModel(repositoryResponse.message))
                    }

                    is CallResult.Error.ServerError -> {
                        onError?.invoke(ErrorItemModel(repositoryResponse.message))
                    }

                    is CallResult.Error.HttpError -> {
                        onError?.invoke(ErrorItemModel(repositoryResponse.message))
                    }

                    is CallResult.Error.JsonError -> {
                        onError?.invoke(ErrorItemModel(repositoryResponse.message))
                    }

                    is CallResult.Error.Unknown -> {
                        onError?.invoke(ErrorItemModel(repositoryResponse.message))
                    }

                    else -> {
                        //nothing to do
                    }
                }
            }
        }
    }

    /**
     * Subclasses call this before execute; the value affects both paths, as _method on one and as
     * the chosen verb on the other.
     */
    protected fun setMethod(method: HttpMethod?) {
        this.method = method
    }
}
