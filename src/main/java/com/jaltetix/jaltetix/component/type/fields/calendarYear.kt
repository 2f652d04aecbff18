/*
 * A text field for entering a year: digits only, at most four characters, with the chevron hidden.
 * When the JSON gives both minYear and maxYear, an extra watcher shows a helper message while the
 * typed number lies outside the range and clears it otherwise.
 */
package com.jaltetix.jaltetix.component.type.fields

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView

class calendarYear(activity: TaRichActivity) : TextInputField(activity,R.layout.form_text_input_border_layout) {
    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(jsonObject)
        val maxYear = jsonObject["maxYear"].int
        val minYear = jsonObject["minYear"].int

        editText.inputType = InputType.TYPE_CLASS_NUMBER
        val chevronView = view.findViewById<TaTextView>(R.id.chevron_view)
        chevronView.visibility = View.GONE

        val fArray = arrayOfNulls<InputFilter>(1)
        fArray[0] = InputFilter.LengthFilter(4)
        editText.filters = fArray

        // Without both bounds no range check is attached.
        if (maxYear != null && minYear != null){
            editText.addTextChangedListener(object: TextWatcher{
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable) {
                    try {
                        // Values up to 2, and text that is not a number such as an empty field,
                        // clear the message. With bounds 1900 and 2100, typing 19 shows the
                        // message until 1900 is reached.
                        if (s.toString().toInt() > 2){
                            if (!isInRange(minYear, maxYear, s.toString().toInt())){
                                textInputLayout.helperText = "Please enter a year between $minYear & $maxYear"
                            }else{
                                textInputLayout.helperText = ""
                            }
                        }else{
                            textInputLayout.helperText = ""
                        }
                    }catch (e:NumberFormatException){
                        textInputLayout.helperText = ""
                    }
                }

            })
        }
    }

    /**
     * Bounds can come in either order: isInRange(2020, 1990, 2000) takes the second branch and
     * returns true.
     */
    private fun isInRange(a: Int, b: Int, c: Int): Boolean {
        return if (b > a) c >= a && c <= b else c >= b && c <= a
    }
}
