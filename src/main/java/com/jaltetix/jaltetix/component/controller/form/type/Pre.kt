/*
 * Pre shows a block of read-only text in a form row and takes part only in visibility, never in
 * submission. initFromJson stores the name, an optional JsonLogic rule from visibleIf, an optional
 * showIf pair naming a controlling field and the value it must hold, and an optional fixed
 * starting visibility. setVisibility is called with a field name and value and re-evaluates both
 * the rule against all form fields and the showIf comparison. getSwitchName exposes which field
 * this block listens to.
 */
package com.jaltetix.jaltetix.component.controller.form.type

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import com.gani.lib.ui.style.Length
import com.google.gson.JsonElement
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.safeLet
import com.jaltetix.jaltetix.app.toBooleanOrNull
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.controller.form.FieldController
import com.jaltetix.jaltetix.component.controller.form.FormScreen
import eu.afse.jsonlogic.JsonLogic

class Pre(context: FormScreen) : FieldController(context, LinearLayout(context)) {

    /**
     * Set from the first element of showIf and returned by getSwitchName.
     */
    private var switchName: String? = null
    private var name: String? = null
    /**
     * Set from the last element of showIf; it is the value that makes the block visible.
     */
    private var switchValue: String? = null
    private var visibleIf: TaJsonObject? = null

    override fun initFromJson(jsonObject: TaKJsonObject) {
        name = jsonObject["name"].string

        // Any non-null visibleIf is wrapped and kept to be evaluated later in setVisibility, not
        // here.
        jsonObject["visibleIf"].presence?.let {
            visibleIf = TaJsonObject(it)
        }

        // With a one-element array first and last are the same, so the name and the value would be
        // equal.
        jsonObject["showIf"].array?.run {
            switchName = first().toString()
            switchValue = last().toString()
        }
        // Only a boolean "visible" changes the starting state; without it the view keeps its
        // default visibility.
        jsonObject["visible"].bool?.let {
            if (it) {
                view().visibility = View.VISIBLE
            } else {
                view().visibility = View.GONE
            }
        }

        view().apply {
            apply {
                (this as LinearLayout).run {
                    setBackgroundColor(Color.WHITE)
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    // The text is given the window width, so it can wrap within the row.
                    addView(
                        TaTextView(context)
                            .text(jsonObject["text"].string)
                            .padding(5, 0, 5, 0)
                            .width(Length.windowWidth())
                    )
                }
            }
        }
    }

    /**
     * The name argument is not compared here; the caller decides which fields get this call.
     */
    override fun setVisibility(name: String, value: String?) {

        // The rule is applied to a JSON snapshot of the whole form, so any field can influence the
        // result.
        visibleIf?.let { vif ->
            val jsonLogic = JsonLogic()
            val fields: JsonElement = fragment.fieldsAsJsonObject
            // A result that does not convert to a boolean leaves visibility as it was.
            jsonLogic.apply(vif.toString(), fields.toString()).toBooleanOrNull()?.let {
                if (it) {
                    view().visibility = View.VISIBLE
                } else {
                    view().visibility = View.GONE
                }
            }
        }


        // When both checks apply, the showIf comparison runs last and its result is the one that
        // stays.
        safeLet(value, switchValue) { value, switchValue ->
            if (value.contentEquals(switchValue)) {
                view().visibility = View.VISIBLE
            } else {
                view().visibility = View.GONE
            }
        }
    }

    /**
     * An empty string, since this block holds no input of its own.
     */
    override fun getValue(): String {
        return ""
    }

    override fun getName(): String? = name

    override fun getSwitchName(): String? = switchName
}
