/*
 * Sets up a bordered text input for email addresses: after the shared text-input setup it hides
 * the chevron, switches the keyboard to email entry and gives the edit text a fixed id.
 */
package com.jaltetix.jaltetix.component.type.fields

import android.text.InputType
import android.view.View
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView

class email(activity: TaRichActivity) : TextInputField(activity, R.layout.form_text_input_border_layout) {
    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(jsonObject)
        view.findViewById<TaTextView>(R.id.chevron_view).visibility = View.GONE
        editText.inputType(InputType.TYPE_CLASS_TEXT, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        editText.id = R.id.email_text_input
    }
}
