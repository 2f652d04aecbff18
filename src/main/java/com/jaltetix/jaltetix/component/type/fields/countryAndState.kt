/*
 * Builds a paired country and state picker that submits its results as a map rather than a single
 * value. Each part is a non-editable text field inside a TaCustomTextInputLayout, and tapping it
 * opens a single-choice dialog built from the JSON "options". Country options are a flat array,
 * while state options are an object keyed by the country text currently shown, so getStateArray
 * has to run after the country text is set, and it runs again on each state tap. Both choices are
 * stored in result under keys built from the controller's name and each part's "name", and
 * getValueMap returns that map.
 */
package com.jaltetix.jaltetix.component.type.fields

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaCustomTextInputLayout
import com.jaltetix.jaltetix.app.view.TaEditText
import com.jaltetix.jaltetix.app.view.TaLayout
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.SubmitableComponentController
import com.jaltetix.jaltetix.component.TaFontSize

class countryAndState(activity: TaRichActivity) :
    SubmitableComponentController(activity, TaLayout(activity)) {

    /**
     * Indices into the current option lists; both start at 0, so a dialog opens with the first
     * entry checked when no stored value matched.
     */
    private var countrySelection: Int
    private var stateSelection: Int
    /**
     * Keys take the form name[part]; e.g. a field named "address" with a state part named "region"
     * stores under "address[region]". A state value of "nil" marks a country whose state list is
     * empty.
     */
    private val result: HashMap<String, String>
    private val countryEditText: TaEditText
    private val stateEditText: TaEditText
    private val stateInputLayout: TaCustomTextInputLayout
    /**
     * Shared by both input layouts; its gravity is set in initFromJson.
     */
    private val layoutParams: LinearLayout.LayoutParams

    init {
        countrySelection = 0
        stateSelection = 0
        result = HashMap<String, String>()
        countryEditText = TaEditText(activity)
        stateEditText = TaEditText(context)
        stateInputLayout = TaCustomTextInputLayout(activity)
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
    }

    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(TaJsonObject(jsonObject))
        layoutParams.gravity = Gravity.CENTER
        view().vertical()
        val countryInputLayout = TaCustomTextInputLayout(activity)
        // Both layouts are added even when their JSON part is absent, and they then stay empty.
        view().addChild(countryInputLayout)
        view().addChild(stateInputLayout)
        val countryObject = jsonObject.get("country").getPresence()
        if (countryObject != null) {
            countryInputLayout.setLayoutParams(layoutParams)
            countryInputLayout.setBackgroundColor(Color.WHITE)
            countryInputLayout.setHelperTextColor(
                ColorStateList.valueOf(TaUiColor.color(R.color.gray))
            )
            countryEditText.textSize(TaFontSize.h1())
            // Not focusable and without a cursor, so no keyboard opens; the text changes only
            // through the dialog.
            countryEditText.setFocusable(false)
            countryEditText.setCursorVisible(false)
            countryInputLayout.addView(countryEditText)
            val countryHint = countryObject.get("hint").getString()
            if (countryHint != null) {
                countryInputLayout.setHelperTextEnabled(true)
                countryInputLayout.setHelperText(countryHint)
            }
            val countryLabel = countryObject.get("label").getString()
            // The options, the stored value and the click handling for the country all need a
            // "label"; without one the field shows no text, and result gets no country key.
            if (countryLabel != null) {
                countryEditText.setHint(countryLabel)
                val countryBuilder =
                    MaterialAlertDialogBuilder(context)
                        .setNegativeButton(
                            "Cancel"
                        ) { dialog, _ -> dialog.dismiss() }
                countryBuilder.setCancelable(true)
                countryBuilder.setTitle(countryLabel)
                val countryOptionArray =
                    countryObject.get("options").array
                if (countryOptionArray != null) {
                    val countryArrayList = ArrayList<String>()
                    for (i in countryOptionArray) {
                        countryArrayList.add(i.stringValue)
                    }
                    val countryValue = countryObject.get("value").getString()
                    if (countryValue != null) {
                        val countryName = countryObject.get("name").getString()
                        if (countryName != null) {
                            result[name + "[" + countryName + "]"] = countryValue
                        }
                        countryEditText.text(countryValue)
                        // If several entries match, the last index wins; if none matches,
                        // countrySelection stays 0 while the field still shows the given value.
                        countryArrayList.forEachIndexed { index, s ->
                            if (s.contentEquals(countryValue)) {
                                countrySelection = index
                            }
                        }
                    }
                    // The top-level "readonly" governs both parts: only an explicit true leaves
                    // the field without a click handler.
                    val readOnly = jsonObject.get("readonly").getBool()
                    if (readOnly != null) {
                        if (!readOnly) {
                            setCountryOnClickListener(
                                countryBuilder,
                                countryArrayList,
                                countryObject,
                                jsonObject
                            )
                        }
                    } else {
                        setCountryOnClickListener(
                            countryBuilder,
                            countryArrayList,
                            countryObject,
                            jsonObject
                        )
                    }
                }
            }
        }
        val stateObject = jsonObject.get("state").getPresence()
        if (stateObject != null) {
            stateInputLayout.setLayoutParams(layoutParams)
            stateInputLayout.setBackgroundColor(Color.WHITE)
            stateInputLayout.setHelperTextColor(
                ColorStateList.valueOf(TaUiColor.color(R.color.gray))
            )
            stateEditText.textSize(TaFontSize.h1())
            stateEditText.setFocusable(false)
            stateEditText.setCursorVisible(false)
            stateInputLayout.addView(stateEditText)
            val stateHint = stateObject.get("hint").getString()
            if (stateHint != null) {
                stateInputLayout.setHelperTextEnabled(true)
                stateInputLayout.setHelperText(stateHint)
            }
            val stateLabel = stateObject.get("label").getString()
            if (stateLabel != null) {
                stateEditText.setHint(stateLabel)
                val stateBuilder =
                    MaterialAlertDialogBuilder(context)
                        .setNegativeButton(
                            "Cancel"
                        ) { dialog, _ -> dialog.dismiss() }
                stateBuilder.setCancelable(true)
                stateBuilder.setTitle(stateLabel)
                // As for the country, the handler is attached before getStateArray below sets
                // stateSelection; the handler reads stateSelection only when tapped.
                val readOnly = jsonObject.get("readonly").getBool()
                if (readOnly != null) {
                    if (!readOnly) {
                        setStateOnClickListener(stateObject, stateBuilder)
                    }
                } else {
                    setStateOnClickListener(stateObject, stateBuilder)
                }
            }
            // Runs after the country text has been set above, so the lookup uses the initial
            // country.
            val stateArrayList =
                getStateArray(
                    stateObject,
                    stateObject.get("value").getString()
                )
            // An empty state list leaves the "nil" value set by getStateArray
            if (stateArrayList != null && stateSelection < stateArrayList.size) {
                // Replaces the text getStateArray set from "value". A value not in the list, or no
                // value at all, leaves stateSelection at 0, so the first state is shown and stored
                // instead.
                stateEditText.text(stateArrayList[stateSelection])
                val stateName = stateObject.get("name").getString()
                if (stateName != null) {
                    result[name + "[" + stateName + "]"] =
                        stateArrayList[stateSelection]
                }
            }
        }
    }

    /**
     * Rebuilds the state list for the country currently shown. It first clears the state text and
     * stores "" for the state, then looks up options[countryText]. If that entry is an array, it
     * puts value back into the text, moves stateSelection to the matching index, and shows the
     * state field, or hides it and stores "nil" when the array is empty. Returns null, leaving the
     * cleared text and "", when there is no options object or no array for that country.
     */
    private fun getStateArray(
        stateObject: TaKJsonObject,
        value: String?
    ): Array<String>? {
        var returnArray: Array<String>? = null
        stateEditText.text("")
        val stateName = stateObject.get("name").getString()
        if (stateName != null) {
            result[name + "[" + stateName + "]"] = ""
        }
        val stateOptionObject = stateObject.get("options").getPresence()
        if (stateOptionObject != null) {
            countryEditText.text?.toString()?.let {
                val stateArray =
                    stateOptionObject.get(it).array
                if (stateArray != null) {
                    val stateArrayList = ArrayList<String>()
                    for (i in stateArray) {
                        stateArrayList.add(i.stringValue)
                    }
                    if (value != null) {
                        stateEditText.text(value)
                        // The last match wins; no match leaves stateSelection where it was.
                        stateArrayList.forEachIndexed { index, s ->
                            if (s.contentEquals(value)) {
                                stateSelection = index
                            }
                        }
                    }
                    if (stateArrayList.size > 0) {
                        stateInputLayout.visibility = View.VISIBLE
                        stateEditText.visibility = View.VISIBLE
                    } else {
                        stateInputLayout.visibility = View.GONE
                        stateEditText.visibility = View.GONE
                        val stateName = stateObject.get("name").getString()
                        if (stateName != null) {
                            result[name + "[" + stateName + "]"] = "nil"
                        }
                    }
                    returnArray = stateArrayList.toTypedArray()
                }
            }
        }
        return returnArray
    }

    /**
     * Null because this field reports through getValueMap instead.
     */
    override fun getValue(): String? {
        return null
    }

    /**
     * Returns the live map, so later dialog choices change what a caller already holds.
     */
    override fun getValueMap(): HashMap<String, String>? {
        return result
    }

    override fun view(): TaLayout {
        return super.view() as TaLayout
    }

    private fun setCountryOnClickListener(
        builder: MaterialAlertDialogBuilder,
        countryList: ArrayList<String>,
        countryObject: TaKJsonObject,
        jsonObject: TaKJsonObject
    ) {
        // Items and the OK handler are set on the shared builder at each tap, so each dialog gets
        // the current list and selection; create() makes a new dialog every time.
        countryEditText.setOnClickListener {
            builder.setSingleChoiceItems(
                countryList.toTypedArray(),
                countrySelection
            ) { _, which -> countrySelection = which }
            builder.setPositiveButton("Ok") { dialog, _ ->
                countryEditText.text(countryList[countrySelection])
                // The state list depends on the country, so a new country clears the shown and
                // stored state and resets the selection to the first entry.
                stateEditText.text("")
                stateSelection = 0
                // Reads the state name through the top-level JSON, because this method is not
                // given the state object.
                val stateName = jsonObject.get("state").getPresence()?.get("name")?.getString()
                if (stateName != null) {
                    result[name + "[" + stateName + "]"] = ""
                }
                val countryName = countryObject.get("name").getString()
                if (countryName != null) {
                    result[name + "[" + countryName + "]"] =
                        countryList[countrySelection]
                }
                dialog.dismiss()
                embeddedForm?.updateViews()
            }
            builder.create().show()
        }
    }

    private fun setStateOnClickListener(
        stateObject: TaKJsonObject,
        stateBuilder: MaterialAlertDialogBuilder
    ) {
        stateEditText.setOnClickListener {
            // Recomputed on every tap so the list follows any country chosen since. When
            // getStateArray returns null or an empty list, no dialog opens.
            val currentStateName = stateObject.get("name").getString()
            // Saved because getStateArray below overwrites the stored state with "" or "nil".
            val previousState =
                if (currentStateName != null) result[name + "[" + currentStateName + "]"] else null
            // Passing the shown text keeps stateSelection on the current state. After a country
            // change the text is "" and stateSelection was reset to 0, so the first state is
            // checked.
            val stateArray =
                getStateArray(stateObject, stateEditText.text?.toString())
            if (stateArray != null && stateArray.isNotEmpty()) {
                // Restores the stored state only when a dialog will open; otherwise result keeps
                // the "" or "nil" that getStateArray wrote.
                if (currentStateName != null && previousState != null) {
                    result[name + "[" + currentStateName + "]"] = previousState
                }
                stateBuilder.setSingleChoiceItems(
                    stateArray,
                    stateSelection
                ) { _, which -> stateSelection = which }
                // Writes the chosen state to both the text field and result, which then hold it
                // until the next country change or state tap.
                stateBuilder.setPositiveButton("Ok") { dialog, _ ->
                    stateEditText.text(stateArray[stateSelection])
                    val stateName =
                        stateObject.get("name").getString()
                    if (stateName != null) {
                        result[name + "[" + stateName + "]"] =
                            stateArray[stateSelection]
                    }
                    dialog.dismiss()
                    embeddedForm?.updateViews()
                }
                stateBuilder.create().show()
            }
        }
    }
}
