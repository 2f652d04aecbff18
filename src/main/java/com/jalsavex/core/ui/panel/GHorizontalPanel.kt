package com.jalsavex.core.ui.panel

import android.content.Context
import android.view.View
import android.widget.LinearLayout

/**
 * A horizontal LinearLayout built by chaining.
 */
class GHorizontalPanel(context: Context) : LinearLayout(context) {

    init {
        orientation = HORIZONTAL
    }

    /**
     * Adds the view to the right of the existing children.
     */
    fun append(view: View): GHorizontalPanel {
        addView(view)
        return this
    }
}
