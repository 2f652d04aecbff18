/*
 * Form field that lets the user pick one entry from a list of key/label options shown in a dialog.
 * initFromJson fills three parallel collections (options, optionKeys, optionValues) from the JSON
 * options, which arrive either as two-dimensional [key, label] pairs or as a string array. It then
 * sizes selectedItems and applies any initial value; parsing must come first, because label lookup
 * and updateSelection read those collections. Tapping the edit text opens a single-choice dialog,
 * and Ok passes the checked key to setValue and shows its label. getValue returns the stored key
 * string, with several keys joined by commas.
 */
package com.jaltetix.jaltetix.component.type.fields

import android.content.DialogInterface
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

class singleSelect(context: TaRichActivity) : TextInputField(context) {
    private lateinit var selectedItems: BooleanArray
    private var selection = 0
    private var returnValue: String=""
    private var keyList= arrayListOf<String>()
    private val selections: MutableList<Int> = LinkedList()
    private var optionValues = ArrayList<String>()
    private var options = LinkedList<SelectScreen.Option>()
    private var optionKeys= ArrayList<String>()

    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(jsonObject)
        editText.text("")
        // Not focusable, so a tap opens the dialog instead of the keyboard.
        editText.isFocusable=false
        editText.isCursorVisible=false
        val optionArray=jsonObject.getNullableTwoDimensionalArray("options")
        if(optionArray!=null){
            for(option in optionArray){
                option?.let {
                    try{
                        val key=option.getString(0)
                        val name=option.getString(1)
                        options.add(SelectScreen.Option(key,name))
                        optionKeys.add(key)
                        optionValues.add(name)
                    }catch (e:JSONException){
                        TaLog.e(javaClass,"Error parsing option$e")
                    }
                }
            }
            selectedItems= BooleanArray(optionValues.size)
            setValue(jsonObject)
        }else{
            jsonObject.getNullableStringArray("options")?.let { options ->
                for(optionString in options){
                    try {
                        // Each string is first parsed as a JSON array, so a string like
                        // ["k","Label"] gives key k and label Label, while text that is not a JSON
                        // array falls to the outer catch.
                        val option= JSONArray(optionString)
                        try{
                            val key=option.getString(0)
                            val name=option.getString(1)
                            this.options.add(SelectScreen.Option(key,name))
                            optionKeys.add(option.getString(0))
                            optionValues.add(option.getString(1))
                        }catch (e:JSONException){
                            TaLog.e(javaClass,"Error parsing option$e")
                        }
                    }catch (e: JSONException){
                        // Plain string option: it serves as both key and label
                        this.options.add(SelectScreen.Option(optionString,optionString))
                        optionKeys.add(optionString)
                        optionValues.add(optionString)
                    }
                }
                selectedItems= BooleanArray(optionValues.size)
                setValue(jsonObject)
            }
        }
        val builder=MaterialAlertDialogBuilder(context)
        builder.setNegativeButton("Cancel") { di, _ ->
                di.dismiss()
            }
        builder.setCancelable(true)
        builder.setTitle("Options")
        // Only an explicit readonly true leaves the dialog unattached; false and a missing flag
        // both attach it.
        val readonly=jsonObject["readonly"].bool
        readonly?.let {
            if(!it) setOnClickListener(builder)
        }?:setOnClickListener(builder)
    }

    /**
     * Linear search by id that returns the label, or an empty string when no option has that key.
     */
    private fun getOption(options: LinkedList<SelectScreen.Option>, key: String): String {
        for(option in options){
            if(option.id==key){
                return option.name
            }
        }
        return ""
    }

    /**
     * Splits on commas into keyList and stores what getValue returns. For "a,b," the split yields
     * a, b and an empty entry, so returnValue is the whole string, and the trailing comma is then
     * cut to give "a,b"; a single key such as "a" is kept as is.
     */
    fun setValue(args: String) {
        keyList.clear()
        val argsVal=args.split(",").toTypedArray()
        for(argValue in argsVal){
            keyList.add(argValue)
        }
        returnValue=if(argsVal.size==1) argsVal[0] else args
        if(returnValue.endsWith(",")) returnValue=returnValue.substring(0,returnValue.length-1)
        updateSelection()
    }

    /**
     * Marks each option whose label equals the label of any key in keyList, so the comparison is
     * by label. With options (1, Red) and (2, Blue) and keyList [2], index 0 stays false and index
     * 1 becomes true, making selection 1. It ends by letting the embedded form refresh.
     */
    private fun updateSelection() {
        for(i in 0 until selectedItems.size){
            for(key in keyList){
                if(!optionValues[i].contentEquals(getOption(options, key))){
                    selectedItems[i]=false
                }else{
                    selectedItems[i]=true
                    selections.add(i)
                    selection=i
                    break
                }
            }
        }
        embeddedForm?.updateValuesIf()

    }

    override fun getValue(): String {
        return returnValue
    }

    private fun setOnClickListener(builder: MaterialAlertDialogBuilder) {
        val array=optionValues.toTypedArray<CharSequence>()
        editText.setOnClickListener {
            // The shared builder gets its items again on each tap, with the current selection
            // checked. Tapping an item changes only selection, so the stored value changes on Ok,
            // but the tapped item stays checked the next time the dialog opens, even after Cancel.
            builder.setSingleChoiceItems(array,
                selection
            ) { _: DialogInterface?, which: Int ->
                selection = which
            }
            // Does nothing when there are no options; otherwise selection indexes both optionKeys
            // and optionValues, giving the key to store and the label to show.
            builder.setPositiveButton("Ok") { dialog: DialogInterface, _: Int ->
                if(optionKeys.size>0){
                    var  selectedItem: String? =optionKeys[selection]
                    setValue(selectedItem.toString())
                    editText.text(optionValues[selection])
                    dialog.dismiss()
                }
            }
            val dialog=builder.create()
            // Tint both dialog buttons with the accent colour
            dialog.setOnShowListener {
                val positive=dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                val negative=dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                negative.setTextColor(TaUiColor.color(R.color.colorAccentBlue))
                positive.setTextColor(TaUiColor.color(R.color.colorAccentBlue))
            }
            TaLog.e(javaClass,"this is the alert dialog")
            dialog.show()
        }
    }

    /**
     * Applies the initial value from JSON. A string array shows each label after a space and
     * builds a comma-terminated key string, so [a, b] gives "a,b,", which setValue trims to "a,b".
     * Otherwise a single string value shows its label in place of the placeholder set just before
     * it, and keyList ends up holding only that key.
     */
    private fun setValue(jsonObject: TaKJsonObject) {
        jsonObject.getNullableStringArray("value")?.let { stringArray ->
            var formValue=""
            for(value in stringArray) {
                keyList = arrayListOf(*stringArray)
                editText.text("${editText.text} " + getOption(options, value))
                formValue += "$value,"
            }
            setValue(formValue)
        }?:run{
            jsonObject["value"].string?.let { value ->
                editText.text(jsonObject["placeholder"].string)
                editText.text(getOption(options, value))
                setValue(value)
                keyList= arrayListOf(value)
            }
        }
        embeddedForm?.updateValuesIf()
    }

}
