/*
 * Checkbox builds a form row from JSON that holds a caption on the left and a switch on the right,
 * and submits one of two configurable strings depending on whether the switch is on. initFromJson
 * lays out both views inside a RelativeLayout and reads the on, off and value settings. When the
 * field has a name, each toggle pushes the matching string to the fragment's updateViews so that
 * other fields can react. getValue reads the switch state at submit time.
 */
package com.jaltetix.jaltetix.component.controller.form.type

import android.graphics.Color
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.gani.lib.ui.Ui
import com.google.android.material.materialswitch.MaterialSwitch
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.safeLet
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.component.controller.form.FormScreen
import com.jaltetix.jaltetix.component.controller.form.SubmittableFieldController

class Checkbox(context: FormScreen) : SubmittableFieldController(context, RelativeLayout(context)) {

    /**
     * The switch is created with the controller, so initFromJson can configure it and getValue can
     * read it through the same instance.
     */
    private var box = MaterialSwitch(context)
    /**
     * Initial value from JSON, used only once to decide the starting switch state.
     */
    private var value: String? = null
    /**
     * Strings submitted for the checked and unchecked states; JSON "on" and "off" replace these
     * defaults.
     */
    private var on = "true"
    private var off = "false"

    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(TaJsonObject(jsonObject))
        view().apply {
            setBackgroundColor(Color.WHITE)
            // Left padding is a fixed 15 while top and bottom use the shared form padding; right
            // padding is 0 so the switch sits against the edge.
            setPadding(15, Ui.dimen(R.dimen.form_padding), 0, Ui.dimen(R.dimen.form_padding))
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )

            TaTextView(context).run {
                // The label uses "caption" when present and falls back to "text" only when caption
                // is missing.
                jsonObject["caption"].string?.let { text(it) }
                    ?: jsonObject["text"].string?.let { text(it) }

                box.run {
                    // The id is needed so the label's LEFT_OF rule below can point at the switch.
                    id = R.id.formitem_ta_checkbox
                    setThumbIconResource(R.drawable.mtrl_switch_icon)

                    val paramsCheckBox = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        addRule(RelativeLayout.CENTER_VERTICAL)
                    }

                    layoutParams = paramsCheckBox
                    // Neither the switch nor the text view can hold children, so this addView goes
                    // to the row's RelativeLayout, and the switch is added before the label.
                    addView(box)
                }

                fontSize(TaFontSize.subHeading())
                    .layoutParams(
                        LinearLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        )
                    )

                val paramsTextView = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    // Keeping the label left of the switch stops a long caption from running under
                    // it.
                    addRule(RelativeLayout.LEFT_OF, R.id.formitem_ta_checkbox)
                }
                // Passing paramsTextView here replaces the LinearLayout params set just above,
                // which a RelativeLayout parent would not honour.
                addView(this, paramsTextView)
            }

            // Without a name there is no key to report under, so unnamed checkboxes add no change
            // listener.
            if (jsonObject["name"].string != null) {
                box.setOnCheckedChangeListener { _, isChecked ->
                    fragment?.run {
                        if (isChecked) {
                            updateViews(name, on)
                        } else {
                            updateViews(name, off)
                        }
                    }
                }
            }


            // A JSON key that is absent or not a string keeps the current default.
            jsonObject["value"].string?.let { value = it }
            jsonObject["on"].string?.let { on = it }
            jsonObject["off"].string?.let { off = it }
            // safeLet runs the block only when value is non-null; on always has a value here.
            safeLet(value, on) { value, on ->
                if (value == on || value.contains("true")) {
                    // A field named recurring_toggle always starts off, even when its value
                    // matches on.
                    if (!name!!.contentEquals("recurring_toggle")) {
                        box.isChecked = true
                    } else {
                        box.isChecked = false
                    }
                } else {
                    box.isChecked = false

                }
            }
        }
    }

    override fun view(): RelativeLayout = super.view() as RelativeLayout

    /**
     * Returns the configured string and not a boolean, so with on "yes" and off "no" an unchecked
     * box submits "no".
     */
    override fun getValue(): String = if (box.isChecked) on else off

}
