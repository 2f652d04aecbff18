/*
 * Shows one image in a linear layout, loading it from the spec's "image" URL and sizing it from
 * whichever of aspectRatio, height, ratio, width and expands the spec supplies. initFromJson reads
 * all of these keys up front, and then a when picks the first matching sizing rule, so the order
 * of its branches decides which keys win. Images flagged as gallery-scroller children open their
 * page's image in PhotoViewer on tap. view() returns the inner TaImageView rather than the
 * LinearLayout given to the base class, so layout params set through view() land on the image.
 */
package com.jaltetix.jaltetix.component.type

import android.view.Gravity
import android.widget.LinearLayout
import com.gani.lib.ui.style.Length
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.http.TaParams
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.ComponentController
import com.jaltetix.jaltetix.screen.PhotoViewer

class Image(context: TaRichActivity) : ComponentController(context, LinearLayout(context))  {
    /**
     * These layout params are shared: init attaches them to the image, so later changes to this
     * object, such as the weight reset for aspect ratios, change the image's params.
     */
    private val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT)
    /**
     * Only the dp-height-with-ratio branch sets this, so getInitialHeight must not run before that
     * branch; reading an unset lateinit throws.
     */
    private lateinit var  jsonSpecHeight: String
    private val iView: TaImageView = TaImageView(context)

    /**
     * iView is declared above this block, so it is already built when view() is called here.
     */
    init {
        params.gravity = Gravity.CENTER
        params.weight = 2.0f
        view().layoutParams = params
    }

    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(TaJsonObject(jsonObject))

        val imageUrl = jsonObject.get("image").string
        if(imageUrl != null){
            iView.imageUrl(this.getActivity(),imageUrl)
        }
        attachClickController(jsonObject,iView)
        val isGalleryScrollerChild = jsonObject.get("isGalleryScrollerChild").string
        val heightString = jsonObject.get("height").string
        val ratio = jsonObject.get("ratio").double
        val shouldExpand = jsonObject.get("expands").bool?:false
        val heightPercentage = heightIsPercentage(heightString)
        val aspectRatio = jsonObject.get("aspectRatio").string
        val widthString = jsonObject.get("width").string
        val widthPercentage = widthIsPercentage(widthString)
        when {
            (aspectRatio !=null && widthString == null) -> {
                // A ratio such as "16:9" gives w = 16 and h = 9, so on a 360-wide window the
                // height is 360 * 9 / 16 = 202.5, truncated to 202.
                val aRatio = aspectRatio.split(":")
                val w = aRatio[0].toDouble()
                val h = aRatio[1].toDouble()
                iView.height((Length.windowWidth() * (h/w)).toInt())
                iView.width(Length.windowWidth())
                // This drops the weight of 2 that init set on the shared params.
                params.weight = 0.0f
                TaLog.e(javaClass,"image object $aspectRatio")

            }
            (heightString != null) && !shouldExpand && !heightPercentage -> {
                // Every non-percentage height lands here while expands is false, so "120dp"
                // becomes a height of 120. Anything other than a whole number left after removing
                // "dp" makes toInt throw.
                val h = heightString.replace("dp".toRegex(), "").toInt()
                iView.height(h)
            }

            (heightString != null) && heightString.endsWith("dp") && ratio != null -> {
                jsonSpecHeight = heightString
                setHeight(ratio)
            }
            (ratio != null) && !heightPercentage -> updateHeightFromRatio(ratio,isGalleryScrollerChild)

            heightPercentage -> {

                // For "40%", the minimum height is 40 percent of the window height in pixels, for
                // example 800 on a 2000 px window. The new local params replace the shared field
                // params on the image.
                val height = heightString!!.replace("%", "").toDouble()
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
                params.gravity = Gravity.CENTER
                params.weight = 1.0f
                iView.minimumHeight = (Length.windowHeightPx() * (height / 100)).toInt()
                iView.layoutParams = params
            }
            widthPercentage && (aspectRatio != null) -> {
                val width = widthString!!.replace("%", "").toDouble()
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
                params.gravity = Gravity.CENTER
                params.weight = 1.0f
                // With width "50%" and aspectRatio "4:3" on a 1080 px window, w = 540 and the
                // minimum height is 540 / (4/3) = 405.
                val w = (Length.windowWidthPx() * (width / 100)).toInt()
                iView.minimumWidth = w
                val aRatio = aspectRatio.split(":")
                val a = aRatio[0].toDouble()
                val b = aRatio[1].toDouble()
                iView.minimumHeight = (w/(a/b )).toInt()
                iView.layoutParams = params
                // This loads the same "image" URL again, through centerImageUrl, after the plain
                // imageUrl call at the top.
                val centerImageUrl = jsonObject.get("image").string
                if (centerImageUrl != null) {
                    iView.centerImageUrl(this.getActivity(), centerImageUrl)
                }
                iView.padding(8, 8, 8, 8)
            }
            shouldExpand -> iView.layoutParams(LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT))

        }

        // The flag is read as a string, so only the exact text "true" enables opening the gallery.
        if (isGalleryScrollerChild?.contentEquals("true") == true) {
            iView.setOnClickListener {
                viewInGallery(jsonObject)
            }
        }
    }

    private fun  heightIsPercentage(height:String?): Boolean{
        return height?.contains("%")?:false
    }

    private fun widthIsPercentage(width:String?): Boolean{
        return width?.contains("%")?:false
    }
    private fun viewInGallery(jsonObject: TaKJsonObject) {
        // page is 1-based, so page 1 selects the first entry of "components".
        val i = jsonObject.get("page").int
        if(i != null){
            val index = i - 1
            val array = jsonObject.get("components").array
            if (array != null) {
                val img = array.elementAt(index).get("image")
                val url = img.string
                if(url != null){
                    val intent = PhotoViewer.intent(url, TaParams.create())
                    // The launch is skipped when the activity is already destroyed or finishing.
                    if (!getActivity().isDestroyed && !getActivity().isFinishing ) {
                        getActivity().startActivity(intent)
                    }
                }
            }
        }
    }

    private fun updateHeightFromRatio (ratio:Double, isGalleryScrollerChild:String?){
        // A ratio above 1 passes the window width as the second size argument. Otherwise, gallery
        // children get 30 percent of the window height (for example 192 on a 640-high window), and
        // the rest fill the width and wrap their height.
        when {
            (ratio > 1) -> iView.size(null,Length.windowWidth())
            (isGalleryScrollerChild?.contentEquals("true")==true) ->  iView.height((Length.windowHeight()  * 0.3 ).toInt())
            else ->{val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                iView.layoutParams(params)}
        }
    }

    fun getInitialHeight(): Double {
        var initialHt: Double = 0.0
        // This strips the trailing "dp" and stores the result back, so "200dp" yields 200.0, but a
        // second call finds no suffix and returns 0.0.
        if (jsonSpecHeight.endsWith("dp")) {
            jsonSpecHeight = jsonSpecHeight.substring(0, jsonSpecHeight.length - 2)
            initialHt = java.lang.Double.valueOf(jsonSpecHeight)
        }
        return initialHt
    }

    /**
     * Keeps the smaller of the ratio value and the spec's dp height: with "200dp", a ratio of 150
     * gives 150 and a ratio of 300 gives 200. The window-height fallback applies only to a null
     * argument, and the one caller passes a non-null ratio.
     */
    private fun setHeight(heightArg: Double?) {
        var ht = heightArg ?: Length.windowHeight() * 0.6
        val initialHt = getInitialHeight()

        if (!(initialHt > ht)) // Here ht specified in json is taken as maximum height of image, so no need to stretch the height of less than this
            ht = initialHt
        iView.size(null,ht.toInt())
    }
    override fun view(): android.view.View {
        return iView
    }
}
