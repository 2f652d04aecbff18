/*
 * Wraps an Android view that is set up from a JSON description. The constructor gives the view
 * full width, content height and visible state, and initFromJson then wires clicks and an optional
 * background colour. In attachClickController, each setOnClickListener call replaces the one
 * before, so whichever listener is set last handles the click.
 */
package com.jaltetix.jaltetix.component

import android.view.View
import android.widget.LinearLayout
import com.gani.lib.ui.Ui
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import org.json.JSONObject

abstract class ComposeComponentController(val activity: BaseActivity, private val view: View) {

    protected val context: BaseActivity get() = activity

    init {
        // These layout params replace any params the view already had.
        view.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        view.visibility = View.VISIBLE
    }

    open fun view(): View { return view }
    open fun initFromJson(jsonObject: JSONObject) {
        val json = TaKJsonObject(jsonObject)
        attachClickController(jsonObject, view)
        // Only applied when "backgroundColor" yields a string, which TaUiColor.color turns into
        // the colour value.
        json.get("backgroundColor").getString()?.let {
            Ui.run { view.setBackgroundColor(TaUiColor.color(it)) }
        }
    }

    protected fun attachClickController(jsonObject: JSONObject, view: View) {
        val json = TaKJsonObject(jsonObject)
        // Each click creates a new Action from the controller name; when Action.create returns
        // null, the click does nothing.
        json.get("controller").getString()?.let { controller ->
            view.setOnClickListener { view ->
                Action.create(controller, view)?.execute(activity, jsonObject, null, null, null)
            }
        }
        // An "onClick" controller takes precedence over the top-level one
        json.get("onClick").getPresence()?.get("controller")?.getString()?.let { controller ->
            view.setOnClickListener { view ->
                Action.create(controller, view)?.execute(activity, jsonObject, null, null, null)
            }
        }
    }
}
