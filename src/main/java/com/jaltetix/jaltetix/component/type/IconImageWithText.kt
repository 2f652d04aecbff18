/*
 * Builds a horizontal row from a JSON spec: a leading badge followed by a label. The badge is a
 * rounded text view when an "initials" object is present; otherwise it is a 38x38 image loaded
 * from "image". When "controller" is given, the label turns blue, and a tap creates that action by
 * name and runs it with the activity and the same JSON. The root view is a TaLayout, and view()
 * narrows to that type.
 */
package com.jaltetix.jaltetix.component.type

import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaLayout
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.component.ComponentController
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.component.controller.BorderFactory

class IconImageWithText(context: TaRichActivity) : ComponentController(context, TaLayout(context)) {
    override fun initFromJson(jsonObject: TaKJsonObject) {
        // The base class receives the spec wrapped as a TaJsonObject, while the raw jsonObject is
        // still read directly below.
        super.initFromJson(TaJsonObject(jsonObject))

        view().horizontal()
        view().setBackgroundColor(Color.WHITE)
        view().padding(5, 0, 10, 5)

        val initials = jsonObject.get("initials").presence
        if (initials != null) {
            // The same backgroundColor string is passed for both color arguments, so both take one
            // color.
            val shape = BorderFactory.createRoundedBorders(
                    TaUiColor.color(initials.get("backgroundColor").string),
                    TaUiColor.color(initials.get("backgroundColor").string),
                    150f)
            val textView = TaTextView(context)
            textView.text(initials.get("text").string)
                    .color(initials.get("color").string)
                    .fontSize(TaFontSize.h2())
                    .bold()
                    .padding(10, 3, 10, 3)
                    .margin(3, 3, 3, 3)
                    .setBackground(shape)

            // This is added before the label, so the badge or image always sits to the left of the
            // text in the horizontal row.
            view().addView(textView)
        } else {
            val imageView = TaImageView(context)
            imageView.imageUrl(jsonObject.get("image").string)
                    .size(38, 38)
                    .setPadding(0, 10, 10, 10)
            view().addView(imageView)
        }

        val textView = TaTextView(context)
        textView.text(jsonObject.get("text").string)
                .fontSize(TaFontSize.subHeading())
                .margin(2, 0, 0, 2)
                .layoutParams(LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
                .gravity(Gravity.CENTER_VERTICAL)
        view().addView(textView)

        // The click handler is attached only when a controller name is present; without one, the
        // label gets no click handler here.
        val controllerName = jsonObject.get("controller").string
        if (controllerName != null) {
            textView.color(Color.BLUE)
            textView.setOnClickListener {
                // Action.create may return null for the name, and in that case the tap does
                // nothing.
                val controller = Action.create(controllerName, it)
                controller?.execute(getActivity(), TaJsonObject(jsonObject))
            }
        }
    }

    override fun view(): TaLayout {
        // The cast holds because the constructor passes a TaLayout as the root view.
        return super.view() as TaLayout
    }
}
