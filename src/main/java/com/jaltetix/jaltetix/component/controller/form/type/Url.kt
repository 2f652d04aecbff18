/*
 * Url is a single-line text field for web addresses inside a Material TextInputLayout, pre-filled
 * from JSON "value" and submitted as typed. The JSON caption is used both as the edit text's hint
 * and, when focus leaves, as the outer layout's hint. A focus listener clears that hint and opens
 * the keyboard on focus, then restores the hint and closes the keyboard when focus is lost.
 */
package com.jaltetix.jaltetix.component.controller.form.type

import android.graphics.Color
import android.text.InputType
import com.gani.lib.ui.style.Length
import com.google.android.material.textfield.TextInputLayout
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaEditText
import com.jaltetix.jaltetix.component.controller.form.FormScreen
import com.jaltetix.jaltetix.component.controller.form.SubmittableFieldController

class Url(context: FormScreen) : SubmittableFieldController(context, TextInputLayout(context)) {

    /**
     * The one edit text lives for the whole controller, so getValue reads the same view that
     * initFromJson set up.
     */
    private val eText = TaEditText(context)

    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(TaJsonObject(jsonObject))
        view().run {
            (this as TextInputLayout).setBackgroundColor(Color.WHITE)
            (this as TextInputLayout).setPadding(10, 0, 10, 0)
        }
        // The URI variation shapes the keyboard for addresses; the minimum width is the screen
        // width less 40 pixels.
        eText.hint(jsonObject["caption"].string)
            .hintTextColor(Color.LTGRAY)
            .textColor(Color.BLACK)
            .inputType(InputType.TYPE_CLASS_TEXT, InputType.TYPE_TEXT_VARIATION_URI)
            .minimumWidth(context.resources.displayMetrics.widthPixels - 40)
        (view() as TextInputLayout).addView(eText)
        // Without a caption no focus listener is added, so focus does not show or hide the
        // keyboard.
        val caption = jsonObject["caption"].string
        if (caption != null) {
            eText.setOnFocusChangeListener { _, isFocused ->
                if (isFocused) {
                    (view() as TextInputLayout).hint = ""
                    activity.showKeyboard()
                } else {
                    (view() as TextInputLayout).hint = caption
                    activity.hideKeyboard()
                }
            }
        }
        // The pre-filled text is kept as given and not checked to be a valid address.
        jsonObject["value"].string?.let {
            eText.setText(it)
        }
    }

    /**
     * Returns the raw text, which may be empty when nothing was typed or pre-filled.
     */
    override fun getValue(): String {
        return eText.text.toString()
    }
}
