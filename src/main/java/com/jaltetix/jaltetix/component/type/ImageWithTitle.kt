/*
 * Fills an inflated image-with-title layout from JSON. It draws a bold white title, an optional
 * subtitle and sub-subtitle over an image, and places a transparent-to-black gradient behind the
 * text block. initFromJson is the single entry point; it works on the `view` held by
 * ComponentController and finishes by wiring the click controller.
 */
package com.jaltetix.jaltetix.component.type

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.ComponentController
import com.jaltetix.jaltetix.component.TaFontSize

class ImageWithTitle(activity: TaRichActivity) : ComponentController(
    activity,
    LayoutInflater.from(activity).inflate(R.layout.image_with_title_layout, null)
) {
    override fun initFromJson(jsonObject: TaKJsonObject) {
        // Logs the whole JSON at error level on every call.
        TaLog.e(javaClass,"the json object $jsonObject")
        view
            .findViewById<TaTextView>(R.id.title)
            .text(jsonObject.get("title").string)
            .bold()
            .fontSize(60f)
            .padding(5, 0, 5, 0)
            .color(Color.WHITE)
        // The subtitle is hidden first and shown only when a "subtitle" string exists; the
        // sub-subtitle is styled only when present and otherwise keeps whatever visibility the
        // layout gives it.
        val subTitle = view.findViewById<TaTextView>(R.id.subtitle)
        subTitle.visibility = View.GONE
        jsonObject.get("subtitle").string?.let {
            subTitle
                .text(it)
                .color(Color.WHITE)
                .padding(5, 5, 10, 5)
                .bold()
                .fontSize(TaFontSize.h1())
            subTitle.visibility = View.VISIBLE
        }
        jsonObject.get("subsubtitle").string?.let {
            view.findViewById<TaTextView>(R.id.sub_subtitle)
                .text(it)
                .bold()
                .padding(5, 0, 5, 5)
                .fontSize(TaFontSize.h2())
                .color(Color.WHITE)
        }
        // Fades from clear at the top to black at the bottom, darkening the area behind the white
        // text.
        val gradient =
            GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(Color.TRANSPARENT, Color.BLACK)
            )
        // Drawable alpha runs from 0 to 255, so the gradient is drawn partly transparent over the
        // image.
        gradient.setAlpha(99)
        view.findViewById<RelativeLayout>(R.id.info_layout).background = gradient

        view
            .findViewById<TaImageView>(R.id.image)
            .imageUrl(jsonObject.get("image").string)
        // Done last, after all content is set, with the same JSON that filled the view.
        attachClickController(jsonObject, view)
    }
}
