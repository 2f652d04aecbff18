/*
 * Builds a wrapping grid of fixed-size thumbnails from a JSON object and keeps appending further
 * pages while the user scrolls. The constructor reads the first page through ImageListViewModel
 * and adds one ImageView per entry to the inflated FlowLayout. When that page gives more than five
 * thumbnails, it registers a global-layout listener on the last one. Each layout pass checks
 * whether that thumbnail overlaps the window; if so, getNextPage fetches nextPageUrl through
 * Repository, appends the returned images and moves the listener to the new last child.
 * nextPageUrl and lastView are the mutable state shared by the listener, the constructor and the
 * fetch.
 */
package com.jaltetix.jaltetix.component.type

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.gani.lib.ui.Ui
import com.gani.lib.ui.style.Length
import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.component.sizePX
import com.jaltetix.jaltetix.component.setImageURL
import com.jaltetix.jaltetix.databinding.ViewImageListBinding
import com.jaltetix.jaltetix.helper.handleError
import kotlinx.coroutines.launch
import org.apmem.tools.layouts.FlowLayout
import org.json.JSONObject

/**
 * Thumbnails go into `view`, the inflated binding root, not into this View itself; every cast to
 * FlowLayout relies on that root being a FlowLayout.
 */
class ImageListView(jsonObject: JSONObject, val activity: Activity) : View(activity) {
    private val model: ImageListViewModel = ImageListViewModel(jsonObject)
    private val binding = ViewImageListBinding.inflate(activity.layoutInflater)
    val view: View
        get() = binding.root
    /**
     * optString gives an empty string when the key is absent, and getNextPage treats null or empty
     * as "no more pages"; after each fetch this is replaced by the response's value, which may be
     * null.
     */
    private var nextPageUrl: String? = model.getNextPageUrl()

    /**
     * Starts as an unattached placeholder; once paging is active it is always the view that holds
     * the listener, so the removal in getNextPage reaches the right observer.
     */
    private var lastView: View = View(activity)

    // Loads the next page once the last image becomes visible on screen
    var listener: ViewTreeObserver.OnGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {

        // Holds the last thumbnail's on-screen bounds; Rect.intersect below overwrites it and
        // returns true only when the bounds overlap the window rectangle, while isShown also
        // requires every ancestor to be visible.
        val scrollBounds = Rect()
        lastView.getGlobalVisibleRect(scrollBounds)
        if (scrollBounds.intersect(Rect(0, 0, Length.windowWidthPx(), Length.windowHeightPx())) && lastView.isShown) {
            getNextPage()
        }
    }

    init {
        // A missing or non-array "images" adds no children, so the child-count check below stays
        // false and no paging listener is attached.
        model.getImages()?.let { images ->
            for (index in 0 until images.length()) {
                val jObj = images.getJSONObject(index)

                val imageView = ImageView(activity)
                val imageUrl = jObj.optString("image")
                // The ImageView is still added and made clickable; only the image load is skipped
                // once the activity is finishing or destroyed.
                if (imageUrl.isNotEmpty() && !activity.isDestroyed && !activity.isFinishing) {
                    imageView.setImageURL(imageUrl, CenterCrop())
                }
                (view as FlowLayout).addView(imageView)

                // An "onClick" object takes priority; only when it is absent is a "controller" on
                // the item itself used. For example, {"image":"a","onClick":{"controller":"X"}}
                // runs X with the onClick object plus "index" as its data.
                val onClick = jObj.optJSONObject("onClick")
                if (onClick != null) {
                    val controllerName = onClick.optString("controller")
                    if (controllerName.isNotEmpty()) {
                        // JSONObject.put returns the same object, so the "index" key is written
                        // into the source JSON. The index counts from 0 within this page only.
                        val data = onClick.put("index", index)
                        imageView.setOnClickListener {
                            // The Action is created at click time; a null from Action.create means
                            // the click does nothing, and the safe cast passes null when the
                            // context is not a TaRichActivity.
                            val action = Action.create(controllerName, view)
                            action?.execute(
                                (view.context as? TaRichActivity),
                                TaJsonObject(data)
                            )
                        }
                    }
                } else {
                    val controllerName = jObj.optString("controller")
                    if (controllerName.isNotEmpty()) {
                        val data = jObj.put("index", index)
                        imageView.setOnClickListener {
                            val action = Action.create(controllerName, view)
                            action?.execute(
                                (view.context as? TaRichActivity),
                                TaJsonObject(data)
                            )
                        }
                    }
                }
                // Every thumbnail on every page gets this same fixed square size and 1px padding.
                imageView.sizePX(268, 268)
                imageView.setPadding(1, 1, 1, 1)
            }
        }
        // With five or fewer first-page images no listener is attached, so no further page is
        // requested even when nextPageUrl is set.
        if((view as FlowLayout).childCount > 5) {
            lastView = (view as FlowLayout).getChildAt((view as FlowLayout).childCount - 1)
            lastView.viewTreeObserver.addOnGlobalLayoutListener(listener)
        }
    }

    /**
     * Runs from the layout listener and again from the error snackbar's retry action.
     */
    private fun getNextPage() {
        // Detach before requesting so that further layout passes cannot fire duplicate requests
        // while this one is in flight. The listener is re-attached only after a page is added;
        // after an error the snackbar's retry asks again.
        lastView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        // Read into a local so the null check holds inside the coroutine, even though the field is
        // reassigned when the response arrives.
        val summaryURL = nextPageUrl
        // A null or empty URL leaves the listener detached, which ends paging for good.
        if (!summaryURL.isNullOrEmpty()) {
            val repository = Repository(App.context())
            (activity as TaRichActivity).lifecycleScope.launch {
                // Success and Cached results are handled identically below; only Error differs.
                when (val result = repository.genericGetNetworkCall(summaryURL)) {
                    is CallResult.Success -> {
                        val kJsonObject = TaKJsonObject(result.data)
                        // Updated before the images are added, so a response without "nextPageUrl"
                        // makes the next trigger stop paging.
                        nextPageUrl = kJsonObject.get("nextPageUrl").string
                        // When "images" is missing, the listener is not re-attached and paging
                        // stops.
                        kJsonObject.get("images").array?.let { images ->
                            Ui.run {
                                images.forEachIndexed { index, imageItem ->
                                    val imageView = ImageView(activity)
                                    // A missing or empty "image" still yields an added, clickable
                                    // thumbnail without a picture.
                                    imageItem.get("image").string?.let {
                                        if (it.isNotEmpty()  && !activity.isDestroyed && !activity.isFinishing) {
                                            imageView.setImageURL(it, CenterCrop())
                                        }
                                    }
                                    (view as FlowLayout).addView(imageView)
                                    (imageItem.get("onClick").presence?.setJsonString("index", index.toString()))?.let { data ->
                                        val controllerName = data.get("controller").string
                                        // Unlike the first page, "index" is stored here as a
                                        // string; an onClick object without a "controller" leaves
                                        // the thumbnail without a click handler.
                                        controllerName?.let {

                                            imageView.setOnClickListener {
                                                val action = Action.create(controllerName, view)
                                                action?.execute(
                                                    (view.context as? TaRichActivity),
                                                    TaJsonObject(data)
                                                )
                                            }
                                        }
                                    } ?: imageItem.get("controller").string?.let {
                                        val controllerName = it
                                        // Used only when the item has no "onClick" object, which
                                        // matches the first page's fallback order.
                                        val data = imageItem.setJsonString("index", index.toString())
                                        imageView.setOnClickListener {
                                            val action =
                                                Action.create(controllerName, view)
                                            action?.execute(
                                                (view.context as? TaRichActivity),
                                                TaJsonObject(data)
                                            )
                                        }
                                    }
                                    imageView.sizePX(268, 268)
                                    imageView.setPadding(1, 1, 1, 1)
                                }
                                // With an empty "images" array, the child count is unchanged and
                                // the previous last thumbnail is chosen again.
                                lastView = (view as FlowLayout).getChildAt((view as FlowLayout).childCount - 1)
                                // Re-attaching lets the next layout pass repeat the visibility
                                // check, so a new last thumbnail that is already on screen
                                // triggers another page right away.
                                lastView.viewTreeObserver.addOnGlobalLayoutListener(listener)

                            }
                        }
                    }
                    is CallResult.Cached -> {
                        // Same steps as the Success branch, applied to the cached payload.
                        val kJsonObject = TaKJsonObject(result.data)
                        nextPageUrl = kJsonObject.get("nextPageUrl").string
                        kJsonObject.get("images").array?.let { images ->
                            Ui.run {
                                images.forEachIndexed { index, imageItem ->

                                    val imageView = ImageView(activity)
                                    imageItem.get("image").string?.let {
                                        if (it.isNotEmpty()  && !activity.isDestroyed && !activity.isFinishing) {
                                            imageView.setImageURL(it, CenterCrop())
                                        }
                                    }
                                    (view as FlowLayout).addView(imageView)
                                    (imageItem.get("onClick").presence?.setJsonString("index", index.toString()))?.let { data ->
                                        val controllerName = data.get("controller").string
                                        controllerName?.let {
                                            imageView.setOnClickListener {
                                                val action = Action.create(controllerName, view)
                                                action?.execute(
                                                    (view.context as? TaRichActivity),
                                                    TaJsonObject(data)
                                                )
                                            }
                                        }
                                    } ?: imageItem.get("controller").string?.let {
                                        val controllerName = it
                                        val data = imageItem.setJsonString("index", index.toString())
                                        imageView.setOnClickListener {
                                            val action =
                                                Action.create(controllerName, view)
                                            action?.execute(
                                                (view.context as? TaRichActivity),
                                                TaJsonObject(data)
                                            )
                                        }
                                    }
                                    imageView.sizePX(268, 268)
                                    imageView.setPadding(1, 1, 1, 1)
                                }
                                lastView = (view as FlowLayout).getChildAt((view as FlowLayout).childCount - 1)
                                lastView.viewTreeObserver.addOnGlobalLayoutListener(listener)

                            }
                        }
                    }
                    is CallResult.Error -> {
                        (activity as TaRichActivity).mainFragment.handleError(result, snackBarAction = { getNextPage() })
                    }
                }
            }
        }
    }
}
