/*
 * Shows a read-only text field whose tap opens a multi-choice dialog over a fixed option list read
 * from JSON. The options are kept in parallel lists that share indices: options holds id and name,
 * optionKeys the ids, optionValues the names, and selectedItems one flag per option. keyList holds
 * the chosen ids returned by getValue, while selections holds the chosen option indices in the
 * order they were picked. initFromJson parses the options first, then setValue loads the initial
 * ids and updateSelection derives the flags and indices from them, and only after that is the
 * dialog wired up.
 */
package com.jaltetix.jaltetix.component.type.fields

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.screen.SelectScreen
import org.json.JSONArray
import org.json.JSONException
import java.util.LinkedList

class multiSelect(context: TaRichActivity) : TextInputField(context) {
    private lateinit var selectedItems: BooleanArray // Array indicating selected state of each checkbox
    private var keyList = ArrayList<String?>()
    private val selections: MutableList<Int> = LinkedList<Int>()
    private val optionValues = ArrayList<String?>()
    private val options: MutableList<SelectScreen.Option> = LinkedList<SelectScreen.Option>()
    private val optionKeys = ArrayList<String?>()

    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(jsonObject)
        editText.text("")
        editText.setFocusable(false)
        editText.isCursorVisible = false
        // Options come either as [id, name] pairs or as strings. An entry that fails to parse is
        // logged and skipped before anything is added, so the parallel lists stay aligned.
        val doubleOptions = jsonObject.getNullableTwoDimensionalArray("options")
        if (doubleOptions != null) {
            for (value in doubleOptions) {
                if (value != null) {
                    try {
                        val id = value.getString(0)
                        val name = value.getString(1)
                        options.add(SelectScreen.Option(id, name))
                        optionKeys.add(id)
                        optionValues.add(name)
                    } catch (e: JSONException) {
                        TaLog.e(javaClass, "Error parsing option$e")
                    }
                }
            }
            selectedItems = BooleanArray(optionValues.size) // Initialize with false for all
        } else {
            val stringOptions = jsonObject.getNullableStringArray("options")
            if (stringOptions != null) {
                for (value in stringOptions) {
                    try {
                        // Each string is tried as a JSON array first: ["a","Apple"] gives id a and
                        // name Apple, while a plain string such as Apple is not valid JSON and is
                        // used as both id and name.
                        val jsonArray = JSONArray(value)
                        try {
                            val id = jsonArray.getString(0)
                            val name = jsonArray.getString(1)
                            options.add(SelectScreen.Option(id, name))
                            optionKeys.add(jsonArray.getString(0))
                            optionValues.add(jsonArray.getString(1))
                        } catch (e: JSONException) {
                            TaLog.e(javaClass, "Error parsing option$e")
                        }
                    } catch (e: JSONException) {
                        options.add(SelectScreen.Option(value, value))
                        optionKeys.add(value)
                        optionValues.add(value)
                    }
                }
                selectedItems = BooleanArray(optionValues.size) // Initialize with false for all
            }
        }
        // setValue reads the option lists and selectedItems, so "options" must be present in one
        // of the two forms before it runs.
        setValue(jsonObject)
        val builder = MaterialAlertDialogBuilder(context)
        builder.setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int -> dialog!!.dismiss() })
        builder.setCancelable(true)
        builder.setTitle("Options")
        // The dialog is wired unless readonly is explicitly true; a missing flag counts as
        // editable.
        val readonly = jsonObject.get("readonly").bool
        if (readonly != null) {
            if (!readonly) {
                setOnClickListener(builder)
            }
        } else {
            setOnClickListener(builder)
        }
    }

    /**
     * Linear search by id that returns the option's name, or an empty string when no id matches.
     */
    private fun getOption(options: MutableList<SelectScreen.Option>, key: String): String {
        for (option in options) {
            if (option.getId() == (key)) {
                return option.getName()
            }
        }
        return ""
    }

    private fun updateSelection() {
        // Options are matched by display name, not by id: an option is flagged and its index added
        // to selections when its name equals the name of any key in keyList; otherwise its flag
        // ends false. With keyList [b] and options a/Apple and b/Banana, only index 1 is flagged.
        for (i in selectedItems.indices) {
            for (input in keyList) {
                if (optionValues[i]!!.contentEquals(getOption(options, input!!))) {
                    selections.add(i)
                    selectedItems[i] = true
                    break
                }
                selectedItems[i] = false
            }
        }
    }

    override fun getValue(): String {
        // For keyList [a, b] this returns ["a","b"], and an empty list gives [].
        return JSONArray(keyList).toString()
    }

    private fun setOnClickListener(builder: MaterialAlertDialogBuilder) {
        // Option names are copied once, when the listener is attached, so later changes to
        // optionValues do not reach the dialog.
        val options = arrayOfNulls<CharSequence>(optionValues.size)
        for (i in optionValues.indices) {
            options[i] = optionValues[i]
        }
        editText.setOnClickListener { v: View? ->

            val checked = selectedItems.copyOf()
            val picked = LinkedList<Int>(selections)
            // The same builder is reused on every click, and each call replaces the items and
            // buttons set by the previous opening.
            builder.setMultiChoiceItems(options, checked) { dialog: DialogInterface?, which: Int, isChecked: Boolean ->
                if (isChecked) {
                    // picked keeps tick order, and remove takes the index as a value, not as a
                    // position.
                    picked.add(which)
                } else {
                    picked.remove(which)
                }
            }
            builder.setPositiveButton("Ok") { dialog: DialogInterface?, which: Int ->
                checked.copyInto(selectedItems)
                selections.clear()
                selections.addAll(picked)
                keyList.clear()
                var linked = ""

                // Text and keys follow tick order: ticking index 2 and then index 0 gives the
                // names of options 2 and 0, each followed by a space, and keyList holds their ids
                // in that order.
                for (position in selections) {
                    linked += optionValues[position].toString() + " "
                    keyList.add(optionKeys[position])
                }
                editText.text(" ")
                editText.text(linked).textColor(TaUiColor.color(R.color.colorAccentBlue))

                // With nothing picked the text is empty, so the label is restored.
                if (linked.length == 0) {
                    setLabel()
                }
            }
            val dialog = builder.create()
            // Button colours are set in the show listener because the dialog's buttons exist only
            // once it is shown.
            dialog.setOnShowListener { d: DialogInterface? ->
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(TaUiColor.color(R.color.colorAccentBlue))
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(TaUiColor.color(R.color.colorAccentBlue))
            }

            dialog.show()
        }
    }

    private fun setValue(jsonObject: TaKJsonObject) {
        val values = jsonObject.getNullableStringArray("value")
        if (values != null) {
            // With an array, keyList becomes all the given ids and each id's name is appended
            // after a space, so an id with no matching option adds only a space.
            for (value in values) {
                keyList = ArrayList(listOf(*values))
                editText.text(editText.text.toString() + " " + getOption(options, value))
            }
        } else {
            // A single string value is treated as one id, and its name replaces the text.
            val value = jsonObject.get("value").string
            if (value != null) {
                editText.text(jsonObject.get("placeholder").string)
                editText.text(getOption(options, value))
                keyList = ArrayList<String?>(listOf<String?>(value))
            }
        }
        updateSelection()
    }
}
