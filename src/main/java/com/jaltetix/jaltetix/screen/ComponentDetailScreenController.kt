/*
 * Renders a detail screen from page JSON into two stacked layouts, and only one of them is shown
 * at a time. asyncRetrieve picks the route. A URL without any of the listed markers becomes a
 * single web view component. Any other URL first draws the cached page through
 * initScreenContentFromDb, then fetches the page, sending the cached ETag along. initScreenContent
 * applies the background colour or asset image, fills the fragment's bottom submit area, and
 * builds the components into the secondary or primary layout; only primary pages are logged to
 * analytics and written to the page cache.
 */
package com.jaltetix.jaltetix.screen

import android.graphics.Color
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView

import com.gani.lib.ui.Ui
import com.gani.lib.ui.style.Length
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.database.TaDbPage
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.ComponentBuilder
import com.jaltetix.jaltetix.component.type.Expander

import java.io.IOException
import java.io.InputStream

import org.json.JSONException
import org.json.JSONObject

open class ComponentDetailScreenController(
    frag: ComponentDetailFragment, containerLayout: LinearLayout, scrollView: NestedScrollView
) : NonListScreenController(frag, containerLayout) {

    /**
     * Both content layouts are looked up inside the container, so the container must hold both ids
     * or the cast fails at construction.
     */
    private val primaryContentLayout =
        containerLayout.findViewById<View>(R.id.primary_content_layout) as LinearLayout
    private val secondaryContentLayout =
        containerLayout.findViewById<View>(R.id.secondary_content_layout) as LinearLayout
    /**
     * Becomes true once a primary page starts building, and false again when a secondary page
     * replaces it.
     */
    override var primaryContentLayoutVisible: Boolean = false
    /**
     * Records whether the last page built went to the secondary layout; secondaryContentLayout()
     * reads it.
     */
    private var secondaryLayout: Boolean = false
    override val scrollView = scrollView
    private val fragment = frag

    /**
     * Pull-to-refresh is allowed only at scrollY 0, so dragging from partway down the page scrolls
     * instead of refreshing.
     */
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener {
        val scrollY = scrollView.scrollY
        if (scrollY == 0) {
            fragment.enableRefreshPull()
        } else {
            fragment.disablePullRefresh()
        }
    }

    init {
        // Registered here and removed only in disableRefreshPull; after that, scrolling no longer
        // toggles refresh.
        scrollView.viewTreeObserver.addOnScrollChangedListener(scrollListener)
        primaryContentLayout.setBackgroundColor(Color.WHITE)
        secondaryContentLayout.setBackgroundColor(Color.WHITE)
    }

    private fun clearAllViews() {
        Ui.run {
            primaryContentLayout.removeAllViews()
            secondaryContentLayout.removeAllViews()
        }
    }

    override fun asyncRetrieve() {
        val args = fragment.args()
        val url = args.getString("url")
        if (url != null) {
            // A URL containing none of these four substrings is shown as a web page instead of
            // being fetched as page JSON.
            if (!(url.contains("jaltetix") || url.contains("ta-dev") || url.contains("ta-android") || url.contains(
                    "ta-staging"
                ))
            ) {
                initWebView(url)
            } else {
                // Earlier components are cleared before the fetch, so a reload does not append to
                // the old page.
                clearAllViews()
                val immutableParams = args.getParams("params")

                if (immutableParams != null) {
                    // remove_ads.json pages skip the cached copy and are fetched without an ETag.
                    if (url.contains("remove_ads.json")) {
                        asyncRetrieve(url, immutableParams, true)

                    } else {
                        // Draws the cached copy first, and the ETag it returns is added to the
                        // request params under eTag.
                        val cachedETag = initScreenContentFromDb(url)
                        asyncRetrieve(
                            url,
                            immutableParams.toMutable().put("eTag", cachedETag).toImmutable(), true
                        )
                    }
                } else if (url.isNotEmpty()) {
                    // With no params and a non-empty URL, the cached copy is still drawn but its
                    // ETag is not sent; an empty URL does nothing.
                    initScreenContentFromDb(url)
                    asyncRetrieve(url, null, true)
                }
            }
        }
    }

    override fun initScreenContent(
        pageJson: TaJsonObject,
        isSecondaryLayout: Boolean,
        url: String?,
        eTag: String?,
        cacheNoStore: Boolean?
    ) {
        lastPageJson = TaKJsonObject(pageJson)
        secondaryLayout = isSecondaryLayout

        val array = pageJson.getNullableArray("components")
        val componentBuilder = ComponentBuilder(activity)

        Ui.run {
            // A page colour replaces the white set in init on both layouts.
            val backgroundColor = pageJson.getNullableString("backgroundColor")
            if (backgroundColor != null) {
                primaryContentLayout.setBackgroundColor(TaUiColor.color(backgroundColor))
                secondaryContentLayout.setBackgroundColor(TaUiColor.color(backgroundColor))
            }
            val backgroundImageFileName = pageJson.getNullableString("backgroundImage")
            val backgroundRepeat = pageJson.getNullableBoolean("backgroundRepeat")
            if (backgroundImageFileName != null) {
                val inputStream: InputStream
                try {
                    inputStream = activity.context.assets.open(backgroundImageFileName)
                    // use closes the stream after decoding. Both layouts share this one drawable
                    // object, so the tile mode set below applies to both.
                    val drawable = inputStream.use { Drawable.createFromStream(it, null) } as BitmapDrawable
                    primaryContentLayout.background = drawable
                    secondaryContentLayout.background = drawable
                    if (backgroundRepeat == true) {
                        drawable.setTileModeXY(
                            Shader.TileMode.REPEAT, Shader.TileMode.REPEAT
                        )
                    }
                } catch (e: IOException) {
                    // A missing or unreadable asset is only logged, and the colour or white
                    // background stays.
                    FirebaseCrashlytics.getInstance().log(e.message.toString())
                }
            }

            // The bottom detail goes into submit_button_layout of the activity's main fragment,
            // not into this controller's layouts; it is skipped when there is no main fragment or
            // its view is null.
            val detailFragment = activity.mainFragment
            when (detailFragment) {
                null ->{

                }
                else -> {
                    Ui.run {
                        detailFragment.run {
                            view?.let { viewLayout ->
                                val submitButtonLayout =
                                    viewLayout.findViewById<LinearLayout>(R.id.submit_button_layout)

                                //bottom detail
                                pageJson.getNullableObject("bottomDetail")?.let { bottomDetail ->
                                    submitButtonLayout.removeAllViews()
                                    // Old buttons are cleared only when the page has a
                                    // bottomDetail object, so a page without one leaves the
                                    // earlier buttons in place.
                                    bottomDetail.getNullableArray("components")?.forEach { item ->
                                        componentBuilder.addComponent(item, submitButtonLayout)
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }

        if (isSecondaryLayout) {
            if (array != null) {
                Ui.run {
                    array.forEachIndexed { index, item ->
                        componentBuilder.addComponent(item, secondaryContentLayout)?.let {
                            // An Expander gets layout weight only when the window is taller than
                            // 855 px.
                            if (it.javaClass == Expander::class.java && Length.windowHeightPx() > 855) it.setWeight()
                            val expands = item.getNullableBoolean("expands")
                            // An expanding component gets a 40 dp height plus weight, for example
                            // 80 px at density 2.0.
                            if (expands == true) {
                                it.setSize(null, Length.dpToPx(40))
                                it.setWeight()
                            }
                        }

                        // Switching to this layout empties the primary one, so only one page's
                        // views are kept.
                        secondaryContentLayout.visibility = View.VISIBLE
                        primaryContentLayout.visibility = View.GONE
                        primaryContentLayout.removeAllViews()
                        primaryContentLayoutVisible = false

                        // Runs once, after the last component; an empty components array never
                        // triggers the hint.
                        if (index + 1 == array.size()) activity.callFirstHint()
                    }
                }
            }
        } else {
            // Only primary pages log the funnel event, and they log it with an empty parameter
            // bundle.
            val funnelEventName = pageJson.getNullableString("analyticsFunnelEventName")
            if (funnelEventName != null) {
                FirebaseAnalytics.getInstance(activity).logEvent(
                    funnelEventName, Bundle()
                )
            }

            if (array != null) {
                // A null cacheNoStore counts as false, so the page is cached unless the flag is
                // explicitly true.
                if (cacheNoStore == null || cacheNoStore == false) {
                    // The ETag is stored inside the cached JSON, so the cache entry carries the
                    // tag it was fetched with.
                    pageJson.put("ETag", eTag)
                    try {
                        TaDbPage.set(url, pageJson.toString())
                    } catch (error: OutOfMemoryError) {
                        FirebaseCrashlytics.getInstance().log(error.message.toString())
                    }
                }
                Ui.run {
                    primaryContentLayout.visibility = View.VISIBLE
                    secondaryContentLayout.visibility = View.GONE
                    secondaryContentLayout.removeAllViews()
                    array.forEachIndexed { index, item ->
                        primaryContentLayoutVisible = true
                        componentBuilder.addComponent(item, primaryContentLayout)?.let {
                            if (it.javaClass == Expander::class.java && Length.windowHeightPx() > 855) it.setWeight()
                            val expands = item.getNullableBoolean("expands")
                            if (expands == true) {
                                it.setSize(null, Length.dpToPx(40))
                                it.setWeight()
                            }
                        }

                        if (index + 1 == array.size()) activity.callFirstHint()
                    }
                }
            }
        }
    }

    /**
     * Returns the secondaryLayout flag, not the layout view.
     */
    fun secondaryContentLayout() = secondaryLayout

    /**
     * The listener is removed first, so a later scroll back to the top cannot turn refresh on
     * again.
     */
    override fun disableRefreshPull() {
        scrollView.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        fragment.disablePullRefresh()
    }

    /**
     * The list hooks have no effect on this screen: append returns null, and update and prepend do
     * nothing.
     */
    override fun appendListItems(jsonObject: TaKJsonObject, autoScroll: Boolean): String? {
        return null
    }

    override fun updateListItems(jsonObject: TaKJsonObject) {
    }

    override fun prependListItems(jsonObject: TaKJsonObject) {
    }

    /**
     * Builds a one-component page that holds a web view in the secondary layout, on a black
     * background.
     */
    private fun initWebView(url: String) {
        // The url is quoted so that it cannot alter the surrounding JSON
        val json = "{type: \"webview\", url: ${JSONObject.quote(url)} }"
        try {
            val jsonObject = TaJsonObject(json)
            val componentBuilder = ComponentBuilder(activity)
            Ui.run {
                componentBuilder.addComponent(jsonObject, secondaryContentLayout)
                secondaryContentLayout.setBackgroundColor(Color.BLACK)
                primaryContentLayout.visibility = View.GONE
                secondaryContentLayout.visibility = View.VISIBLE
            }
        } catch (exception: JSONException) {
            // Malformed JSON is only logged, and nothing is drawn.
            FirebaseCrashlytics.getInstance().log(exception.message.toString())
        }

    }

}
