/*
 * Inflates a fixed layout and fills its title, left and right texts, hint, progress value,
 * optional icon and chevron from JSON. Each value goes into a view looked up by id, so the layout
 * must contain those ids with matching types: TaTextView, the platform ProgressBar and
 * LinearLayout. After the content is filled, attachClickController wires click handling using the
 * same JSON and the root view.
 */
package com.jaltetix.jaltetix.component.type

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.app.view.getIcon
import com.jaltetix.jaltetix.component.ComponentController
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.component.controller.BorderFactory

class ProgressBar(activity: TaRichActivity) : ComponentController(activity, LayoutInflater.from(activity).inflate(R.layout.progressbar_layout, null)) {
    /**
     * The inflated root must be a RelativeLayout, because this cast would fail otherwise.
     */
    override fun view(): RelativeLayout {
        return super.view() as RelativeLayout
    }

    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(jsonObject)
        TaLog.e(javaClass, "json object " + jsonObject)
        view().findViewById<TaTextView>(R.id.title_text).text(jsonObject.get("title").string).fontSize(TaFontSize.h3()).bold().color(Color.BLACK)
        view().findViewById<TaTextView>(R.id.right_text).text(jsonObject.get("rightText").string).color(Color.BLACK).bold()
        view().findViewById<TaTextView>(R.id.left_text).text(jsonObject.get("leftText").string).color(Color.BLACK)
        view().findViewById<TaTextView>(R.id.hint_text).text(jsonObject.get("hint").string)
        // A value such as "75%" loses its percent sign and becomes progress 75. A missing percent
        // leaves the bar unchanged, and text that is not an integer after stripping throws
        // NumberFormatException.
        jsonObject.get("percent").string?.let { percent ->
            view().findViewById<android.widget.ProgressBar>(R.id.progress_bar).progress = percent.replace("%", "").toInt()
        }

        // The icon container stays visible only when both an icon object and its backgroundColor
        // are present; in every other case it is set to GONE.
        view().findViewById<LinearLayout>(R.id.icon_view).let { icon ->
            jsonObject.get("icon").presence.let { iconData ->
                if (iconData != null) {
                    // The icon is drawn as the background of an empty text view, not as text.
                    TaTextView(activity).margin(5, 5, 5, 5).let { textView ->
                        textView.background = getIcon(activity, iconData.get("material").string, iconData.get("color").string)
                        icon.addView(textView)
                    }
                    // The icon container is hidden when no background color is given
                    iconData.get("backgroundColor").string?.let { bgColor ->
                        icon.background = BorderFactory.createRoundedBorders(TaUiColor.color(bgColor), TaUiColor.color(bgColor), null)
                    } ?: run {
                        icon.visibility = View.GONE
                    }
                } else {
                    icon.visibility = View.GONE
                }
            }
        }

        // The word "keyboard_arrow_right" is rendered with the Material Icons font asset, whose
        // ligatures turn the name into an arrow glyph.
        view().findViewById<TaTextView>(R.id.chevron_view).let { chevron->
            chevron.text("keyboard_arrow_right").typeface(Typeface.createFromAsset(activity.assets, "fonts/MaterialIcons-Regular.ttf")).fontSize(35f)
        }

        // Runs last, after the content is in place.
        attachClickController(jsonObject,view())
    }
}
