/*
 * Shows JSON "text" as HTML in a text view that spans the window width and has clickable links.
 * initFromJson converts the markup through fromHtml, which picks the parser call by Android
 * version. It then styles the view and wires link handling and long-press selection.
 */
package com.jaltetix.jaltetix.component.type

import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import com.gani.lib.ui.style.Length
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.component.TextViewController

class Html(activity: TaRichActivity) : TextViewController(activity, TaTextView(activity)){
    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(jsonObject)
        // When "text" is absent the view keeps only the base setup from TextViewController.
        jsonObject["text"].string?.let { text ->
            val html = fromHtml(text)
            view().text(html).padding(10,0,10,0).margin(0,7,0,7).width(Length.windowWidth()).fontSize(TaFontSize.html())

            view().isClickable = true
            // LinkMovementMethod lets taps on URL spans open their links.
            view().movementMethod = LinkMovementMethod.getInstance()
            // A long press turns on text selection from then on; returning false leaves the event
            // unconsumed so default long-press handling still runs.
            view().setOnLongClickListener {
                view().setTextIsSelectable(true)
                return@setOnLongClickListener false
            }
        }
    }

    /**
     * Both version branches use legacy parsing, so output matches across Android versions; a null
     * input gives an empty Spanned.
     */
    private fun fromHtml(html: String?): Spanned {
        return if (html == null) {
            // return an empty spannable if the html is null
            SpannableString("")
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_LEGACY is the behaviour that was used for versions below android N
            // we are using this flag to give a consistent behaviour
            android.text.Html.fromHtml(html, android.text.Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            android.text.Html.fromHtml(html)
        }
    }
}
