package com.jalsavex.core.ui.panel

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * A vertical LinearLayout built by chaining. Sizes are in dp; a width of -1 means match parent
 * and -2 wrap content.
 */
class GVerticalPanel(context: Context) : LinearLayout(context) {

    init {
        orientation = VERTICAL
    }

    fun width(dp: Int): GVerticalPanel {
        val params = layoutParams
        if (params == null) {
            layoutParams = ViewGroup.LayoutParams(px(dp), ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            params.width = px(dp)
            requestLayout()
        }
        return this
    }

    fun padding(left: Int, top: Int, right: Int, bottom: Int): GVerticalPanel {
        setPadding(px(left), px(top), px(right), px(bottom))
        return this
    }

    /**
     * Adds the view below the existing children.
     */
    fun append(view: View): GVerticalPanel {
        addView(view)
        return this
    }

    private fun px(dp: Int): Int = if (dp < 0) dp else (dp * resources.displayMetrics.density + 0.5f).toInt()
}
