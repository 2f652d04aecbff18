package com.jaltetix.jaltetix.component.type.fields

import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.screen.SelectScreen
import org.json.JSONException
import java.util.LinkedList
import java.util.TimeZone

/**
 * A text field whose value is picked from a single-choice dialog. Typing is disabled, so the
 * dialog is the only way to change the value.
 */
class timezone(activity: TaRichActivity): TextInputField(activity, R.layout.form_text_input_border_layout) {

    private lateinit var selectedItems: BooleanArray
    private var selection: Int = 0
    private var returnValue:String = ""
    private var keyList: MutableList<String> = mutableListOf<String>()
    private val selections: MutableList<Int> = LinkedList()
    private var optionValues: MutableList<String> = mutableListOf<String>()
    private var options = LinkedList<SelectScreen.Option>()

    private var optionKeys: MutableList<String> = mutableListOf<String>()

    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(jsonObject)
        editText.text("")
        editText.setFocusable(false)
        editText.setCursorVisible(false)

        // Each option row is [key, display name]. optionKeys and optionValues stay index-aligned
        // with the dialog items, so one index reads either list.
        jsonObject.getNullableTwoDimensionalArray("options")?.let {
            for (option in it) {
                option?.let {
                    try {
                        val key = option.getString(0)
                        val name = option.getString(1)
                        options.add(SelectScreen.Option(key, name))
                        optionKeys.add(key)
                        optionValues.add(name)
                    } catch (e: JSONException) {
                        TaLog.e(javaClass, "Error parsing option$e")
                    }
                }
            }
            // Sized after the loop so it matches the option count that updateSelection walks.
            selectedItems = BooleanArray(optionValues.size)

            // fall back to the device time zone when no value is given
            if(jsonObject.getNullableStringArray("value") != null )
                this.setValue(jsonObject)
            else
                this.setValue(jsonObject.setJsonString("value", """["${TimeZone.getDefault().id}"]"""))
        }

        //Create selection dialog
        val builder = MaterialAlertDialogBuilder(context)
        builder
            .setNegativeButton("Cancel") { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(true)
            .setTitle("Options")

        val readonly = jsonObject.get("readonly").bool
        if(readonly != null) {
            // the default value is false
            // allow to select if readonly is set to false or null
            if(!readonly) {
                setOnClickListener(builder)
            }
        } else {
            setOnClickListener(builder)
        }
    }

    /**
     * Keys are matched to display names here. The first match wins, and an unknown key yields an
     * empty string.
     */
    private fun getOption(options: LinkedList<SelectScreen.Option>, key: String): String {
        for (item in options){
            if(item.id == key){
                return item.name
            }
        }
        return ""
    }

    /**
     * The value is a comma-joined list of keys, and one trailing comma is dropped. Example: "a,b,"
     * gives keyList [a, b, ""] and returnValue "a,b". "Europe/Paris" is kept as is.
     */
    fun setValue(args: String){
        keyList.clear()
        val values = args.split(",")
        for (item in values)
            keyList.add(item)
        this.returnValue = if(values.count() == 1) values[0] else args
        if(this.returnValue.endsWith(",")) {
            this.returnValue = this.returnValue.substring(0, this.returnValue.length - 1)
        }

        updateSelection()

    }

    /**
     * Options are matched by display name, not key. The last matching index becomes the dialog's
     * checked item, and matches are appended to selections.
     */
    private fun updateSelection() {

        for (index in selectedItems.indices) {
            for (key in keyList) {

                if (!optionValues[index].contentEquals(getOption(options, key))) {
                    selectedItems[index] = false
                    continue
                }
                selectedItems[index] = true
                selections.add(index)
                selection = index
                break

            }
        }
    }

    override fun getValue(): String {
        return this.returnValue
    }

    private fun setOnClickListener(builder: MaterialAlertDialogBuilder) {
        // The labels are captured once. The shared builder is reconfigured on every click, so the
        // checked item follows the current selection.
        val values = optionValues.toTypedArray()
        editText.setOnClickListener {
            builder.setSingleChoiceItems(values, selection)
            { _, which ->
                selection = which
            }
            builder.setPositiveButton("Ok"){ dialog, _ ->
                if(optionKeys.isNotEmpty()) {
                    setValue(optionKeys[selection])
                    editText.text(optionValues[selection])
                    dialog.dismiss()
                }

            }

            val dialog: AlertDialog = builder.create()
            // Buttons only exist after the dialog is shown, so their colour is set in the show
            // listener.
            dialog.setOnShowListener {
                 dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                     .setTextColor(TaUiColor.color(R.color.colorAccentBlue))
                 dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                     .setTextColor(TaUiColor.color(R.color.colorAccentBlue))
            }

            dialog.show()
        }

    }
    /**
     * An array value takes precedence. Each key's display name is appended to the text, and keys
     * are joined as "k1,k2," for setValue to trim. The return skips the single-string form.
     */
    private fun setValue(jsonObject: TaKJsonObject){
        var values = ""
        // process each as a list in case multiple items are identified within the array.
        // -- this is done for multiple selection fields
        jsonObject.getNullableStringArray("value")?.let { arrayKeys->
            for (key in arrayKeys){
                keyList = arrayKeys.toMutableList()
                editText.text("${editText.text} ${getOption(options, key)}")
                values += "$key,"
            }
            setValue(values)
            return
        }

        // The placeholder is replaced straight away by the option's name. An unknown value leaves
        // the text empty.
        jsonObject.get("value").string?.let { value ->
            editText.text(jsonObject.get("placeholder").string)
            editText.text(getOption(options, value))
            setValue(value)
            keyList = arrayOf(value).toMutableList()
        }
    }
}
