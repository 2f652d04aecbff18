/*
 * Applies a page's JSON settings to a screen that is not a list. It covers the action bar's title,
 * buttons and tint, a toolbar header with an optional collapsing image, bar and background colors,
 * hiding the nav bar, and an error alert. Subclasses supply initScreenContent, and clearContent
 * empties the primary content layout. initScreenAttributes reads keys from pageJson and writes
 * them into views found on the activity or containerLayout. barColor and navTintColor are saved
 * back into the fragment, and later calls fall back to those saved values when a page omits the
 * keys.
 */
package com.jaltetix.jaltetix.screen

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import coil.Coil
import coil.request.CachePolicy
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.gani.lib.ui.Ui
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.RGBColorUtil
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaRichFragment
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.component.controller.BorderFactory
import com.jaltetix.jaltetix.component.controller.TaGlide
import kotlin.math.abs

abstract class NonListScreenController(private val fragment: TaRichFragment, val containerLayout: View): ScreenController(fragment, containerLayout) {

    @JvmField
    val activity: TaRichActivity = fragment.gActivity

    open fun getActivity(): TaRichActivity = activity

    /**
     * Remembers the listener last added to the app bar, so the next call can remove it before
     * adding a new one; without this, listeners would pile up across repeated calls.
     */
    private var offsetChangedListener: AppBarLayout.OnOffsetChangedListener? = null

    abstract override fun initScreenContent(pageJson: TaJsonObject, isSecondaryLayout: Boolean, url: String?, eTag: String?, cacheNoStore: Boolean?)

    override fun clearContent() {
        Ui.run {
            // Removes every child of primary_content_layout inside this screen's container,
            // leaving the layout itself in place.
            containerLayout.findViewById<LinearLayout>(R.id.primary_content_layout).removeAllViews()
        }
    }
    override fun initScreenAttributes(pageJson: TaKJsonObject) {
        Ui.run {
            activity.setActionBar(pageJson)

            // The whole toolbar block runs only when "toolbar" is present; header and appBarLayout
            // may be null, so every use of them is null-safe.
            pageJson.get("toolbar").presence?.run {
                val header = activity.findViewById<LinearLayout?>(R.id.header)
                val appBarLayout = activity.findViewById<AppBarLayout?>(R.id.appbar)
                // A missing or blank collapsibleImage skips both the image load and the offset
                // listener, and any listener from an earlier call stays attached.
                if (get("collapsibleImage").string?.isNotBlank() == true) {
                    loadCollapsibleImage(get("collapsibleImage").string!!)
                    // Fade the header out and the transition views in as the app bar collapses
                    offsetChangedListener?.let { appBarLayout?.removeOnOffsetChangedListener(it) }
                    // The offset runs from 0 when fully expanded to -totalScrollRange when
                    // collapsed. For a range of 300 and an offset of -150, the header and the
                    // transition views both get alpha 0.5; at -300 the header reaches 0 and the
                    // views reach 1.
                    val listener = AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
                        header?.alpha = 1f - abs(offset.toFloat() / appBarLayout.totalScrollRange)
                        activity.transitonViews()?.forEach { view ->
                            view.alpha = 0f + abs(offset.toFloat() / appBarLayout.totalScrollRange)
                        }
                    }
                    appBarLayout?.addOnOffsetChangedListener(listener)
                    offsetChangedListener = listener
                }
                get("image").string?.let {
                    val clubImage = activity.findViewById<TaImageView?>(R.id.club_logo)
                    val logoBackground = activity.findViewById<LinearLayout>(R.id.logo_background)

                    clubImage?.circularLogoImageUrl(activity, it)
                    // Reads fragment.actionbarColor before the barColor block further down updates
                    // it, so the border uses whatever color was stored before this call.
                    logoBackground?.setBackground(BorderFactory.createThinRoundedBorders(fragment.actionbarColor, fragment.actionbarColor, 210f) as Drawable)

                }

                get("title").string?.let {
                    activity.findViewById<TaTextView?>(R.id.title)?.text(it)?.fontSize(TaFontSize.h2())?.bold()
                }

                get("subtitle").string?.let {
                    activity.findViewById<TaTextView?>(R.id.subtitle)?.text(it)?.fontSize(TaFontSize.teamButton())
                }
            }

            pageJson.get("backgroundColor").color?.let {
                containerLayout.setBackgroundColor(it)
            }
            pageJson.get("title").string?.let {
                activity.actionBar()?.setTitle(it)
            }
            pageJson.get("backgroundImage").string?.let {
                TaGlide.backgroundDrawable(activity, it, containerLayout, pageJson.get("backgroundColor").string)
            }
            // A given tint is stored on the fragment; without one, the stored tint is reapplied,
            // so it carries over to later pages that omit navTintColor.
            pageJson.get("navTintColor").string?.let {
                activity.actionBar().setTextColor(it)
                fragment.actionbarTextColor = it
            } ?: activity.actionBar().setTextColor(fragment.actionbarTextColor)
            // navMenu takes precedence, and leftNavButton is checked only when navMenu is absent;
            // each button receives its own JSON object along with its title.
            pageJson.get("navMenu").presence?.let {
                activity.actionBar().setLeftButton(it.get("title").string, it)
            } ?: pageJson.get("leftNavButton").presence?.let {
                activity.actionBar().setLeftButton(it.get("title").string, it)
            }
            pageJson.get("rightNavButton").presence?.let {
                activity.actionBar().setRightButton(it.get("title").string, it)
            }
            // When both rightNavButton and rightNavButtons are present, the single button is set
            // first, and removeRightButtons runs after it.
            pageJson.get("rightNavButtons").array?.let {
                activity.actionBar().removeRightButtons()
                it.forEach { js ->
                    activity.actionBar().addRightButton(js.get("title").string, js)
                }
            }

            // The image-asset form of titleImage is tried first, and the string form is used only
            // when that yields null.
            pageJson.get("titleImage").imageAsset?.let {
                activity.actionBar().addTitleImage(it)
            } ?: pageJson.get("titleImage").string?.let {
                activity.actionBar().addTitleImage(it)
            }

            // Each TaUiColor.color result is force-unwrapped, so an unparseable barColor throws
            // here; the parsed color is also stored as the fragment's actionbarColor.
            pageJson.get("barColor").string?.let { barColor ->
                fragment.actionbarColor = TaUiColor.color(barColor)!!
                val window = activity.window
                activity.window.statusBarColor = TaUiColor.color(barColor)!!

                if(RGBColorUtil.blackIcons(barColor)!!) {
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    // Assigning 0 clears every systemUiVisibility flag on the decor view, not only
                    // the light-status-bar flag.
                    window.decorView.systemUiVisibility = 0
                }

                activity.findViewById<CollapsingToolbarLayout?>(R.id.toolbar_layout)?.setContentScrimColor(TaUiColor.color(barColor)!!)
                activity.findViewById<CoordinatorLayout?>(R.id.root_coordinator_layout)?.setBackgroundColor(TaUiColor.color(barColor)!!)
                activity.findViewById<ConstraintLayout?>(R.id.root_layout)?.setBackgroundColor(TaUiColor.color(barColor)!!)

            } ?: fragment.actionbarColor?.let {
                activity.findViewById<CollapsingToolbarLayout?>(R.id.toolbar_layout)?.setContentScrimColor(it)
                activity.findViewById<CoordinatorLayout?>(R.id.root_coordinator_layout)?.setBackgroundColor(it)
                activity.findViewById<ConstraintLayout?>(R.id.root_layout)?.setBackgroundColor(it)
            }

            run {
                // Only a true value also collapses the app bar and removes the collapsing toolbar.
                // True, false and a missing key all call setInvisible and hide the support action
                // bar when one exists.
                pageJson.get("hideNavBar").bool?.let {
                    activity.supportActionBar?.let { bar ->
                        if(it) {
                            activity.actionBar().setInvisible()
                            bar.hide()

                            activity.findViewById<AppBarLayout>(R.id.appbar)?.setExpanded(false)
                            activity.findViewById<CollapsingToolbarLayout?>(R.id.toolbar_layout)?.visibility = View.GONE

                        } else {
                            activity.actionBar().setInvisible()
                            bar.hide()
                        }

                    }
                } ?: run {
                        activity.actionBar().setInvisible()

                        activity.supportActionBar?.let {
                            it.hide()
                        } ?: return@run
                }
            }

            // The outer let returns the inner let's result, so a missing errorMessage makes it
            // null and falls through to the hide branch. The alert is therefore shown only when
            // both errorTitle and errorMessage are present.
            pageJson.get("errorTitle").string?.let { title ->
                pageJson.get("errorMessage").string?.let { message ->
                    containerLayout.findViewById<TaTextView>(R.id.ta_alert_title)?.setText(title)
                    containerLayout.findViewById<TaTextView>(R.id.ta_alert_message)?.setText(message)
                    containerLayout.findViewById<LinearLayout>(R.id.ta_alert_layout)?.visibility = View.VISIBLE
                }
            } ?: run {
                containerLayout.findViewById<LinearLayout>(R.id.ta_alert_layout)?.visibility = View.GONE
            }
        }

    }

    /**
     * Does nothing when the activity is destroyed or has no expandedImage view. Otherwise it loads
     * url into that view through Coil's shared image loader, with memory and disk caching enabled.
     */
    private fun loadCollapsibleImage(url: String) {
        if(!activity.isDestroyed) {
            activity.findViewById<TaImageView?>(R.id.expandedImage)?.let { iv ->
                iv.apply {
                    this.scaleType = ImageView.ScaleType.CENTER_CROP
                    val request = ImageRequest.Builder(context)
                        .data(url)
                        .target(iv)
                        .listener(object: ImageRequest.Listener {
                            override fun onCancel(request: ImageRequest) {
                            }

                            override fun onError(request: ImageRequest, result: ErrorResult) {
                            }

                            override fun onStart(request: ImageRequest) {
                            }

                            // The header becomes visible only after a successful load; cancel,
                            // error and start leave it untouched.
                            override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                                Ui.run {
                                    activity.findViewById<LinearLayout?>(R.id.header)?.visibility = View.VISIBLE
                                }
                            }

                        })
                        .memoryCachePolicy(CachePolicy.ENABLED)
                        .diskCachePolicy(CachePolicy.ENABLED)
                        .build()
                    val imageLoader = Coil.imageLoader(context)
                    // enqueue returns at once, and the image and the onSuccess callback arrive
                    // later, after initScreenAttributes has finished.
                    imageLoader.enqueue(request)

                }
            }
        }
    }
}
