/*
 * Customises a bordered text input field for URL entry after the shared JSON setup, hiding its
 * chevron and switching the keyboard to URI text.
 */
package com.jaltetix.jaltetix.component.type.fields

import android.text.InputType
import android.view.View
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView

class url(activity: TaRichActivity) : TextInputField(activity, R.layout.form_text_input_border_layout){
    override fun initFromJson(jsonObject: TaKJsonObject) {
        // Runs the parent JSON setup first, then adjusts the inflated layout and input type on top
        // of it.
        super.initFromJson(jsonObject)

        // hide the chevron_view
        view.findViewById<TaTextView>(R.id.chevron_view).visibility = View.GONE

        // single line text input for a URI
        editText.inputType(InputType.TYPE_CLASS_TEXT, InputType.TYPE_TEXT_VARIATION_URI)
    }
}
