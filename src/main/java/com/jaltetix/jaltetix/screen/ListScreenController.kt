/*
 * Drives a list screen: it turns page JSON into section items in a RecyclerView adapter and then
 * keeps that list current. A page arrives either inline through the fragment's "pageJson" argument
 * or from the cache and network for the "url" argument. initScreenContent rebuilds the action bar,
 * dividers, top and bottom detail layouts, edit actions and items. The list then changes through
 * append, prepend, update and delete calls, through paging driven by nextPageUrl, and through a
 * polling chain in which scheduleTask fetches a page, arms the Timer, and pollListContent calls
 * scheduleTask again. templatesCopy is shared by every builder call and the search filter, and
 * onDestroy cancels the timer.
 */
package com.jaltetix.jaltetix.screen

import android.app.NotificationManager
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.gani.lib.http.HttpAsyncGet
import com.gani.lib.io.ResourceCloser
import com.gani.lib.ui.Ui
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.adapter.ListAdapter
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.app.database.TaDbPage
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonArray
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.safeLet
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.component.ComponentBuilder
import com.jaltetix.jaltetix.component.getIdentifier
import com.jaltetix.jaltetix.helper.handleError
import com.jaltetix.jaltetix.models.SectionItem
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The adapter is attached in init, so every later submitList reaches the screen without further
 * wiring.
 */
class ListScreenController(
    internal val fragment: ListFragment,
    rView: RecyclerView,
    topDetailLayout: LinearLayout,
    bottomDetailLayout: LinearLayout
) : ScreenController(fragment, rView) {
    /**
     * Replaced on each scheduleTask call, because a cancelled java.util.Timer throws
     * IllegalStateException on any later schedule.
     */
    internal var timer: Timer? = null
    /**
     * DividerItemDecoration instances pile up if added twice, so this flag keeps initScreenContent
     * from adding more than one across reloads.
     */
    var dividerAdded = false
    /**
     * Starts at 0, so a header whose first_item_id is 0 is never prepended.
     */
    var previousFirstItemId = 0
    /**
     * Null means no further page, and receiveScrollBottomNotification then does nothing; each
     * loaded page overwrites it with its own nextPageUrl.
     */
    private var nextPageUrl: String? = null
    /**
     * Set while a next-page fetch is in flight, so repeated scroll-bottom notifications cannot
     * start overlapping requests or append the same page twice.
     */
    private var appendingItems = false
    private val rView: RecyclerView
    val activity: TaRichActivity
    private val topDetailLayout: LinearLayout
    private val bottomDetailLayout: LinearLayout
    /**
     * Read once from the arguments; when it is null, initScreenContent builds no items and the
     * append, prepend and poll paths add nothing.
     */
    private val url: String?
    internal val recyclerAdapter = ListAdapter()
    /**
     * The last page given to initScreenContent; forcePoll reads pollingUrl and params from it, not
     * from later poll responses.
     */
    var pageJson = TaKJsonObject()
    val qtyTviewMap = java.util.HashMap<String, TaTextView>()
    /**
     * Passed to every addSectionElements call next to the visible items; refreshRecyclerView
     * filters this list, not the adapter's current list, by searchText.
     */
    private var templatesCopy: MutableList<SectionItem> = mutableListOf()
    /**
     * Holds the page's onScrollToTop object, or null when the page has none, in which case
     * scrolling to the top does nothing.
     */
    private var scrollTopObject: TaKJsonObject? = null
    private var pollingAsyncGet: HttpAsyncGet? = null
    /**
     * The coroutine of the latest scheduleTask call, cancelled before a new one starts so only one
     * poll request is active.
     */
    private var pollingJob: Job? = null

    init {
        this.rView = rView
        this.topDetailLayout = topDetailLayout
        this.bottomDetailLayout = bottomDetailLayout
        // The cast throws ClassCastException if the fragment's activity is not a TaRichActivity.
        activity = fragment.gActivity as TaRichActivity
        this.rView.adapter = recyclerAdapter
        url = fragment.args().getString("url")
    }

    /**
     * Inline page JSON wins over the URL: it is rendered at once and no network call is made.
     */
    override fun asyncRetrieve() {
        val args = fragment.args()
        val tempPageJson = args.getString("pageJson")
        if (tempPageJson != null) {
            activity.onResetContent()
            val jsonObject = TaKJsonObject(tempPageJson)
            initScreenAttributes(jsonObject)
            processSearchResult(jsonObject, this)
            return
        }
        if (url == null) {
            return
        }
        // Unless the caller opts out, the cached copy is drawn first and the network result then
        // replaces it.
        val disableCacheRender = args.getBoolean("disableCacheRender", false)
        if (!disableCacheRender) {
            initScreenContentFromDb(url)
        }
        val params = args.getParams("params")
        asyncRetrieve(url, params)
    }

    /**
     * When isSecondaryContentLayout is true, the nextPageUrl, websocket, analytics and database
     * caching steps are skipped; the items themselves are still rebuilt.
     */
    override fun initScreenContent(
        jsonObject: TaJsonObject,
        isSecondaryContentLayout: Boolean,
        pageUrl: String?,
        eTag: String?,
        cacheNoStore: Boolean?
    ) {
        pageJson = TaKJsonObject(jsonObject)

        val editActions = pageJson.get("editActions").getArray()

        if (editActions != null) {
            // The listener only builds menu items when action mode is prepared, so selections made
            // later are reflected in each new preparation.
            recyclerAdapter.setActionModeListener(object : ListAdapter.ActionModeListener {
                override fun onPrepareActionMode(menu: Menu) {
                    editActions.forEach { action ->
                        val menuItem = menu.add(
                            Menu.NONE,
                            Menu.NONE,
                            Menu.NONE,
                            action.get("title").getString()
                        )
                        // The selected ids are captured when the menu is prepared, not on click;
                        // with ids 3 and 7 selected, the parameter becomes the List.toString text
                        // "[3, 7]".
                        var modifiedActionArgs = action
                        val paramNameForSelectedId =
                            action.get("paramNameForSelectedId").getString()
                        if (paramNameForSelectedId != null) {
                            modifiedActionArgs =
                                action.setJsonString(
                                    paramNameForSelectedId,
                                    recyclerAdapter.selectList
                                        .map { it.id }
                                        .toString()
                                )
                        }

                        // The icon is looked up by resource name under the material key; an action
                        // without it gets a text-only item.
                        action.get("icon").getPresence()?.get("material")?.getString()?.also {
                            menuItem.setIcon(
                                getIdentifier(
                                    activity.context.resources,
                                    it,
                                    activity.context.packageName
                                )
                            )
                        }
                        // Only actions that name a controller respond to clicks; after running,
                        // edit mode ends and rows are redrawn, and returning false leaves the
                        // click unconsumed.
                        action.get("controller").getString()?.also { controllerName ->
                            menuItem.setOnMenuItemClickListener {
                                Action.create(controllerName, null)?.execute(
                                    activity,
                                    TaJsonObject(modifiedActionArgs)
                                )
                                fragment.isEditing = false
                                recyclerAdapter.notifyDataSetChanged()
                                return@setOnMenuItemClickListener false
                            }
                        }
                    }
                }
            })
        }

        Ui.run {
            activity.setActionBar(pageJson)
            fragment.setBackgroundColor(pageJson.get("backgroundColor").getString())

            scrollTopObject = pageJson.get("onScrollToTop").getPresence()

            val searchText = pageJson.get("searchText").getString()
            // A non-empty searchText hides the list until refreshRecyclerView shows the filtered
            // results and sets it visible again.
            if (searchText != null && searchText.isNotEmpty()) {
                rView.visibility = View.GONE
            }
            val adjustForOrientation = pageJson.get("adjustForOrientation").getBool()
            if (adjustForOrientation != null) {
            }

            // No separatorStyle gives a divider, "none" gives none, and any other value also gives
            // the default divider.
            if (!dividerAdded) {
                val separatorStyle = pageJson.get("separatorStyle").getString()
                if (separatorStyle != null) {
                    if (separatorStyle != "none") {
                        dividerAdded = true
                        addItemDivider()
                    }
                } else {
                    dividerAdded = true
                    addItemDivider()
                }
            }

            // Paging, the websocket, funnel analytics and caching belong only to the primary page.
            if (!isSecondaryContentLayout) {
                nextPageUrl = pageJson.get("nextPageUrl").getString()
                initialiseWebSocket(pageJson)
                val analyticsFunnelEventName = pageJson.get("analyticsFunnelEventName").getString()
                if (analyticsFunnelEventName != null) {
                    val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
                    firebaseAnalytics.logEvent(analyticsFunnelEventName, Bundle())
                }
            }

            val builder = ComponentBuilder(activity)
            pageJson.get("topDetail").getPresence()?.also {
                initTopOrBottomDetailLayout(
                    it,
                    topDetailLayout,
                    builder
                )
            }
            pageJson.get("bottomDetail").getPresence()?.also {
                initTopOrBottomDetailLayout(
                    it,
                    bottomDetailLayout,
                    builder
                )
            }

            // The flag goes to detectScrollState whether it is true or false; only true also
            // scrolls down.
            val flag = pageJson.get("scrollToBottom").getBoolValue()
            fragment.detectScrollState(flag)
            if (flag) {
                fragment.smoothScrollToBottom()
            }

            // Items are assembled in the order header, sections, footer; templatesCopy is reset so
            // search sees only this page's templates.
            if (url != null) {
                val newItems = mutableListOf<SectionItem>()
                templatesCopy = mutableListOf()

                val headerObject = pageJson.get("header").getPresence()
                if (headerObject != null) {
                    addHeaderOrFooter(headerObject, newItems, "header")
                }

                val sectionArray = pageJson.get("sections").getArray()
                if (sectionArray != null) {
                    // The sections are re-parsed from their string form into a TaKJsonArray before
                    // the builder reads them.
                    addSectionElements(
                        TaKJsonArray(sectionArray.toString()),
                        newItems,
                        templatesCopy,
                        fragment,
                        activity,
                        rView,
                        disableIncomingComments
                    )
                }

                val footerObject = pageJson.get("footer").getPresence()
                if (footerObject != null) {
                    addHeaderOrFooter(footerObject, newItems, "footer")
                }

                notifyDataSetChanged(newItems)
            }

            // Any non-null pollingAppendItems, true or false, starts polling; its value only
            // decides later whether polled items append or replace.
            if (pageJson.get("pollingAppendItems").getBool() != null) {
                scheduleTask(pageJson, false)
                // Switch to portrait, which also keeps the orientation there
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }

            if (!isSecondaryContentLayout) {
                // Stored under pageUrl, the key the cached render in asyncRetrieve reads from
                // through initScreenContentFromDb.
                TaDbPage.set(pageUrl, pageJson.toString())
                if (pageJson.get("ws").getPresence() != null) {
                    Ui.run { }
                }
            }
        }

        // Runs for secondary layouts as well as primary ones.
        clearNotifications(pageUrl)
    }

    override fun deleteListItem(jsonObject: TaKJsonObject) {
        Ui.run {
            // Ids come from the "items" string array; without it the list is left untouched, and
            // every row whose id is listed is removed.
            val sectionIds = jsonObject.getNullableStringArray("items") ?: return@run
            val list = recyclerAdapter.getCurrentList().toMutableList()
            list.removeAll { sectionIds.contains(it.id) }
            recyclerAdapter.submitList(list)
        }
    }

    /**
     * The returned nextPageUrl comes from the given JSON even when url is null or sections are
     * absent, so a page without it ends paging.
     */
    override fun appendListItems(jsonObject: TaKJsonObject, autoScroll: Boolean): String? {
        Ui.run {
            jsonObject.get("sections").getArray()?.also { sectionArray ->
                url?.also { url ->
                    val newItems = mutableListOf<SectionItem>()
                    val addedItems = addSectionElements(
                        TaKJsonArray(sectionArray.toString()),
                        newItems,
                        templatesCopy,
                        fragment,
                        activity,
                        rView,
                        disableIncomingComments
                    )

                    val oldItems = recyclerAdapter.getCurrentList()
                    // A new combined list is submitted rather than the adapter's own list being
                    // mutated, so the adapter can diff old against new.
                    recyclerAdapter.submitList(oldItems.plus(newItems))

                    // Scrolls only when asked and when addSectionElements reports that something
                    // was added.
                    if (autoScroll && addedItems) {
                        fragment.smoothScrollToBottom()
                    }
                }
            }
        }

        return jsonObject.get("nextPageUrl").getString()
    }

    override fun updateListItems(jsonObject: TaKJsonObject) {
        Ui.run {
            jsonObject.get("updatedItems").getArray()?.also { sectionArray ->
                val oldItems = recyclerAdapter.getCurrentList()
                // Each updated entry replaces the current row with the same id and keeps that
                // row's position; entries with ids not on screen are ignored.
                val updatedSectionItems =
                    sectionArray.asSequence().map { SectionItem(it) }.toList()
                val updatedList = oldItems.map {
                    try {
                        // first throws NoSuchElementException when no updated item matches; the
                        // catch falls through and the old row is kept, and if two updates share an
                        // id the first wins.
                        return@map updatedSectionItems.first { item -> it.id == item.id }
                    } catch (e: Exception) {
                    }
                    return@map it
                }
                recyclerAdapter.submitList(updatedList)
            }
        }
    }

    /**
     * Prepending only happens when the header's first_item_id differs from the last one seen; a
     * repeat of 42 after 42 is ignored, so the same batch is not inserted twice.
     */
    override fun prependListItems(jsonObject: TaKJsonObject) {
        jsonObject.get("header").getPresence()?.also { headerObject ->
            headerObject.get("first_item_id").getInt()?.also { firstItemId ->
                if (firstItemId != previousFirstItemId) {
                    previousFirstItemId = firstItemId
                    Ui.run {
                        // Pull-to-refresh is disabled once new items start arriving at the top.
                        fragment.disablePullRefresh()
                        jsonObject.get("sections").getArray()?.also { sectionArray ->
                            url?.also { url ->
                                val newItems = mutableListOf<SectionItem>()
                                // Passes false where initial load and append pass
                                // disableIncomingComments.
                                addSectionElements(
                                    TaKJsonArray(sectionArray.toString()),
                                    newItems,
                                    templatesCopy,
                                    fragment,
                                    activity,
                                    rView,
                                    false
                                )

                                val oldItems = recyclerAdapter.getCurrentList()
                                recyclerAdapter.submitList(newItems.plus(oldItems))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called from the Timer's background thread, so all work is wrapped in Ui.run.
     */
    internal fun pollListContent(pageJson: TaKJsonObject) {
        Ui.run {
            val pollingAppendItems = pageJson.get("pollingAppendItems").getBool()
            val sectionArray = pageJson.get("sections").getArray()

            // url only gates the block; true appends the polled items, false replaces the whole
            // list with them.
            safeLet(pollingAppendItems, sectionArray, url) { appendItems, sections, _ ->
                val newItems = mutableListOf<SectionItem>()
                addSectionElements(
                    TaKJsonArray(sections.toString()),
                    newItems,
                    templatesCopy,
                    fragment,
                    activity,
                    rView,
                    false
                )

                if (appendItems) {
                    val oldItems = recyclerAdapter.getCurrentList()
                    recyclerAdapter.submitList(oldItems.plus(newItems))
                } else
                    recyclerAdapter.submitList(newItems.toList())
            }

            // pageJson here is the poll response, so the next pollingUrl and pollUpdate come from
            // it; the chain continues until a response lacks pollingAppendItems.
            if (pollingAppendItems != null) {
                scheduleTask(pageJson, false)
            }
        }
    }

    override fun refreshRecyclerView(query: String?) {
        Ui.run {
            val matchedList = mutableListOf<SectionItem>()
            // Matching is a case-sensitive substring test; templates without searchText are
            // skipped, and a null query matches nothing and empties the list.
            templatesCopy.forEach {
                val searchText =
                    it.jsonObject.get("searchText").getString() ?: return@forEach
                if (query?.let { it -> searchText.contains(it) } == true) {
                    matchedList.add(it)
                }
            }
            if (matchedList.count() > 0) {
                recyclerAdapter.submitList(matchedList.toList())
            } else {
                recyclerAdapter.submitList(emptyList())
            }
            rView.visibility = View.VISIBLE
        }
    }

    override fun disableRefreshPull() {
        fragment.disablePullRefresh()
    }

    /**
     * Cancelling the timer drops any pending pollListContent, which stops the poll chain.
     */
    override fun onDestroy() {
        ResourceCloser.cancel(pollingAsyncGet)
        timer?.cancel()
    }

    fun receiveScrollBottomNotification() {
        if (nextPageUrl == null || appendingItems) return
        appendingItems = true

        val context = App.context()
        val repository = Repository(context)

        // Runs in the fragment's lifecycleScope, so the request ends with the fragment's
        // lifecycle.
        fragment.lifecycleScope.launch {
            _isLoading.value = true
            val result = repository.genericGetNetworkCall(nextPageUrl!!)
            when (result) {
                is CallResult.Cached<*>, is CallResult.Success<*> -> {
                    // Cached and fresh results are handled alike; data that is not a JSONObject
                    // throws ClassCastException here.
                    val pageResponse =
                        ((result as? CallResult.Success<*>)?.data
                            ?: (result as CallResult.Cached<*>).data) as JSONObject

                    val pageJson = TaJsonObject(pageResponse)
                    // The returned URL becomes the next page, and null stops further paging.
                    nextPageUrl = appendListItems(TaKJsonObject(pageJson), false)
                }
                is CallResult.Error -> {
                    handleError(fragment, result)
                }
            }
            // Both flags are reset after success or error, so the next bottom-scroll can retry a
            // failed page.
            _isLoading.value = false
            appendingItems = false
        }
    }

    /**
     * The onScrollToTop action runs every time the top is reached, with the whole object as its
     * arguments.
     */
    fun receiveScrollTopNotification() {
        val scrollTopObject = this.scrollTopObject
        if (scrollTopObject != null) {
            scrollTopObject.get("controller").getString()?.also {
                Action.create(it, null)
                    ?.execute(activity, TaJsonObject(scrollTopObject))
            }

            recyclerAdapter.setOnChangeListener(object : ListAdapter.OnChangeListener {
                override fun onChanged() {
                }
            })
        }
    }

    /**
     * isPollNow forces a 1 ms delay; otherwise pollUpdate is the Timer delay in milliseconds, and
     * a null pollUpdate fetches once without scheduling a follow-up.
     */
    private fun scheduleTask(pageJson: TaKJsonObject, isPollNow: Boolean) {
        val pollUrl = pageJson.get("pollingUrl").getString()
        val pollUpdate = if (isPollNow) 1 else pageJson.get("pollUpdate").getInt()
        val paramsBundle = fragment.args().getParams("params")

        var params: MutableMap<String, String> = mutableMapOf<String, String>()
        // With no params bundle, casting null to the non-null map type throws; the exception is
        // logged and params stays an empty map.
        try {
            @Suppress("UNCHECKED_CAST")
            params = paramsBundle?.toMap()?.toMutableMap() as MutableMap<String, String>
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance()
                .log("CastException; ClassName:ListScreenController \$; ErrorMessage: " + e.message + ";")
        }

        // Earlier polls are cancelled first so that only one fetch-and-schedule chain is active at
        // any time.
        ResourceCloser.cancel(pollingAsyncGet)
        pollingJob?.cancel()
        timer?.cancel()
        timer?.purge()
        timer = Timer()

        pollingJob = fragment.lifecycleScope.launch {
            val context = App.context()
            val repository = Repository(context)

            // Without a pollingUrl the chain stops here and the loading flag is cleared.
            if (pollUrl == null) {
                _isLoading.value = false
                return@launch
            }

            _isLoading.value = true
            val result = repository.genericGetNetworkCall(pollUrl, params)
            when (result) {
                is CallResult.Cached<*>, is CallResult.Success<*> -> {
                    val pageResponse =
                        ((result as? CallResult.Success<*>)?.data
                            ?: (result as CallResult.Cached<*>).data) as JSONObject

                    val responseJson = TaJsonObject(pageResponse)
                    if (pollUpdate != null) {
                        // The TimerTask runs on the Timer's own thread and hands a copy of the
                        // response to pollListContent after the delay.
                        timer?.schedule(object : TimerTask() {
                            override fun run() {
                                pollListContent(
                                    TaKJsonObject(responseJson)
                                )
                            }
                        }, pollUpdate.toLong())
                    }
                }
                is CallResult.Error -> {
                    handleError(fragment, result)
                }
            }

            _isLoading.value = false
        }
    }

    /**
     * Leaving edit mode needs a full redraw so row selection state is cleared.
     */
    fun clearActionMode() {
        fragment.isEditing = false
        recyclerAdapter.notifyDataSetChanged()
    }

    /**
     * Polls again at once, using the pollingUrl and params of the last page from
     * initScreenContent.
     */
    fun forcePoll() {
        scheduleTask(pageJson, true)
    }

    fun setNextPage(url: String) {
        nextPageUrl = url;
    }

    /**
     * Replaces the whole list; the adapter diffs it against what is shown.
     */
    fun notifyDataSetChanged(items: MutableList<SectionItem>) {
        Ui.run { recyclerAdapter.submitList(items) }
    }

    private fun addItemDivider() {
        Ui.run {
            val divider =
                DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
            rView.addItemDecoration(divider)
        }
    }

    /**
     * When the page URL contains "membership_unread_items", every notification this app has posted
     * is cancelled; a null URL does nothing.
     */
    private fun clearNotifications(url: String?) {
        if (url != null) {
            if (url.contains("membership_unread_items")) {
                val notificationManager =
                    ContextCompat.getSystemService(activity, NotificationManager::class.java)
                notificationManager?.cancelAll()
            }
        }
    }
}
