/*
 * Numeric field for a short code: after base setup it hides the chevron view, sets a number
 * keyboard and installs a length filter so input stops at six characters.
 */
package com.jaltetix.jaltetix.component.type.fields

import android.text.InputFilter
import android.text.InputType
import android.view.View
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView

class sixDigitCode(activity: TaRichActivity) : TextInputField(activity, R.layout.form_text_input_border_layout) {
    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(jsonObject)
        view.findViewById<TaTextView>(R.id.chevron_view).visibility = View.GONE
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        // Assigning the array replaces any filters already on the edit text.
        val FilterArray = arrayOfNulls<InputFilter>(1)
        FilterArray[0] = InputFilter.LengthFilter(6)
        editText.filters = FilterArray
    }
}
