/*
 * Sets up a bordered numeric input with its chevron hidden, accepting decimals unless the JSON's
 * "decimal" flag is explicitly false.
 */
package com.jaltetix.jaltetix.component.type.fields

import android.text.InputType
import android.view.View
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView

class number(activity: TaRichActivity) : TextInputField(activity, R.layout.form_text_input_border_layout) {
    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(jsonObject)
        view.findViewById<TaTextView>(R.id.chevron_view).setVisibility(View.GONE)
        val decimal = jsonObject.get("decimal").bool
        // A missing decimal flag falls through to the decimal input type, the same as true.
        if (decimal != null) {
            if (!decimal) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER)

                return
            }
        }
        editText.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
    }
}
