/*
 * Builds a header strip from JSON: a joined title line plus attachment, comment and cheer counters
 * with icons. The strip is a bordered LinearLayout that wraps an inflated header_bar_layout, and
 * each piece is a TaTextView looked up by id and styled in place. Taps on the attachment and cheer
 * icons run an Action named in the JSON. A tap on the comment icon opens a ListScreen for the
 * comments url.
 */
package com.jaltetix.jaltetix.component.type

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.safeLet
import com.jaltetix.jaltetix.app.view.TaIcon
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaRichFragment
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.component.ComponentController
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.component.controller.BorderFactory
import com.jaltetix.jaltetix.screen.ListScreen

class HeaderBar(context: TaRichActivity): ComponentController(context, LinearLayout(context)) {
    override fun initFromJson(jsonObject: TaKJsonObject) {
        // Base setup runs first, through the TaJsonObject wrapper, before the root is sized and
        // given its border.
        super.initFromJson(TaJsonObject(jsonObject))

        val lnLayout: LinearLayout = view() as LinearLayout
        lnLayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        lnLayout.background = BorderFactory.createBorders(Color.WHITE, Color.GRAY, 0, 2, 0, 3)

        val parentLayout = LayoutInflater.from(context).inflate(R.layout.header_bar_layout, lnLayout, false) as RelativeLayout

        lnLayout.addView(parentLayout)


        val headerBarText = parentLayout.findViewById<TaTextView>(R.id.header_bar_text_view)
        headerBarText.fontSize(TaFontSize.subHeading()).padding(12, 12, 12, 12)

        // Each entry is appended to the text the view already holds, with " | " between entries
        // and none after the last; ["Task", "Open"] gives "Task | Open".
        jsonObject.getNullableStringArray("text")?.let {
            val lastText = it[it.size-1]
            it.forEachIndexed { i, t ->
                if(i==it.size-1)
                    headerBarText.text = headerBarText.text.toString()+t
                else
                    headerBarText.text = headerBarText.text.toString()+t+" | "
            }
        }


        val attachmentIcon = parentLayout.findViewById<TaTextView>(R.id.header_bar_attachment_icon)

        attachmentIcon.text("  ").margin(0, 11, 3, 11).padding(5, 0, 5, 0).fontSize(TaFontSize.h3())
        // The attachment glyph is a gray drawable set as the background behind the two-space text,
        // not a font character.
        attachmentIcon.background = TaIcon.valueOf("icon_attachment").drawable().sizeDp(5).color(TaUiColor.color(R.color.gray))


        // Because of the short-circuit, a missing "attachments" hides the icon without setting a
        // listener. Otherwise the listener is set inside safeLet, and the icon is hidden only when
        // safeLet returns null; when its block runs, the result is Unit, which is non-null.
        if(jsonObject["attachments"].string==null||
            safeLet(jsonObject["attachmentsController"].string, jsonObject["attachmentOptions"].presence){controllerName,attachmentOptions->
                attachmentIcon.setOnClickListener { view->
                    val action = Action.create(controllerName, view)
                    action?.execute(activity, TaJsonObject(attachmentOptions))

                }
            } == null){
            attachmentIcon.visibility = View.GONE
        }


        val attachmentNumber = parentLayout.findViewById<TaTextView>(R.id.header_bar_attachment_number)
        // Shows the count string as given; a missing "attachments" is passed on as null.
        attachmentNumber.text(jsonObject["attachments"].string).padding(3, 10, 6, 10).fontSize(TaFontSize.subHeading())


        val commentIcon = parentLayout.findViewById<TaTextView>(R.id.header_bar_comment_icon)

        // The character is drawn from the bundled jaltetix.ttf font.
        commentIcon.text("o").typeface(Typeface.createFromAsset(activity.assets, "fonts/jaltetix.ttf"))
            .padding(3, 11, 3, 11).fontSize(TaFontSize.taIcon())

        val commentNumber = parentLayout.findViewById<TaTextView>(R.id.header_bar_comment_number)
        commentNumber.text(jsonObject["comments"].string).padding(3, 10, 6, 10).fontSize(TaFontSize.subHeading())


        val cheerIcon = parentLayout.findViewById<TaTextView>(R.id.header_bar_cheer_icon)

        // A missing count hides only the icon; the icon is still styled and the number view below
        // is still filled.
        if(jsonObject["cheers"].string==null)
            cheerIcon.visibility = View.GONE

        cheerIcon.text("t")
            .typeface(Typeface.createFromAsset(activity.assets, "fonts/jaltetix.ttf"))
            .padding(3, 11, 3, 11).fontSize(TaFontSize.taIcon())

        val cheerNumber = parentLayout.findViewById<TaTextView>(R.id.header_bar_cheer_number)
        cheerNumber.text(jsonObject["cheers"].string).padding(3, 10, 3, 10).fontSize(TaFontSize.subHeading())

        // The cheer action receives the whole header JSON as its options, whereas the attachment
        // action receives only "attachmentOptions".
        jsonObject["cheersController"].string?.let { controllerName ->
            cheerIcon.setOnClickListener { view ->
                val action = Action.create(controllerName, view)
                action?.execute(activity, TaJsonObject(jsonObject))
            }
        }


        val url = jsonObject["commentsUrl"].string

        // Unlike the other icons, this listener is always set, even when "commentsUrl" is absent
        // and url is null; the result returns to the main fragment under REQUEST_FOR_REFRESH.
        commentIcon.setOnClickListener {
            context.mainFragment.startActivityForResult(ListScreen.intent(url, jsonObject["disableCacheRender"].boolValue), TaRichFragment.REQUEST_FOR_REFRESH)
        }

    }
}
