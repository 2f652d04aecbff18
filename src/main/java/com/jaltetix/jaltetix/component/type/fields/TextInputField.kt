/*
 * Base class for form text fields that inflate a layout holding a TaEditText inside a material
 * TextInputLayout. The constructor wires up the views and a text watcher. initFromJson must run
 * next, because it stores the JSON that the label getter reads. It then applies the label, value,
 * readonly state, placeholder, helper hint and Done action. The label is read again from the JSON
 * each time it is used, with newlines inserted near every thirtieth character. Every text change
 * refreshes the embedded form, and on readonly fields it also moves the label between the inline
 * hint and the floating hint.
 */
package com.jaltetix.jaltetix.component.type.fields

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout

import com.google.android.material.textfield.TextInputLayout
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaEditText
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.SubmitableComponentController
import com.jaltetix.jaltetix.component.TaFontSize

import java.util.LinkedList

abstract class TextInputField : SubmitableComponentController {
    protected val editText: TaEditText
    protected val textInputLayout: TextInputLayout
    /**
     * Assigned in initFromJson; reading label before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var jObject: TaKJsonObject
    protected var textWatcher: TextWatcher


    /**
     * For each wanted position, picks the whitespace index at the smallest distance, keeping the
     * first one on ties. Example: with whitespace at 10, 28 and 40 and values 30 and 60, 30 maps
     * to 28, while 60 is skipped because 40 does not lie beyond it. Two values can yield the same
     * index.
     */
    open fun closestWhitespaces(values:List<Int>,indexs:List<Int>):List<Int> {
        val results = LinkedList<Int>()
        for (value in values) {
            // Only wrap when a whitespace exists beyond the wanted position
            if (indexs.isNotEmpty() && indexs.last() > value) {
                var closestWhiteSpace = value
                var minDiff = Int.MAX_VALUE
                for (index in indexs) {
                    val diff = Math.abs(index - value)
                    if (diff < minDiff) {
                        closestWhiteSpace = index
                        minDiff = diff
                    }
                }

                results.add(closestWhiteSpace)
            }
        }
        return results
    }
    /**
     * Computed on every access. Whitespace positions in the label are collected, and those nearest
     * 30, 60, 90 and 120 are replaced by newlines, so the length never changes. A missing label
     * gives null.
     */
    val label:String?get() {
        return jObject["label"].string?.let {string ->
            val chars: CharArray = string.toCharArray()
            val whiteSpaceIndex = LinkedList<Int>()
            for ((index,c) in chars.withIndex()) {
                if (c.isWhitespace()) whiteSpaceIndex.add(index)
            }
            val splitIndex = closestWhitespaces(listOf(30,60,90,120),whiteSpaceIndex)
            val wrappedChars = string.toCharArray()
            for (i in splitIndex) {
                wrappedChars[i] = '\n'
            }
            String(wrappedChars)
        }
    }
    /**
     * Returns the wrapped label so callers can reuse it; when there is no label, the hint and text
     * size are left untouched.
     */
    protected fun setLabel():String? {
        return label?.also {
            editText.hint(it)
            editText.hintTextColor(Color.BLACK)
            editText.textSize(TaFontSize.h3())
        }
    }
    open fun Notify(name: String?, value: String?) {}

    constructor(activity: TaRichActivity) : this(activity, R.layout.form_text_input_layout)

    constructor(activity: TaRichActivity, layout:Int) : super(activity, LayoutInflater.from(activity).inflate(layout, null)) {
        editText = view.findViewById<TaEditText>(R.id.text_input)
        textInputLayout = view.findViewById(R.id.text_input_layout)
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Applies only to non-focusable fields, where the focus listener never fires: empty
            // text shows the label inline, while any text moves it to the floating layout hint.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (!editText.isFocusable) {
                    if (s.isEmpty()) {
                        textInputLayout.hint = ""
                        editText.hint = label
                    } else {
                        textInputLayout.hint = label
                        editText.hint = ""
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {
                // After every edit the embedded form, if there is one, refreshes its views and its
                // conditional values.
                embeddedForm?.updateViews()
                embeddedForm?.updateValuesIf()
            }
        }
    }

    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(TaJsonObject(jsonObject))
        val chevronView = view.findViewById<TaTextView>(R.id.chevron_view)
        chevronView.text("keyboard_arrow_right")
            .typeface(Typeface.createFromAsset(activity.assets,"fonts/MaterialIcons-Regular.ttf"))
            .fontSize(20f)
        // Must be stored before setLabel, which reads the label through this object.
        jObject = jsonObject
        view.setBackgroundColor(Color.WHITE)
        textInputLayout.setHelperTextColor(ColorStateList.valueOf(TaUiColor.color(R.color.gray)))
        val labelText = setLabel()

        //Binds the value to the input field
        jsonObject["value"].string?.let {
            editText.text(it)
        }

        // A readonly field cannot take focus, and that is also what makes the text watcher manage
        // the hint.
        jsonObject["readonly"].bool?.let {
            if (it) {
                editText.isFocusable = false
                editText.isCursorVisible = false
            }
        }
        if  (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            editText.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
        }
        //Setting the Placeholder for a blurred or focused field.
        jsonObject["placeholder"].string?.also { placeholder ->
            if (labelText != null) {
            // With a label, focus shows the placeholder inline and floats the label. Blur puts the
            // label back inline and clears the floating hint when the field is empty.
            editText.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    editText.hint(placeholder)
                    activity.showKeyboard()
                    textInputLayout.hint = labelText

                } else {
                    editText.hint(labelText)
                    activity.hideKeyboard()
                    if (editText.text == null || editText.text!!.isEmpty()) {
                        textInputLayout.hint = ""
                    }
                }
            }
            } else {
                // Without a label the placeholder is a fixed hint.
                editText.hint(placeholder)
            }
        }
        jsonObject["hint"].string?.also {
            textInputLayout.isHelperTextEnabled = true
            textInputLayout.setHelperText(it)
        }

        editText.setImeOptions(EditorInfo.IME_ACTION_DONE)
        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Done clicks the embedded form's card view and closes the keyboard; any other
                // action is reported as unhandled.
                embeddedForm?.cardView?.callOnClick()
                activity.hideKeyboard()
                return@setOnEditorActionListener true
            }
            false
        }
        // Added last, so setting the initial value above does not trigger the watcher.
        editText.addTextChangedListener(textWatcher)
    }

    fun getEditTxt(): TaEditText {
        return editText
    }

    override fun view():LinearLayout{
        return super.view() as LinearLayout
    }
    override fun getValue():String{
        return editText.text.toString()
    }
}
