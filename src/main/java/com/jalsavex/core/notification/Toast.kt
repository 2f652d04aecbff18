package com.jalsavex.core.notification

import android.view.Gravity

import com.jalsavex.core.utils.Res

object Toast {

    /**
     * The toast's top edge sits at mid-screen, so the text appears just below centre.
     */
    fun center(string: String) {
        val toast = android.widget.Toast.makeText(Res.context, string, android.widget.Toast.LENGTH_SHORT)
        // anchored at the top and pushed down by half the screen height
        toast.setGravity(Gravity.TOP, 0, Res.resources.displayMetrics.heightPixels / 2)
        toast.show()
    }
}
