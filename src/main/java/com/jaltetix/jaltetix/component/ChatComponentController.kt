/*
 * Base for chat-screen UI components, each wrapping one Android view that is set up from JSON.
 * Construction stretches the view to full width with content height and makes it visible.
 * initFromJson then installs click handling and an optional background color, so a subclass that
 * overrides it loses both unless it calls it.
 */
package com.jaltetix.jaltetix.component

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import com.gani.lib.ui.Ui
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.compose.chat.ui.ChatActivity
import org.json.JSONObject

/**
 * Common superclass for UI components
 *
 */
abstract class ChatComponentController @SuppressLint("WrongConstant") constructor(
    val activity: ChatActivity,
    private val view: View
) {

    init {
        // Width fills the parent and height wraps the content; these params are LinearLayout ones,
        // matching a LinearLayout parent.
        view.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        view.visibility = View.VISIBLE
    }

    open fun view(): View {
        return view
    }

    /** The activity again, as the context the component's views are built with. */
    @JvmField
    protected val context: ChatActivity = activity

    protected fun getContext(): ChatActivity {
        return activity
    }

    open fun initFromJson(jsonObject: JSONObject) {
        val json = TaKJsonObject(jsonObject)
        // Click handling is attached before the background color is applied; a missing
        // "backgroundColor" string skips the color.
        attachClickController(jsonObject, view)
        json.get("backgroundColor").getString()?.let {
            Ui.run { view.setBackgroundColor(TaUiColor.color(it)) }
        }
    }

    protected fun attachClickController(jsonObject: JSONObject, view: View) {
        val json = TaKJsonObject(jsonObject)
        val controllerName = json.get("controller").getString()
        // A view holds only one click listener, so when both "controller" and "onClick.controller"
        // are present the onClick listener set below replaces this one.
        if (controllerName != null) {
            view.setOnClickListener { view ->
                val controller = Action.create(controllerName, view)
                controller?.execute(activity, jsonObject, null, null, null)
            }
        }
        json.get("onClick").getPresence()?.let { onClick ->
            val controllerName = onClick.get("controller").getString()
            if (controllerName != null) {
                view.setOnClickListener { view ->
                    val controller = Action.create(controllerName, view)
                    controller?.execute(activity, jsonObject, null, null, null)
                }
            }
        }
    }
}
