/*
 * Builds a full-width vertical header from a JSON object, all of it centered horizontally: an
 * initials badge or a profile image on top, then a title line, then a subtitle line. Every child
 * is created and appended in initFromJson, so the order of the addView calls is the order on
 * screen. One shared layout-params object gives each child wrap-content size and centered gravity.
 */
package com.jaltetix.jaltetix.component.type

import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout

import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaLayout
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.ComponentController
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.component.controller.BorderFactory

class ProfileHeader(context: TaRichActivity) : ComponentController(context, TaLayout(context)) {
    /**
     * Narrows the base controller's view to TaLayout; the cast holds because the constructor
     * always passes a TaLayout.
     */
    override fun view(): TaLayout {
        return super.view() as TaLayout
    }

    override fun initFromJson(jsonObject: TaKJsonObject) {
        // Vertical orientation stacks the badge or image, the title and the subtitle top to
        // bottom.
        view().layoutParams(LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)).vertical()

        // Base padding step, e.g. the image gets 20 left, 40 top, 20 right and 10 bottom.
        val margin = 20

        // This one params instance is handed to every child below, so changing it affects all of
        // them.
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.CENTER_HORIZONTAL

        // Show the initials badge when present, otherwise the profile image
        jsonObject.get("initials").presence.let { initData ->

            if (initData != null) {
                // Fill and border both use the badge's backgroundColor, with a 150f corner radius,
                // so the badge shows as a solid rounded shape with no contrasting outline.
                val bgDrawable = BorderFactory.createRoundedBorders(TaUiColor.color(initData.get("backgroundColor").string), TaUiColor.color(initData.get("backgroundColor").string), 150f)
                TaTextView(context).text(initData.get("text").string).layoutParams(lp).color(initData.get("color").string).fontSize(TaFontSize.dateIcon()).bold().padding(25, 25, 25, 25).let { v ->
                    v.background = bgDrawable
                    view().addView(v)
                }
            } else {
                TaImageView(context).profileImageUrl(context,jsonObject.get("image").string).layoutParams(lp).padding(margin, margin * 2, margin, margin / 2).let { v ->
                    view().addView(v)
                }
            }

        }

        // The title gets 20 horizontal and 10 vertical padding, with black text on a transparent
        // background.
        TaTextView(context).text(jsonObject.get("title").string).layoutParams(lp).fontSize(TaFontSize.heading()).padding(margin, margin / 2, margin, margin / 2).color(Color.BLACK).bgColor(Color.TRANSPARENT).let { v ->
            view().addView(v)
        }

        // No top padding, so the subtitle sits right under the title.
        TaTextView(context).text(jsonObject.get("subtitle").string).layoutParams(lp).fontSize(TaFontSize.h3()).padding(margin, 0, margin, margin / 2).color(Color.BLACK).bgColor(Color.TRANSPARENT).let { v ->
            view().addView(v)
        }

    }

}
