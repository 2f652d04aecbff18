/*
 * Presents an untypeable text field that opens a single-choice dialog of options parsed from JSON,
 * and submits the chosen option's key. Options sit in three parallel lists, so index i in options,
 * optionKeys and optionValues names the same entry, and the dialog lists display values in that
 * order. The JSON value fills the field with display names and records the keys. Each confirmed
 * choice goes through the public setValue, which stores the string returned by getValue and
 * recomputes the selected index.
 */
package com.jaltetix.jaltetix.component.type.fields

import android.content.DialogInterface
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.screen.SelectScreen

import java.util.LinkedList

import org.json.JSONArray
import org.json.JSONException

class radiobuttons(activity: TaRichActivity) : TextInputField(activity) {
    private var selection = 0

    private lateinit var selectedItems: BooleanArray
    private var returnValue: String = ""
    private var keyList : ArrayList<String> = arrayListOf()

    private val selections: MutableList<Int> = LinkedList()
    private val optionValues = ArrayList<String>()
    private val options = LinkedList<SelectScreen.Option>()
    private val optionKeys = ArrayList<String>()
    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(jsonObject)
        // Cleared and made unfocusable so that tapping opens the dialog instead of a keyboard.
        editText.text("")
        editText.isFocusable = false
        editText.isCursorVisible = false

        // Two option formats are accepted. The first is a two-dimensional array of [key, value]
        // pairs. Otherwise each item is a string that is either JSON array text like ["k","v"] or
        // a plain label used as both key and value.
        jsonObject.getNullableTwoDimensionalArray("options")?.let { options ->
            options.forEach {
                if (it != null) {
                    try {
                        val key = it.getString(0)
                        val value = it.getString(1)
                        this.options.add(SelectScreen.Option(key, value))
                        optionKeys.add(key)
                        optionValues.add(value)
                    } catch (e: JSONException) {
                        TaLog.e(javaClass, "Error parsing option" + e)
                    }
                }
            }

            // Sized only after parsing, with one flag per option. updateSelection indexes it in
            // step with optionValues.
            selectedItems = BooleanArray(optionValues.size)
            setValue(jsonObject)
        } ?: run {
            jsonObject.getNullableStringArray("options")?.let { options ->
                options.forEach {
                    try {
                        // Attempt to parse the string as a JSONArray
                        val jsonArray = JSONArray(it)

                        // If successful, we have a two-dimensional option, and we can get the key for the first element and the value for the second element.
                        try {
                            val key = jsonArray.getString(0)
                            val value = jsonArray.getString(1)
                            this.options.add(SelectScreen.Option(key, value))
                            optionKeys.add(jsonArray.getString(0))
                            optionValues.add(jsonArray.getString(1))
                        } catch (e: JSONException) {
                            TaLog.e(javaClass, "Error parsing option" + e)
                        }
                    } catch (e: JSONException) {
                        // If parsing fails, we have a one-dimensional option, the key and value will both be the same string.
                        this.options.add(SelectScreen.Option(it, it))
                        optionKeys.add(it)
                        optionValues.add(it)
                    }
                }

                selectedItems = BooleanArray(optionValues.size)
                setValue(jsonObject)
            }
        }


        val alertDialog = MaterialAlertDialogBuilder(context)
        alertDialog.setNegativeButton("Cancel") { dialog: DialogInterface, _: Int -> dialog.dismiss() }
        alertDialog.setCancelable(true)
        alertDialog.setTitle("Options")
        // The dialog is attached unless "readonly" is explicitly true, so a missing flag counts as
        // editable.
        val isReadOnly = jsonObject.get("readonly").bool

        if (isReadOnly != null) {
            if (!isReadOnly) {
                setOnClickListener(alertDialog)
            }
        } else {
            setOnClickListener(alertDialog)
        }
    }

    /**
     * Linear search from key to display name. An unknown key yields an empty string.
     */
    private fun getOption(options : LinkedList<SelectScreen.Option>,key : String):String {
        options.forEach{
            if (it.id == key) {
                return it.name
            }
        }
        return ""
    }
    fun setValue(args: String) {
        keyList.clear()
        args.split(",").forEach {
            keyList.add(it)
        }

        // For "a" the single key is kept. For "a,b," the split gives three parts, so the whole
        // string is kept and the comma is trimmed below, giving "a,b".
        returnValue = if (keyList.size == 1) keyList[0] else args

        if (returnValue.endsWith(",")) {
            returnValue = returnValue.substring(0, returnValue.length - 1)
        }

        updateSelection()
    }

    /**
     * Marks an option when its display name equals the name looked up for any key in keyList, and
     * selection ends at the last match. An unknown key maps to "", so it matches only an option
     * whose value is empty.
     */
    private fun updateSelection() {
        for (i in selectedItems.indices) {
            for (key in keyList) {
                if (optionValues[i] == getOption(options, key)) {
                    selectedItems[i] = true
                    selections.add(i)
                    selection = i
                    break
                }
                selectedItems[i] = false
            }
        }
    }

    override fun getValue(): String {
        return returnValue
    }

    private fun setOnClickListener(alertDialog: MaterialAlertDialogBuilder) {
        val optionsArray = optionValues.toTypedArray<CharSequence>()
        editText.setOnClickListener {
            // Starts from the current selection, so Ok without a tap keeps it. The builder is
            // reused, so its items and Ok handler are replaced on each click.
            var pendingSelection = selection
            alertDialog.setSingleChoiceItems(
                optionsArray, selection
            ) { _: DialogInterface?, which: Int ->
                pendingSelection = which

            }
            alertDialog.setPositiveButton("Ok") { dialog: DialogInterface, which: Int ->
                selection = pendingSelection
                if(optionKeys.size > 0 ) {
                    val value = optionKeys[selection]
                    setValue(value)
                    editText.text(optionValues[selection])
                    this@radiobuttons.embeddedForm?.updateViews()
                    dialog.dismiss()
                }
            }
            val dialog = alertDialog.create()
            // The buttons exist only once the dialog is shown, so they are recoloured here.
            dialog.setOnShowListener {
                val negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                negativeButton.setTextColor(TaUiColor.color(R.color.colorAccentBlue))
                val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                positiveButton.setTextColor(TaUiColor.color(R.color.colorAccentBlue))
            }
            dialog.show()
        }
    }

    private fun setValue(jsonObject: TaKJsonObject) {
        var value = ""
        // For an array, each key's display name is appended to the field after a space. The keys
        // are joined with commas and passed through the public setValue.
        jsonObject.getNullableStringArray("value")?.let {
            for (key in it) {
                keyList = ArrayList(it.toList())
                editText.text("${editText.text} ${getOption(options, key)}")
                value = "$value$key,"
            }
            setValue(value)
        } ?: run {
            // For a single string, the placeholder is written and then replaced by the key's
            // display name, which is empty for an unknown key. keyList is reset to that key after
            // setValue.
            jsonObject.get("value").string?.let {
                editText.text(jsonObject.get("placeholder").string)
                editText.text(getOption(options, it))
                setValue(it)
                keyList = arrayListOf(it)
            }
        }
    }
}
