/*
 * Base controller for form fields backed by a TaTextView, which narrows view() to that type and
 * fills its text from the JSON "text" key, which may be absent.
 */
package com.jaltetix.jaltetix.component.controller.form

import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.view.TaTextView

abstract class TextViewController(context: FormScreen, textView: TaTextView) :
    FieldController(context, textView) {
    override fun view(): TaTextView {
        return super.view() as TaTextView
    }

    override fun initFromJson(jsonObject: TaJsonObject) {
        view().text(jsonObject.getNullableString("text"))
    }
}
