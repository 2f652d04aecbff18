/*
 * Builds a labelled on/off form field from a JSON description and reports its state as a string.
 * Both a CheckBox and a MaterialSwitch are created, but initFromJson attaches only one of them to
 * the box_layout container, chosen by "style"; the other stays detached. The checked state maps to
 * the configurable "on" and "off" strings, and getValue returns that mapped string. Until
 * initFromJson has run, getValue returns the default "0".
 */
package com.jaltetix.jaltetix.component.type.fields

import android.graphics.Color
import android.widget.CheckBox
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.google.android.material.materialswitch.MaterialSwitch
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.SubmitableComponentController
import com.jaltetix.jaltetix.component.TaFontSize

class checkbox(activity: TaRichActivity) : SubmitableComponentController(
    activity,
    LayoutInflater.from(activity).inflate(R.layout.checkbox_field_layout, null)
) {

    private var box: CheckBox
    private var switch: MaterialSwitch
    /**
     * Holds the string getValue returns: "0" at first, then the raw JSON "value" if given, then on
     * or off after each toggle.
     */
    private var value: String
    private var off: String
    private var on: String

    init {
        box = CheckBox(activity)
        switch = com.google.android.material.materialswitch.MaterialSwitch(activity)
        value = "0"
        off = "0"
        on = "1"
    }

    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(TaJsonObject(jsonObject))
        view().setBackgroundColor(Color.WHITE)
        val label: TaTextView = view().findViewById(R.id.label)
        label.fontSize(TaFontSize.subHeading())
        val labelText = jsonObject.get("label").getString()
        // Falls back to the "text" key only when "label" is absent.
        labelText?.let { label.text(it) } ?: label.text(jsonObject.get("text").getString())
        val style = jsonObject.get("style").getString()
        // A "style" of "switch" or no style at all gives the switch; any other string gives the
        // checkbox.
        style?.let {
            if (it == "switch") addSwitchView() else addCheckboxView()
        } ?: addSwitchView()
        // Read before "value" below, so the comparison there uses the configured string; e.g. with
        // on "yes" and value "yes" the widget starts checked.
        jsonObject.get("on").getString()?.let {
            on = it
        }
        jsonObject.get("off").getString()?.let {
            off = it
        }
        val hintView: TaTextView = view().findViewById(R.id.hint)
        val hint = jsonObject.get("hint").getString()
        hint?.let {
            hintView.text(it).fontSize(TaFontSize.teamButton())
            hintView.visibility = android.view.View.VISIBLE
        } ?: run { hintView.visibility = android.view.View.GONE }

        // Listeners go on both widgets, but only when the field has a "name"; without one,
        // toggling never changes value, and getValue keeps returning the initial string.
        jsonObject.get("name").getString()?.let {
            box.setOnCheckedChangeListener { _, isChecked ->
                value = if (isChecked) on else off
                embeddedForm?.updateViews()
            }
            switch.setOnCheckedChangeListener { _, isChecked ->
                value = if (isChecked) on else off
                embeddedForm?.updateViews()
            }
        }
        // setChecked calls the listeners above only when the state actually changes, so a value
        // matching neither on nor off, such as "2" with the defaults, is returned as given until
        // the user toggles.
        jsonObject.get("value").getString()?.let {
            value = it
            if (it == on) {
                switch.setChecked(true)
                box.setChecked(true)
            } else {
                switch.setChecked(false)
                box.setChecked(false)
            }
        }
        // Only an explicit true disables; false or a missing key leaves both widgets enabled.
        if (jsonObject.get("readonly").getBool() == true) {
            box.setEnabled(false)
            switch.setEnabled(false)
        }
    }

    override fun view(): LinearLayout {
        return super.view() as LinearLayout
    }

    override fun getValue(): String {
        return value
    }

    /**
     * Pins the checkbox to the right edge, top-aligned with label_layout, with an 8-pixel top
     * margin; setMargins takes pixels, not dp.
     */
    private fun addCheckboxView() {
        box.setId(R.id.embedded_checkbox)
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.label_layout)
        params.setMargins(0, 8, 0, 0)
        box.setLayoutParams(params)
        view.findViewById<RelativeLayout>(R.id.box_layout).addView(box)
    }

    private fun addSwitchView() {
        // Shares the embedded_checkbox id with the checkbox; only one of the two is added per
        // field.
        switch.setId(R.id.embedded_checkbox)
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.label_layout)
        params.setMargins(0, 8, 0, 0)
        switch.setLayoutParams(params)
        switch.setThumbIconResource(R.drawable.mtrl_switch_icon)
        view.findViewById<RelativeLayout>(R.id.box_layout).addView(switch)
    }

}
