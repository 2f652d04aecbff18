/*
 * Builds a password field on the bordered text-input layout: after the base JSON setup it hides
 * the chevron, masks typed characters as password text and gives the edit text a fixed id.
 */
package com.jaltetix.jaltetix.component.type.fields

import android.text.InputType
import android.view.View
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView

class password (
    activity: TaRichActivity
) : TextInputField(
    activity,
    R.layout.form_text_input_border_layout
) {

    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(jsonObject)
        this.view
            .findViewById<TaTextView>(R.id.chevron_view)
            .visibility = View.GONE
        this.editText
            .inputType(InputType.TYPE_CLASS_TEXT, InputType.TYPE_TEXT_VARIATION_PASSWORD)
        this.editText
            .id = R.id.password_text_input
    }

}
