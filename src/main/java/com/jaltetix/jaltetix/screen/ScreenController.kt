/*
 * Base class for screens that fetch a JSON page description, render it through subclass hooks and
 * can then keep it live over a Phoenix socket channel. asyncRetrieve launches a coroutine in the
 * fragment's lifecycle scope and calls the repository. On cached or successful data it applies the
 * shared attributes, hands the page to initScreenContent and runs the page's lifecycle actions,
 * while isLoading reports the request in flight. A page stored earlier can also be shown first
 * through initScreenContentFromDb. initialiseWebSocket stores the page as lastPageJson, opens a
 * socket and joins a topic channel. Channel messages go to handleSocketResponse, which dispatches
 * to the prepend, append, update or delete list hooks or to a named controller action.
 */
package com.jaltetix.jaltetix.screen

import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope

import com.gani.lib.http.HttpAsyncGet
import com.gani.lib.io.ResourceCloser
import com.gani.lib.ui.Ui
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.core.common.config.Build
import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.database.TaDbPage
import com.jaltetix.jaltetix.app.http.TaImmutableParams
import com.jaltetix.jaltetix.app.http.TaSocket
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.safeLet
import com.jaltetix.jaltetix.app.view.TaRichFragment
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.component.controller.actions.ads.LoadInterstitial
import com.jaltetix.jaltetix.helper.handleError

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.phoenixframework.Socket

import java.net.HttpURLConnection

/**
 * Subclasses supply the rendering hooks. The fragment provides the lifecycle scope for requests
 * and pull-to-refresh, and container is the root view searched for the shared alert and content
 * layouts.
 */
abstract class ScreenController(private val fragment: TaRichFragment, private val container: View) {
    private val activity = fragment.gActivity
    /**
     * Set true when a retrieve coroutine starts and back to false after its result has been
     * handled; isLoading exposes it read-only.
     */
    protected val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()
    private var httpGet: HttpAsyncGet? = null
    private var retrieveJob: Job? = null
    /**
     * Read from the page's ws.disableIncomingComments in initialiseWebSocket; this class only
     * stores it.
     */
    protected var disableIncomingComments: Boolean = false
    /**
     * Set by initialiseWebSocket. The detail asyncRetrieve compares each fetched page against it
     * to skip re-rendering an unchanged page.
     */
    protected var lastPageJson: TaKJsonObject? = null
    /**
     * Starts from the page's ws.header and is then updated key by key from header blocks in socket
     * responses.
     */
    var socketHeader: TaKJsonObject? = null
    /**
     * Replaced each time initialiseWebSocket finds a socket endpoint, and the previous one is
     * disconnected first.
     */
    var socket: TaSocket? = null
        private set
    var pushPayload: String? = null

    /**
     * Renders the page body. isSecondaryLayout is true only for the stored page from
     * initScreenContentFromDb, which passes null for url, eTag and cacheNoStore. Network renders
     * pass the url and, from the detail retrieve, the ETag and whether Cache-Control contained
     * no-store.
     */
    protected abstract fun initScreenContent(
        pageJson: TaJsonObject,
        isSecondaryLayout: Boolean,
        url: String?,
        eTag: String?,
        cacheNoStore: Boolean?
    )

    /**
     * List hooks driven by socket pushes: handleSocketResponse calls them with the onResponse
     * payload for the prepend, append and update actions, and from there append always gets
     * autoScroll true.
     */
    protected abstract fun prependListItems(jsonObject: TaKJsonObject)
    protected abstract fun appendListItems(jsonObject: TaKJsonObject, autoScroll: Boolean): String?
    protected abstract fun updateListItems(jsonObject: TaKJsonObject)
    /**
     * Default no-ops, so screens without a list or search need not override them; deleteListItem
     * receives the whole socket response for a top-level delete action.
     */
    open fun deleteListItem(jsonObject: TaKJsonObject) {}
    open fun refreshRecyclerView(query: String?) {}

    /**
     * Shows the page stored for this url, if there is one, and returns the ETag field saved inside
     * that json. It returns null when url is null or nothing is stored, and in that case the
     * content is not reset.
     */
    fun initScreenContentFromDb(url: String?): String? {
        var eTag: String? = null
        url?.let {
            val taDbResource = TaDbPage()
            val jsonString = taDbResource.getJsonObject(it)
            if (jsonString != null) {
                activity.onResetContent()
                val screenJson = TaKJsonObject(jsonString)
                eTag = screenJson.get("ETag").string
                initScreenAttributes(screenJson)
                initScreenContent(TaJsonObject(screenJson), true, null, null, null)
            }
        }
        return eTag
    }

    fun asyncRetrieve(url: String, params: TaImmutableParams) {
        ResourceCloser.cancel(httpGet)
        var requestParams: MutableMap<String?, String?> = mutableMapOf()
        try {
            val paramsMap = params.toMap()
            // Unchecked cast. On any failure requestParams stays empty and the request is sent
            // without parameters.
            requestParams = paramsMap.toMutableMap() as MutableMap<String?, String?>
        } catch (ie: Exception) {
            FirebaseCrashlytics.getInstance().log("CastException; ClassName:DialogProgressSubmit $; ErrorMessage: ${ie.message};")
        }

        // Cancelling the previous job means a slower earlier response cannot overwrite the screen
        // after a newer request has started.
        retrieveJob?.cancel()
        retrieveJob = fragment.lifecycleScope.launch {
            val repository = Repository(App.context())
            _isLoading.value = true

            // Cached and Success are handled identically here: attributes, then content, then
            // lifecycle actions. There is no header or change check, and the activity content is
            // not reset first.
            when(val result = repository.genericGetNetworkCall(url, requestParams)) {
                is CallResult.Cached -> {
                    val json = result.data
                    val pageJson = TaJsonObject(json)

                    initScreenAttributes(TaKJsonObject(pageJson))
                    initScreenContent(pageJson, false, url, null, null)
                    processLifecycleAttributes(pageJson)
                }
                is CallResult.Error -> {
                    // Every error kind reaches handleError here, including a not-modified
                    // response.
                    handleError(fragment, result)
                }
                is CallResult.Success -> {
                    val json = result.data
                    val pageJson = TaJsonObject(json)

                    initScreenAttributes(TaKJsonObject(pageJson))
                    initScreenContent(pageJson, false, url, null, null)
                    processLifecycleAttributes(pageJson)
                }
            }
            _isLoading.value = false

        }
    }

    /**
     * Detail variant: it resets the activity content, reads ETag and Cache-Control from the
     * response headers, skips re-rendering when the page matches lastPageJson and treats a 304 as
     * "keep the current screen". A null params leaves the request without parameters.
     */
    fun asyncRetrieve(url: String?, params: TaImmutableParams?, isDetailScreen: Boolean) {
        ResourceCloser.cancel(httpGet)

        var requestParams: MutableMap<String?, String?> = mutableMapOf()
        params?.let {
            try {
                val paramsMap = it.toMap()
                // Unchecked cast. On any failure requestParams stays empty and the request is sent
                // without parameters.
                requestParams = paramsMap.toMutableMap() as MutableMap<String?, String?>
            } catch (ie: Exception) {
                FirebaseCrashlytics.getInstance().log("CastException; ClassName:DialogProgressSubmit $; ErrorMessage: ${ie.message};")
            }
        }

        // A null or empty url does nothing beyond the cancel above, and loading never turns on.
        if (!url.isNullOrEmpty()) {
            retrieveJob?.cancel()
            retrieveJob = fragment.lifecycleScope.launch {
                _isLoading.value = true
                val repository = Repository(App.context())

                when(val result = repository.genericGetNetworkCall(url, requestParams)) {
                    is CallResult.Cached -> {
                        val json = result.data
                        val headers = result.header
                        var eTag: String? = null
                        var cacheControl: String? = null

                        // The reset happens before the change check, so it runs even when the page
                        // turns out unchanged and is not rendered again.
                        activity.onResetContent()

                        val pageJson = TaJsonObject(json)
                        // scan headers up to the first ETag
                        if (headers != null) {
                            for (header in headers) {
                                // Each header name matches only in the two spellings tested, and a
                                // Cache-Control line after the ETag is never read because of the
                                // break.
                                if (header.first.contentEquals("Cache-Control") || header.first.contentEquals("cache-control")) cacheControl = header.second
                                if (header.first.contentEquals("Etag") || header.first.contentEquals("etag")) {
                                    eTag = header.second

                                    break
                                }
                            }
                        }

                        // For Cache-Control "private, no-store", contains finds no-store and
                        // noCache becomes true, which is passed on as cacheNoStore; with no such
                        // header it stays false.
                        var noCache = false
                        if (cacheControl?.contains("no-store") == true) noCache = true

                        // lastPageJson is the last page shown, once a controller has stored it. Until
                        // then safeLet skips and the page always re-renders. The check compares serialised strings, so
                        // the same content with a different key order counts as changed.
                        var isChanged = true
                        safeLet(pageJson, this@ScreenController.lastPageJson) { newPage, lastPage ->
                            isChanged = lastPage.toString().contentEquals(newPage.toString()).not()
                        }

                        // Attributes are applied first so the background and alert are set, then
                        // the subclass renders, and only then do the page's onLoad actions run.
                        if (isChanged) {
                            initScreenAttributes(TaKJsonObject(pageJson))
                            initScreenContent(pageJson, false, url, eTag, noCache)
                            processLifecycleAttributes(pageJson)
                        }
                    }
                    is CallResult.Error -> {
                        var isChanged = true

                        // A 304 means the server copy still matches, so no error is shown and the
                        // current screen stays. For example, errorCode 304 gives isChanged false,
                        // while 500 or a null code leaves it true and handleError runs. Other
                        // Error kinds always reach handleError.
                        if (result is CallResult.Error.ServerError) {
                            Log.i(this.javaClass.toString(), "error code: ${result.errorCode}; logic result: ${result.errorCode != null && result.errorCode != HttpURLConnection.HTTP_NOT_MODIFIED}")
                            result.errorCode?.let { isChanged = it != HttpURLConnection.HTTP_NOT_MODIFIED }
                        }

                        if (isChanged) handleError(fragment, result)
                    }
                    is CallResult.Success -> {
                        val json = result.data
                        val headers = result.header
                        var eTag: String? = null
                        var cacheControl: String? = null

                        // Same handling as the Cached branch above.
                        activity.onResetContent()

                        val pageJson = TaJsonObject(json)
                        // scan headers up to the first ETag
                        if (headers != null) {
                            for (header in headers) {
                                if (header.first.contentEquals("Cache-Control") || header.first.contentEquals("cache-control")) cacheControl = header.second
                                if (header.first.contentEquals("Etag") || header.first.contentEquals("etag")) {
                                    eTag = header.second

                                    break
                                }
                            }
                        }

                        var noCache = false
                        if (cacheControl?.contains("no-store") == true) noCache = true

                        // lastPageJson is the last page shown, once a controller has stored it. Until
                        // then safeLet skips and the page always re-renders. The check compares serialised strings, so
                        // the same content with a different key order counts as changed.
                        var isChanged = true
                        safeLet(pageJson, this@ScreenController.lastPageJson) { newPage, lastPage ->
                            isChanged = lastPage.toString().contentEquals(newPage.toString()).not()
                        }

                        if (isChanged) {
                            initScreenAttributes(TaKJsonObject(pageJson))
                            initScreenContent(pageJson, false, url, eTag, noCache)
                            processLifecycleAttributes(pageJson)
                        }
                    }
                }
                // Reached after whichever branch ran, errors included.
                _isLoading.value = false
            }
        }
    }

    /**
     * No-argument overload for subclasses that hold their own url; it does nothing by default.
     */
    open fun asyncRetrieve() {}

    protected fun processLifecycleAttributes(pageJson: TaJsonObject) {
        // Called once for each rendered page, before its actions are handled.
        LoadInterstitial.trackInterstitialConditions()

        // onLoad runs now, while onClose and onFocus are only registered as commands on the
        // activity to run later.
        processOnLoad(pageJson)
        processOnClose(pageJson)
        processOnFocus(pageJson)
    }

    private fun processOnFocus(pageJson: TaJsonObject) {
        // The actions are parsed inside the command, so every focus event parses and runs them
        // again from this page's json.
        activity.addFocusCommand {
            val actions = Action.parse(pageJson, "onFocus")

            actions.forEach { it.execute(activity) }
        }
    }

    private fun processOnLoad(pageJson: TaJsonObject) {
        // Runs the actions immediately, in parsed order, on every render, including renders from
        // the socket-free network path.
        val actions = Action.parse(pageJson, "onLoad")

        actions.forEach { it.execute(activity) }
    }

    private fun processOnClose(pageJson: TaJsonObject) {
        // The onClose actions run when the activity executes its back-pressed commands, using the
        // page json captured here.
        activity.addBackPressedCommand {
            val actions = Action.parse(pageJson, "onClose")
            actions.forEach { it.execute(activity) }
        }

        val afterCloseActions = ArrayList<Action>()
        Action.parse(pageJson, "onAfterClose").forEach { afterCloseActions.add(it) }
    }

    open val primaryContentLayoutVisible: Boolean
        get() = false

    open val scrollView: NestedScrollView?
        get() = null

    /**
     * Empties the primary content layout on the UI thread; subclasses may extend it.
     */
    protected open fun clearContent() {
        Ui.run {
            container.findViewById<LinearLayout>(R.id.primary_content_layout).removeAllViews()
        }
    }

    protected open fun initScreenAttributes(pageJson: TaKJsonObject) {
        Ui.run {
            // The background is only changed when the page supplies a colour, so a page without
            // one keeps the previous colour.
            pageJson.get("backgroundColor").color?.let {
                container.setBackgroundColor(it)
            }

            val title = pageJson.get("errorTitle").string
            val message = pageJson.get("errorMessage").string
            // The alert is shown only when both errorTitle and errorMessage are present; if either
            // is missing the alert layout is hidden.
            safeLet(title, message) { title_, message_ ->
                container.findViewById<TaTextView>(R.id.ta_alert_title)?.setText(title_)
                container.findViewById<TaTextView>(R.id.ta_alert_message)?.setText(message_)
                container.findViewById<LinearLayout>(R.id.ta_alert_layout)?.setVisibility(View.VISIBLE)
            } ?: run {
                container.findViewById<LinearLayout>(R.id.ta_alert_layout)?.setVisibility(View.GONE)
            }
        }
    }

    open fun disableRefreshPull() {
        fragment.disablePullRefresh()
    }

    /**
     * Cancels any request held in httpGet; it does not disconnect the socket.
     */
    open fun onDestroy() {
        ResourceCloser.cancel(httpGet)
    }

    fun handleSocketResponse(message: Any?) {
        try {
            // The cast checks only that the message is a Map; anything else throws
            // ClassCastException, which is caught below and logged.
            val message = message as Map<String, Any>
            val response = TaKJsonObject(message)
            val payload = response.get("onResponse").presence

            // When onResponse holds an action string, this block handles the response completely:
            // every action, even an unsupported one, returns, so the controller and delete
            // handling below run only without such an action. For example,
            // {"onResponse":{"action":"append"}} calls appendListItems(payload, true) and stops.
            if (payload != null) {
                // payload has header
                if (payload.get("header").presence != null) {
                    payload.getHashMap("header")?.let { header ->
                        for ((key, value) in header) {
                            // Because of the safe call, a null socketHeader stays null, so
                            // incoming header values are only merged into a header that
                            // initialiseWebSocket already set.
                            socketHeader = socketHeader?.setJsonString(key, value)
                        }
                    }
                }

                // payload has action
                payload.get("action").string?.let { action ->
                    when (action) {
                        "prepend" -> {
                            prependListItems(payload)
                            return
                        }
                        "append" -> {
                            appendListItems(payload, true)
                            return
                        }
                        "update" -> {
                            updateListItems(payload)
                            return
                        }
                        else -> {
                            TaLog.e(this.javaClass, "unsupported action $action")
                            return
                        }
                    }
                }
            }

            // no payload action: run the named controller, if any
            response.get("controller").string?.let { name ->
                val action = Action.create(name, null)
                action?.execute(activity, response)
            }

            // top-level action on the response
            response.get("action").string?.let { action ->
                when (action) {
                    "delete" -> {
                        // A response can trigger both a controller action and this delete, in that
                        // order.
                        deleteListItem(response)
                    }
                    else -> { TaLog.e(this.javaClass, "unsupported action $action") }
                }
            }

        } catch (ce: ClassCastException) { TaLog.e(this.javaClass, "failed to cast response to map \n $ce") }

    }

    open fun initialiseWebSocket(pageJson: TaKJsonObject) {
        // Stored even when the page has no ws block, so the detail retrieve can still detect
        // unchanged pages.
        lastPageJson = pageJson
        val wsJson = pageJson.get("ws").presence

        if (wsJson != null) {
            // Overwritten on every call that has a ws block.
            this.disableIncomingComments = wsJson.get("disableIncomingComments").boolValue

            val headerJson = wsJson.get("header").presence
            if (headerJson != null) {
                socketHeader = headerJson
            }

            val socketJson = wsJson.get("socket").presence
            if (socketJson != null) {
                val endPoint = socketJson.get("endpoint").string
                if (endPoint != null) {
                    // socket base URL for the configured host
                    val host = when(Build.INSTANCE.host) {
                        "production.example" -> "wss://api.production.example"
                        "staging.example" -> "wss://api.staging.example"
                        "devbox.example" -> "ws://172.17.0.1"
                        else -> Build.INSTANCE.socketPrefix ?: "ws://devbox.example"
                    }

                    // The page's params are sent with the connection after removing vsn and adding
                    // the device OS and app version keys.
                    val params = socketJson.getHashMap("params") ?: HashMap()
                    params.remove("vsn")
                    params["jalteTixDeviceOS"] = "android"
                    params["jalteTixVersion"] = "7.6.1-rc.8"
                    // Disconnects the previous socket so that only one connection stays open when
                    // the page is initialised again.
                    socket?.socket?.disconnect()
                    // The endpoint is appended to the host followed by "?", and the params map
                    // goes to the Socket constructor.
                    socket = TaSocket(Socket("$host$endPoint?", params))
                    // The open, close and error handlers only log; none of them reconnects or
                    // changes screen state.
                    socket?.socket?.onOpen { TaLog.e(this.javaClass, "socket opened") }
                    socket?.socket?.onClose { TaLog.e(this.javaClass, "socket closed") }
                    socket?.socket?.onError { throwable, response ->
                        TaLog.e(this.javaClass, "Socket Error ${response?.body} \n ${throwable.message} \n \n ${throwable.cause} \n")
                        throwable.stackTrace.forEach { trace ->
                            TaLog.e(this.javaClass, "\n $trace")
                        }
                    }
                    // socket-level messages are not handled; channel messages are handled below
                    socket?.socket?.onMessage { message ->
                        message.payload.forEach { }
                    }
                    socket?.socket?.connect()
                }
            }

            // The topic block runs even without a socket block and then reuses any earlier socket.
            // With no socket at all, the channel is null and nothing is registered.
            val topic = wsJson.get("topic").string
            if (topic != null) {
                val channel = socket?.socket?.channel(topic)
                socket?.addChannel(topic, channel)
                channel?.onClose { TaLog.e(this.javaClass, "channel Closed $it") }
                channel?.onError { message ->
                    TaLog.e(this.javaClass, "channel error ${message.event}")
                    message.payload.forEach {
                        TaLog.e(this.javaClass, "the channel error key \n ${it.key} \n the channel error value \n ${it.value}")
                    }
                }
                // Both the "response" and "onResponse" keys go to handleSocketResponse, "status"
                // is only logged, and the message is returned unchanged.
                channel?.onMessage { message ->
                    message.payload.forEach {
                        when(it.key) {
                            "response" -> handleSocketResponse(it.value)
                            "onResponse" -> handleSocketResponse(it.value)
                            "status" -> TaLog.e(this.javaClass, "Socket status = ${it.value}")
                        }
                    }
                    message
                }
                // Join replies are only logged, and a failed join is not retried here.
                channel?.join()?.receive("ok") { TaLog.e(this.javaClass, "Joined the channel $it") }
                    ?.receive("error") { TaLog.e(this.javaClass, "failed to join the channel $it") }
                    ?.receive("status") { TaLog.e(this.javaClass, "the channel status $it") }
            }
        }
    }
}
