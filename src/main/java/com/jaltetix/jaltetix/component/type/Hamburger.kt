/*
 * Builds a screen area from JSON with a top bar, a middle area and a bottom bar. Two copies of the
 * layout are inflated up front, one scrollable and one not. initFromJson scans the "components"
 * list to choose which copy to attach, and whether scroll position may drive pull-to-refresh. It
 * then fills the middle from "components", the top from "top" and the bottom from "bottom", all
 * through one ComponentBuilder.
 */
package com.jaltetix.jaltetix.component.type

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.gani.lib.ui.Ui
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.ComponentBuilder
import com.jaltetix.jaltetix.component.ComponentController
import com.jaltetix.jaltetix.screen.ComponentDetailFragment

class Hamburger(activity: TaRichActivity) : ComponentController(activity, LinearLayout(activity)){

    /** hamburger layout (not scrollable) */
    private val nsParentLayout = LayoutInflater.from(activity).inflate(R.layout.not_scrollable_hamburger_layout, view(), false) as RelativeLayout
    /**
     * Inflated with attachToRoot false, so neither layout is in the view tree until initFromJson
     * adds one; both copies expose their children under the same ids.
     */
    private val nsTopBun = nsParentLayout.findViewById<LinearLayout>(R.id.top_bun)
    private val nsBottomBun = nsParentLayout.findViewById<LinearLayout>(R.id.bottom_bun)
    private val nsHamburgerMeat = nsParentLayout.findViewById<LinearLayout>(R.id.hamburger_meat)

    /** hamburger layout (scrollable) */
    private val sParentLayout = LayoutInflater.from(activity).inflate(R.layout.scrollable_hamburger_layout, view(), false) as RelativeLayout
    private val sTopBun = sParentLayout.findViewById<LinearLayout>(R.id.top_bun)
    private val sBottomBun = sParentLayout.findViewById<LinearLayout>(R.id.bottom_bun)
    private val sHamburgerMeat = sParentLayout.findViewById<LinearLayout>(R.id.hamburger_meat)

    override fun initFromJson(jsonObject: TaKJsonObject) {
        val componentBuilder = ComponentBuilder(context)

        Ui.run {
            // Defaults to true when the key is absent; a webview entry below may still turn it
            // off.
            var scrollable = jsonObject["scrollable"].bool ?: true

            val jsonArray = jsonObject["components"].array
            // Any webview entry turns this off, whatever its url, which later disables
            // pull-to-refresh for the whole screen.
            var scrollWorksFine = true;
            jsonArray?.forEach {
                val type = it["type"].string
                if(type!=null && type.contentEquals("webview")){
                    // Google Calendar and Drive pages are shown in the non-scrollable layout
                    if (it["url"].string?.let { url ->
                            url.contains("calendar.google.com") || url.contains(
                                "drive.google.com"
                            )
                        } == true) {
                        scrollable = false
                    }
                    scrollWorksFine = false
                }
            }

            val topBun: LinearLayout
            val bottomBun: LinearLayout
            val hamburgerMeat: LinearLayout
            // Only the chosen parent is attached, and the three local references point into it, so
            // the later addComponent calls land in the attached tree.
            if(scrollable){
                view().addView(sParentLayout)
                topBun = sTopBun
                bottomBun = sBottomBun
                hamburgerMeat = sHamburgerMeat
            } else {
                view().addView(nsParentLayout)
                topBun = nsTopBun
                bottomBun = nsBottomBun
                hamburgerMeat = nsHamburgerMeat
            }

            // The listener reads the scroll of the scrollable layout's middle. It casts
            // mainFragment to ComponentDetailFragment, which throws ClassCastException for any
            // other fragment type. For example, scrolling down 40 px gives scrollY 40 and pull is
            // disabled; back at 0 it is enabled again.
            if(scrollWorksFine){
                // pull to refresh is only enabled while the content is scrolled to the top
                sHamburgerMeat.viewTreeObserver.addOnScrollChangedListener {
                    val scrollY = sHamburgerMeat.scrollY
                    activity.mainFragment?.let { mainFragment ->
                        val fragment = mainFragment as ComponentDetailFragment
                        if (scrollY == 0) {
                            fragment.enableRefreshPull()
                        } else {
                            fragment.disablePullRefresh()
                        }
                    }
                }
            } else {
                // With a webview present, pull is turned off once through the fragment's
                // controller and no scroll listener is added.
                activity.mainFragment?.controller?.disableRefreshPull()
            }

            // The list scanned above is now built into the middle; a missing "components", "top"
            // or "bottom" array leaves that area empty.
            jsonArray?.forEach {
                componentBuilder.addComponent(TaJsonObject(it), hamburgerMeat)
            }

            jsonObject["top"].array?.forEach { componentBuilder.addComponent(TaJsonObject(it), topBun) }
            jsonObject["bottom"].array?.forEach { componentBuilder.addComponent(TaJsonObject(it), bottomBun) }
        }
    }

    /**
     * Narrows the base view to the LinearLayout passed to the superclass constructor.
     */
    override fun view(): LinearLayout = super.view() as LinearLayout
}
