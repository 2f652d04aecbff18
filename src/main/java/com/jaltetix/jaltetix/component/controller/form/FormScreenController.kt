/*
 * Drives a form screen described by server JSON. Page JSON comes in through initScreenContent,
 * either from the fetch started in asyncRetrieve or from a submission reply. A FieldBuilder turns
 * it into field views that are placed in the primary layout. updateActionButton wires the
 * action-bar submit button, whose click gathers every submittable field's value and sends the form
 * in one of three ways: as a multipart upload, as a repository GET whose reply opens a list
 * screen, or as a repository POST whose reply is rendered again through initScreenContent. The
 * builder's children, url and the flash and message fields are shared state rewritten on each
 * render, so a submit reads whatever the latest render built.
 */
package com.jaltetix.jaltetix.component.controller.form

import android.database.Cursor
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.gani.lib.http.HttpAsyncMultipart
import com.gani.lib.http.HttpHook
import com.gani.lib.ui.Ui
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.http.TaHttpError
import com.jaltetix.jaltetix.app.http.TaParams
import com.jaltetix.jaltetix.app.http.TaRestCallback
import com.jaltetix.jaltetix.app.http.TaRestResponse
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaActivityResult
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.helper.handleError
import com.jaltetix.jaltetix.screen.ListScreen
import com.jaltetix.jaltetix.screen.NonListScreenController
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * The list hooks and loader callbacks required by the parent types are filled in below as no-ops
 * or a bare loader; form content arrives only through initScreenContent.
 */
class FormScreenController(
    internal val fragment: FormFragment,
    containerLayout: LinearLayout
) : NonListScreenController(fragment, containerLayout), LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * The action URL of the most recent render, written on every initScreenContent call including
     * secondary-layout ones; it is null when the page JSON had no "action".
     */
    var url: String? = null
        private set

    /**
     * A form has no list, so these list hooks keep no state; appendListItems answers with an empty
     * string.
     */
    override fun appendListItems(jsonObject: TaKJsonObject, autoScroll: Boolean): String {
        /** Nothing to do */
        return ""
    }

    override fun updateListItems(jsonObject: TaKJsonObject) {
        /** Nothing to do */
    }

    override fun prependListItems(jsonObject: TaKJsonObject) {
        /** Nothing to do */
    }

    /**
     * The "url" argument is read twice, once for initScreenContentFromDb and once for the request;
     * initScreenContentFromDb is called before super.asyncRetrieve, so anything it renders is in
     * place before the request is issued.
     */
    override fun asyncRetrieve() {
        val args = fragment.args()
        initScreenContentFromDb(args.getString("url"))

        val url = args.getString("url")
        val params = args.getParams("params")
        super.asyncRetrieve(url, params)
    }

    /**
     * Empties both content layouts; initScreenContent calls it before adding a new set of field
     * views, so fields from an earlier render are not shown twice.
     */
    fun clearAllViews() {
        Ui.run {
            primaryContentLayout.removeAllViews()
            secondaryContentLayout.removeAllViews()
        }
    }

    /**
     * Inside the anonymous TaRestCallback below, this means the callback, so self() is how the
     * controller itself is handed to the callback's constructor.
     */
    private fun self(): FormScreenController {
        return this
    }

    /**
     * Property initializers and the init block run in declaration order, so both layouts are
     * looked up before init styles them; FieldBuilder gets the activity held by the parent
     * controller, whose constructor has already run.
     */
    private val builder = FieldBuilder(activity)
    private val secondaryContentLayout: LinearLayout = containerLayout.findViewById(R.id.secondary_content_layout)
    private val primaryContentLayout: LinearLayout = containerLayout.findViewById(R.id.primary_content_layout)


    private var success: String? = null
    private var flashError: String? = null
    /**
     * Overwritten on every render, possibly with null, so it only reflects the latest page JSON.
     */
    private var message: String? = null

    init {
        primaryContentLayout.setBackgroundColor(Color.WHITE)
        // setPadding takes pixels, so the 40 side padding is not scaled for screen density.
        primaryContentLayout.setPadding(40, 0, 40, 0)
        secondaryContentLayout.setBackgroundColor(Color.WHITE)
    }


    /**
     * Only pageJson and isSecondaryLayout are read; the url, eTag and cacheNoStore parameters are
     * ignored, and the submit paths pass null for all three. With isSecondaryLayout true, the
     * action bar, url and flash and message fields are updated but no views change and no dialog
     * is shown.
     */
    override fun initScreenContent(
        pageJson: TaJsonObject,
        isSecondaryLayout: Boolean,
        url: String?,
        eTag: String?,
        cacheNoStore: Boolean?
    ) {
        Ui.run {
            activity.setActionBar(TaKJsonObject(pageJson))
        }
        // Every key is optional; a missing one becomes null, and the nulls decide below which
        // branch handles the page.
        val fields = pageJson.getNullableArray("fields")
        val title = pageJson.getNullableString("title")
        val submit = pageJson.getNullableString("submit")
        val action = pageJson.getNullableString("action")
        val method = pageJson.getNullableString("method")
        val getController = pageJson.getNullableString("getController")
        val errorTitle = pageJson.getNullableString("errorTitle")
        val errorMessage = pageJson.getNullableString("errorMessage")

        val flash = pageJson.getNullableObject("flash")
        val error = pageJson.getNullableString("error")
        message = pageJson.getNullableString("message")

        // success and flashError are taken from the flash object, and are cleared when a
        // response has none.
        success = flash?.getNullableString("success")
        flashError = flash?.getNullableString("error")

        this.url = action

        if (!isSecondaryLayout) {

            TaLog.i(FormScreenController::class.java, "errorMsg $errorMessage errorTitle $errorTitle flash $flash error $error")
            val analyticsFunnelEventName = pageJson.getNullableString("analyticsFunnelEventName")
            // An analytics event is logged only when the page names one, and it carries an empty
            // bundle.
            analyticsFunnelEventName?.let { FirebaseAnalytics.getInstance(activity).logEvent(it, Bundle()) }

            // Branch precedence: fields first, then flash success, flash error, error, message,
            // and finally an immediate finish. For example {"flash":{"success":"Saved"}} without
            // fields shows a Saved dialog, while {"fields":[...],"error":"Bad input"} redraws the
            // form and shows the error in a dialog rather than a snackbar.
            if (fields != null) {
                clearAllViews()
                // The builder is cleared as well as the layouts, so children, getComponentMap and
                // the submit loop see only this render's fields.
                builder.clearChildren()

                for (field in fields) {
                    builder.addComponent(field)
                }

                val formScreen = fragment.formScreen

                formScreen?.actionBar()?.showRightButton()

                // Field views are added in the same order as the entries of the "fields" array.
                Ui.run {
                    for (controller in builder.children) {
                        primaryContentLayout.addView(controller.view())
                    }
                }


                // The submit button is re-wired with this render's label, action and method, which
                // the click handler captures.
                Ui.run {
                    updateActionButton(submit, action, method, builder, getController)

                    val actionbar = activity.actionBar()

                    // title is asserted non-null, so a page with fields is expected to carry a
                    // title.
                    actionbar.setTitle(title!!)

                    primaryContentLayout.visibility = View.VISIBLE
                    secondaryContentLayout.visibility = View.GONE


                    // A titled dialog is used only when both errorTitle and errorMessage are
                    // present; a plain error string falls back to an untitled dialog. The
                    // isFinishing checks keep dialogs off an activity that is already closing.
                    if (errorMessage != null && errorTitle != null && !activity.isFinishing) {
                        AlertDialog.Builder(activity, R.style.AlertDialogThemeTwo)
                                .setTitle(errorTitle)
                                .setMessage(errorMessage)
                                .setPositiveButton(android.R.string.ok) { dialogInterface, _ ->
                                    dialogInterface.dismiss()
                                }
                                .show()
                    } else if (error != null && !activity.isFinishing) {
                        AlertDialog.Builder(activity, R.style.AlertDialogThemeTwo)
                                .setMessage(error)
                                .setCancelable(true)
                                .setPositiveButton("ok") { dialogInterface, _ -> dialogInterface.dismiss() }
                                .show()

                    }
                }
            } else if (success != null) {
                // After a successful save, OK first lets the fragment react to the reply and then
                // closes the activity with a reload result.
                Ui.run {
                    if (!activity.isFinishing) {
                        AlertDialog.Builder(activity, R.style.AlertDialogThemeTwo)
                                .setMessage(success)
                                .setPositiveButton(android.R.string.ok) { _, _ ->
                                    fragment.onFormSaved(pageJson)
                                    activity.finishWithResult(TaActivityResult().withShouldReload(true))
                                }
                                .show()
                    }
                }

            } else if (flashError != null) {
                // closeWindow must be explicitly true for OK to close the screen; null or false
                // only dismisses the dialog.
                val closeWindow = pageJson.getNullableBoolean("closeWindow")
                Ui.run {
                    AlertDialog.Builder(activity, R.style.AlertDialogThemeTwo)
                            .setMessage(flashError)
                            .setPositiveButton(android.R.string.ok) { _, _ ->
                                if (closeWindow == true) {
                                    activity.finish()
                                }
                            }
                            .show()
                }
            } else if (error != null) {
                // requireView throws if the main fragment has no view at this point.
                Snackbar
                        .make(activity.mainFragment.requireView(), error, Snackbar.LENGTH_LONG)
                        .show()
            } else if (message != null) {
                // Here OK finishes the activity without the reload result passed in the success
                // branch.
                Ui.run {
                    val builder = AlertDialog.Builder(activity, R.style.AlertDialogThemeTwo)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok) { _, _ -> activity.finish() }

                    if (!activity.isFinishing) {
                        builder.show()
                    }

                }
            } else {
                // A reply with no fields, flash, error or message counts as a completed save:
                // onFormSaved runs, and the activity finishes at once with a reload result.
                fragment.onFormSaved(pageJson)
                activity.finishWithResult(TaActivityResult().withShouldReload(true))
            }

            // Runs after every non-secondary render; in the branches without fields, the builder
            // still holds the previous render's children, so those are visited again.
            Ui.run {
                for (controller in builder.children) {
                    if (controller is SubmittableFieldController) {
                        controller.setVisibilityPostLoad()
                    }
                }
            }
        }
    }

    /**
     * Both accessors read the builder directly, so they reflect the most recent render that had
     * fields.
     */
    fun getComponentMap(): Map<*, *> {
        return builder.getComponentMap()
    }

    val children: List<FieldController>
        get() = builder.children

    /**
     * onCreateLoader hands back a bare Loader on the activity's context, and finished or reset
     * loads are ignored.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        return Loader(activity.context)
    }

    override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor) {}

    override fun onLoaderReset(loader: Loader<Cursor>) {}

    /**
     * Nothing is wired unless submit, action and method are all present; the builder passed in is
     * the controller's own builder.
     */
    private fun updateActionButton(submit: String?, action: String?, method: String?, builder: FieldBuilder, getController: String?) {
        if (submit != null && action != null && method != null) {
            // The action bar is built anew for each render; the last render's button goes first.
            activity.findViewById<View>(R.id.form_submit_button)?.let { (it.parent as ViewGroup).removeView(it) }
            val button = activity.actionBar().setRightButton(submit)
            // The handler reads builder.children at click time, so it submits whatever fields the
            // latest render produced.
            button.setOnClickListener(object : View.OnClickListener {

                override fun onClick(view: View) {
                    // The colour is saved before the button is greyed so that each completion path
                    // can restore it; disabling the button blocks a second submit while one is in
                    // flight.
                    val currentTextColor = button.getCurrentTextColor()
                    button.color(Color.GRAY)
                    button.isClickable = false


                    // params is sent by the multipart path and localParams by the repository
                    // paths; both receive the same non-upload values.
                    val params = TaParams.create()
                    val localParams = mutableMapOf<String?, String?>()

                    // A field with an uploadable is sent only as a file part and never appears in
                    // params or localParams.
                    val formParams = HashMap<String?, HttpAsyncMultipart.Uploadable>()

                    for (controller in builder.children) {

                        if (controller is SubmittableFieldController) {
                            if (controller.uploadable != null) {
                                formParams[controller.name] = controller.uploadable!!
                            } else {
                                // A field with a valueMap contributes each of its pairs, and its
                                // own name and value are skipped; otherwise the name and value go
                                // in as one pair. A repeated key overwrites the earlier entry in
                                // localParams.
                                val valueMap = controller.valueMap
                                if (valueMap != null) {
                                    for ((key, value) in controller.valueMap!!) {
                                        params.put(key, value)
                                        localParams[key] = value
                                        TaLog.i(javaClass, "loc field $key value $value")
                                    }
                                } else {
                                    params.put(controller.name, controller.value)
                                    localParams[controller.name] = controller.value
                                    TaLog.i(javaClass, "field ${controller.name} value ${controller.value}")
                                }
                            }
                        }
                    }

                    fragment.printFormResult(params)

                    // Any upload switches the whole submission to multipart, with the verb carried
                    // in a _method field. The comparison is case-sensitive, so "put" gives PUT
                    // while "PUT" or "patch" gives POST.
                    if (formParams.isNotEmpty()) {
                        if (method.contentEquals("put")) {
                            params.put("_method", "PUT")
                            localParams["_method"] = "PUT"
                        } else {
                            params.put("_method", "POST")
                            localParams["_method"] = "POST"
                        }

                        // The callback receives the controller through self() and the same params
                        // as the request; nothing is sent until execute().
                        HttpAsyncMultipart(
                            action,
                            params.toImmutable(),
                            formParams,
                            HttpHook.DUMMY,
                            object : TaRestCallback(activity, fragment, self(), action, params.toImmutable(), false) {

                                // Makes sure that, for this submission, the reply is rendered at
                                // most once even if both the failure hook and the response hook
                                // fire.
                                var initScreenContentCalled = false

                                // A failed submission still has its response body parsed and
                                // rendered through initScreenContent; a JSONException from that
                                // step is only logged to Crashlytics, and the form stays as it
                                // was.
                                override fun onHttpFailure(error: TaHttpError) {
                                    super.onHttpFailure(error)

                                    try {
                                        val response = error.response
                                        val restResponse = response.asRestResponse()
                                        val result = restResponse.result
                                        if (!initScreenContentCalled) {
                                            this@FormScreenController.initScreenContent(result!!, false, null, null, null)
                                            initScreenContentCalled = true
                                        }

                                    } catch (e: JSONException) {
                                        FirebaseCrashlytics.getInstance().log(e.message.toString())
                                    }

                                    // The body is parsed a second time only to log the result and
                                    // the action URL; if that parse fails, the raw error message
                                    // is logged instead.
                                    try {
                                        val restResponse = error.response.asRestResponse()
                                        val result = restResponse.result
                                        TaLog.e(javaClass, "Form Submitted fail : $result")
                                        TaLog.e(javaClass, "Form fail url $action")
                                        FirebaseCrashlytics.getInstance().log("${javaClass} Form Submitted fail : $result url : $action")
                                    } catch (e: JSONException) {
                                        TaLog.e(javaClass, "invalid json response $e")
                                        TaLog.e(javaClass, "response ${error.message}")
                                        FirebaseCrashlytics.getInstance().log(e.message.toString())

                                    }

                                    // The button is restored after both parsing attempts, whether
                                    // or not either one succeeded.
                                    Ui.run {
                                        button.color(currentTextColor)
                                        button.isClickable = true
                                    }
                                }

                                // A JSONException raised while reading or rendering the result is
                                // logged to Crashlytics, and the button is still restored below.
                                override fun onRestResponse(r: TaRestResponse) {
                                    super.onRestResponse(r)
                                    try {
                                        val result = r.result
                                        if (!initScreenContentCalled) {
                                            this@FormScreenController.initScreenContent(result!!, false, null, null, null)
                                            initScreenContentCalled = true
                                        }
                                    } catch (e: JSONException) {
                                        FirebaseCrashlytics.getInstance().log(e.message.toString())
                                    }

                                    Ui.run {
                                        button.color(currentTextColor)
                                        button.isClickable = true
                                    }

                                }
                            }).execute()
                    } else {

                        // Without uploads, a non-null getController turns the submit into a GET
                        // whose reply opens a list screen; otherwise the values are POSTed and the
                        // reply re-renders this form. Both run in the activity's lifecycleScope,
                        // so they are cancelled if the activity is destroyed.
                        if(getController != null){
                            val context = App.context()
                            val repository = Repository(context)

                            activity.lifecycleScope.launch {
                                when (val callresult = repository.genericGetNetworkCall(action, localParams)) {
                                    is CallResult.Cached,
                                    is CallResult.Success -> {
                                        // Cached and Success are handled alike: the data is taken
                                        // from Success when it is a JSONObject, and from Cached
                                        // otherwise.
                                        val result = (callresult as? CallResult.Success)?.data as? JSONObject ?: (callresult as CallResult.Cached).data as JSONObject
                                        val taJsonObject = TaJsonObject(TaJsonObject(result))
                                        TaLog.e(this.javaClass, "Action Found : $getController")
                                        // The reply is passed as the list screen's content string,
                                        // with a fixed URL and empty params; disableCacheRender
                                        // comes from the reply. This form then finishes, so the
                                        // button is restored only on the error path.
                                        activity.startActivity(
                                                ListScreen.intent(
                                                        "url-for-non-cached-search-pages",
                                                        TaParams.create(),
                                                        taJsonObject.toString(),
                                                        taJsonObject.getNullableBoolean("disableCacheRender")))
                                        activity.finish()
                                    }
                                    is CallResult.Error -> {
                                        // handleError is given the fragment and the error result,
                                        // and the button is re-enabled so that the user can submit
                                        // again.
                                        handleError(fragment, callresult)
                                        Ui.run {
                                            button.color(currentTextColor)
                                            button.isClickable = true
                                        }
                                    }
                                }
                            }
                        }
                        else{
                            val context = App.context()
                            val repository = Repository(context)

                            activity.lifecycleScope.launch {
                                when (val callresult = repository.genericPostNetworkCall(action, localParams)) {
                                    is CallResult.Cached,
                                    is CallResult.Success -> {
                                        val result = (callresult as? CallResult.Success)?.data as? JSONObject ?: (callresult as CallResult.Cached).data as JSONObject
                                        try {
                                            val taJsonObject = TaJsonObject(result)
                                            // The POST reply goes through the same render logic as
                                            // a page load, so it may redraw the form, show a
                                            // dialog or finish the activity.
                                            this@FormScreenController.initScreenContent(
                                                    taJsonObject,
                                                    false,
                                                    null,
                                                    null,
                                                    null
                                            )
                                        } catch (e: JSONException) {
                                            FirebaseCrashlytics.getInstance().log(e.message.toString())
                                        }
                                    }
                                    is CallResult.Error -> {
                                        handleError(fragment, callresult)
                                    }
                                }

                                // Runs after either outcome, even when rendering the reply has
                                // already started finishing the activity.
                                Ui.run {
                                    button.color(currentTextColor)
                                    button.isClickable = true
                                }
                            }
                        }

                    }
                }
            })
        }
    }
}
