/*
 * Builds a country picker and a dependent state picker from a JSON field description, and keeps
 * the chosen names in a map that is submitted under "<name>[<key>]" keys. initFromJson sets up
 * both text fields so they can't be typed into, seeds the map from any initial values and, unless
 * readonly is true, attaches click listeners that open single-choice dialogs. Confirming a country
 * clears the state and calls getStateArray, which looks up that country's state options, shows or
 * hides the state field and resets the stored state. countrySelection and stateSelection carry the
 * checked dialog row from one opening to the next, and each Ok asks embeddedForm to refresh.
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

class country_and_state(activity: TaRichActivity) : SubmitableComponentController(activity, TaLayout(activity)) {

    override fun view(): TaLayout {
        return super.view() as TaLayout
    }

    private val countryEditText = TaEditText(activity)
    private val stateEditText = TaEditText(context)
    private val stateInputLayout = TaCustomTextInputLayout(activity)

    /**
     * Index of the checked row in the country dialog; it stays 0 when the initial value matches no
     * option, so the first row is then preselected.
     */
    private var countrySelection = 0
    private var stateSelection = 0

    /**
     * Submitted as valueMap. Keys look like "<name>[<key>]", and the state entry may hold "", "nil"
     * or a state name.
     */
    private var result = HashMap<String, String>()
    /**
     * Shared by both input layouts; its gravity is set to center in initFromJson before either
     * layout receives it.
     */
    private val layoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    )

    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(TaJsonObject(jsonObject))

        layoutParams.gravity = Gravity.CENTER

        view().vertical()

        val countryTextInputLayout = TaCustomTextInputLayout(activity)
        // Both layouts are added before their content is known, so the state layout always sits
        // below the country one in the vertical view, even when "state" is absent.
        view().addChild(countryTextInputLayout)

        view().addChild(stateInputLayout)

        val countryObject = jsonObject["country"].presence
        countryObject?.let {
            countryTextInputLayout.layoutParams = layoutParams
            countryTextInputLayout.setBackgroundColor(Color.WHITE)
            countryTextInputLayout.setHelperTextColor(
                ColorStateList.valueOf(TaUiColor.color(R.color.gray)))

            countryEditText.textSize(TaFontSize.h3())
            // With no focus and no cursor, a tap reaches the click listener that opens the dialog
            // instead of bringing up a keyboard.
            countryEditText.isFocusable = false
            countryEditText.isCursorVisible = false
            countryTextInputLayout.addView(countryEditText)

            it["hint"].string?.let { string ->
                countryTextInputLayout.isHelperTextEnabled = true
                countryTextInputLayout.helperText = string
            }

            // The dialog and its listener are built only when a label exists; without a label or
            // options, the country field never gets a click listener.
            it["label"].string?.let { label ->
                countryEditText.setHint(label)
                val materialBuilder = MaterialAlertDialogBuilder(context).setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }.setCancelable(true).setTitle(label)

                it["options"].array?.let { options ->
                    val countryName = ArrayList<String>()
                    options.forEach { element ->
                        countryName.add(element.stringValue)
                    }

                    // An initial value is stored, shown and matched against the options; with
                    // duplicate names the last match wins, e.g. options [A, B, A] and value A give
                    // countrySelection 2.
                    it["value"].string?.let { str ->
                        it["name"].string?.let { key ->
                            result["$name[$key]"] = str
                        }
                        countryEditText.text(str)
                        countryName.forEachIndexed { index, s ->
                            if (s.contentEquals(str))
                                countrySelection = index
                        }
                    }

                    // A missing readonly flag counts as editable; only an explicit true skips the
                    // listener.
                    jsonObject["readonly"].bool?.let { readonly ->
                        if (!readonly) {
                            setCountryOnClickListener(materialBuilder, countryName, it, jsonObject)
                        }
                    } ?: setCountryOnClickListener(materialBuilder, countryName, it, jsonObject)
                }
            }
        }


        val stateObject = jsonObject["state"].presence
        stateObject?.let {
            stateInputLayout.layoutParams = layoutParams
            stateInputLayout.setBackgroundColor(Color.WHITE)
            stateInputLayout.setHelperTextColor(ColorStateList.valueOf(TaUiColor.color(R.color.gray)))

            stateEditText.textSize(TaFontSize.h3())
            stateEditText.isFocusable = false
            stateEditText.isCursorVisible = false
            stateInputLayout.addView(stateEditText)

            it["hint"].string?.let { string ->
                stateInputLayout.isHelperTextEnabled = true
                stateInputLayout.helperText = string
            }

            // The initial state value is stored and shown without reading the options, so
            // stateSelection stays 0 until getStateArray runs on a tap.
            it["value"].string?.let { str ->
                stateEditText.text(str)
                it["name"].string?.let { key ->
                    result["$name[$key]"] = str
                }
            }

            it["label"].string?.let { label ->
                stateEditText.setHint(label)
                val materialBuilder = MaterialAlertDialogBuilder(context).setNegativeButton("Cancel") { dialog, _ ->
                    dialog.dismiss()
                }.setCancelable(true).setTitle(label)
                jsonObject["readonly"].bool?.let { readonly ->
                    if (!readonly) {
                        setStateOnClickListener(it, materialBuilder)
                    }
                } ?: setStateOnClickListener(it, materialBuilder)
            }
        }
    }

    /**
     * Resets the stored state to "" and returns the state names listed under the current country
     * text, or null when there are no options or no entry for that country. When value is given,
     * it also shows that text and points stateSelection at the matching row. An empty list hides
     * the state field and stores "nil" instead, e.g. options {"X": []} with country X gives "nil".
     */
    private fun getStateArray(stateObject: TaKJsonObject, value: String?): Array<String>? {
        stateObject["name"].string?.let {
            result["${name}[$it]"] = ""
        }

        stateObject["options"].presence?.let {
            // State options are keyed by the selected country name
            countryEditText.text?.toString()?.let { countryName ->
                it[countryName].array?.let { option ->
                    val stateName = ArrayList<String>()
                    option.forEach { element ->
                        stateName.add(element.stringValue)
                    }

                    value?.let { str ->
                        stateEditText.text(str)
                        stateName.forEachIndexed { index, s ->
                            if (s.contentEquals(str))
                                stateSelection = index
                        }
                    }

                    if (stateName.size > 0) {
                        stateInputLayout.visibility = View.VISIBLE
                        stateEditText.visibility = View.VISIBLE
                    } else {
                        stateInputLayout.visibility = View.GONE
                        stateEditText.visibility = View.GONE
                        stateObject["name"].string?.let {
                            result["${name}[$it]"] = "nil"
                        }
                    }
                    return stateName.toTypedArray()
                }
            }
        }
        return null
    }

    /**
     * Returns null; the submitted data comes only through getValueMap.
     */
    override fun getValue(): String? = null

    override fun getValueMap(): HashMap<String, String> {
            return result
        }

    /**
     * Each tap sets the items and the Ok button again on the same builder and shows a new dialog,
     * so the checked row follows the latest countrySelection.
     */
    private fun setCountryOnClickListener(builder: MaterialAlertDialogBuilder, countryName: ArrayList<String>, countryObject: TaKJsonObject, jsonObject: TaKJsonObject) {
        countryEditText.setOnClickListener {
            builder.setSingleChoiceItems(countryName.toTypedArray(), countrySelection) { _, which ->
                countrySelection = which
            }
            builder.setPositiveButton("Ok") { dialog, _ ->
                countryEditText.text(countryName[countrySelection])
                // The state text and index are cleared so the previous country's state is not
                // carried over; getStateArray then resets the stored state to "" or "nil".
                stateEditText.text("")
                stateSelection = 0
                countryObject["name"].string?.let {
                    result["${name}[$it]"] = countryName[countrySelection]
                }
                jsonObject["state"].presence?.let {
                    getStateArray(it, null)
                }
                dialog.dismiss()
                // embeddedForm may be null; when it is set, it is asked to refresh after the
                // change.
                embeddedForm?.updateViews()
            }
            builder.create().show()

        }
    }

    private fun setStateOnClickListener(
        stateObject: TaKJsonObject,
        builder: MaterialAlertDialogBuilder
    ) {
        stateEditText.setOnClickListener {
            // Each tap rebuilds the options from the current country and the shown state text;
            // nothing opens when there are no options or the list is empty.
            getStateArray(stateObject, stateEditText.text?.toString())?.takeIf { it.isNotEmpty() }?.let { stateArray ->
                stateObject["name"].string?.let { key ->
                    result["${this@country_and_state.name}[$key]"] = stateEditText.text.toString()
                }
                // Checking a row only moves stateSelection; the text and the stored value change
                // on Ok.
                builder.setSingleChoiceItems(stateArray, stateSelection) { _, which ->
                    stateSelection = which
                }
                builder.setPositiveButton("Ok") { dialog, _ ->
                    stateEditText.text(stateArray[stateSelection])
                    stateObject["name"].string?.let { key ->
                        result["${this@country_and_state.name}[$key]"] = stateArray[stateSelection]
                    }
                    dialog.dismiss()
                    embeddedForm?.updateViews()
                }
                builder.create().show()
            }
        }
    }
}
