/*
 * Multi-line text box on the bordered layout: after base setup it hides the chevron view and gives
 * the edit text a minimum of four lines, multi-line text input flags, full window width and
 * top-aligned text.
 */
package com.jaltetix.jaltetix.component.type.fields

import android.text.InputType
import android.view.Gravity
import android.view.View
import com.gani.lib.ui.style.Length
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView

class textarea(activity: TaRichActivity) : TextInputField(activity, R.layout.form_text_input_border_layout) {
    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(jsonObject)
        view.findViewById<TaTextView>(R.id.chevron_view).visibility = View.GONE
        editText.minLines(4).inputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE,InputType.TYPE_CLASS_TEXT).width(Length.windowWidth()).gravity(Gravity.TOP)
    }
}
