/*
 * Lays out a row with an image on the left and a column of three bold text lines on the right, all
 * read from JSON. The image comes from "image", and the lines come from "h1", "h2" and "h3" in
 * decreasing font sizes.
 */
package com.jaltetix.jaltetix.component.type

import android.widget.LinearLayout
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaLayout
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.ComponentController
import com.jaltetix.jaltetix.component.TaFontSize

class HeaderWithImage (activity: TaRichActivity) : ComponentController(activity, TaLayout(activity)) {
    override fun view(): TaLayout = super.view() as TaLayout

    override fun initFromJson(jsonObject: TaKJsonObject) {
        view().setLayoutParams(LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)).horizontal()

        val icon = TaImageView(context)
        // Without an "image" url the image view is still added, but it gets no source and no fixed
        // 150 by 150 size.
        jsonObject["image"].string?.let {
            icon.imageUrl(it).size(150, 150)
        }

        view().addView(icon)

        // The column asks for full width and height, so within the horizontal row it takes the
        // space left after the image.
        val lay = TaLayout(context).setLayoutParams(LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)).vertical()

        view().addView(lay)

        val text1 = TaTextView(context)
        text1.fontSize(TaFontSize.heading()).text(jsonObject["h1"].string).bold().padding(10, 20, 10, 0)

        lay.addView(text1)

        val text2 = TaTextView(context)
        text2.fontSize(TaFontSize.subHeading()).text(jsonObject["h2"].string).bold().padding(10, 10, 10, 0)

        lay.addView(text2)

        val text3 = TaTextView(context)
        text3.fontSize(TaFontSize.content()).text(jsonObject["h3"].string).bold().padding(10, 10, 10, 0)

        lay.addView(text3)

    }
}
