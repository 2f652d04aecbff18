/*
 * Binds a player profile card. It shows a 120×120 profile image, an optional 50×50 icon, an
 * optional number badge coloured like the activity's action bar, three text lines with fixed sizes
 * and a left inset, and an icon caption from "iconTop". Each optional view has its visibility set
 * in both cases, because holders are reused and a shown or hidden state would otherwise carry over
 * from another player. After super.bind, this method only styles the three text lines and does not
 * set their text.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.models.SectionItem

class PlayerProfileViewHolder(override val view: View): RecyclerView.ViewHolder(view), ItemViewBinding {
    override val title = view.findViewById<TaTextView>(R.id.title_text_view)
    override val subtitle1 = view.findViewById<TaTextView>(R.id.subtitle_text_view)
    override val subtitle2 = view.findViewById<TaTextView>(R.id.subsubtitle_text_view)
    override val chipGroup = null
    override val newIndicator = null
    override val selectionIndicator = null

    val numberTextView = view.findViewById<TaTextView>(R.id.number_text_view)
    /**
     * The cast throws if the context is not a TaRichActivity; its action bar supplies the badge's
     * background and text colours.
     */
    val activity = view.context as TaRichActivity

    override fun bind(item: SectionItem){
        super.bind(item)
        // setPadding takes raw pixels, so these insets are 5 px and not 5 dp.
        view.findViewById<LinearLayout>(R.id.profile_layout).setPadding(5,5,5,5)
        view.findViewById<LinearLayout>(R.id.sponsor_layout).setPadding(5,5,5,5)

        view.findViewById<TaImageView>(R.id.profile_image_view).imageUrl(item.jsonObject["image"].string).size(120, 120)

        item.jsonObject["iconImage"].string?.let { iconImage ->
            view.findViewById<TaImageView>(R.id.icon_image_view).imageUrl(iconImage).size(50, 50).visibility = View.VISIBLE
        } ?: run {
            view.findViewById<TaImageView>(R.id.icon_image_view).visibility = View.GONE
        }

        val numberStr: String? = item.jsonObject["number"].string
        // A null or empty number hides the badge.
        when {
            numberStr.isNullOrEmpty() -> {
                numberTextView.bgColor(Color.TRANSPARENT).visibility = View.GONE
            }
            else -> {
                // bringToFront raises the badge in its parent's drawing order, so it is drawn over
                // any sibling it overlaps.
                numberTextView.text(numberStr)
                        .bold()
                        .fontSize(TaFontSize.content())
                        .bgColor(activity.actionBar().backgroundColor)
                        .padding(2, 2, 2, 2)
                        .color(activity.actionBar().textColor)
                        .bringToFront()
                numberTextView.visibility = View.VISIBLE
            }
        }

        // padding(10, 0, 0, 0) sets only a left inset, which lines up the three text lines.
        title.bold().fontSize(TaFontSize.subHeading()).color(Color.BLACK).padding(10, 0, 0, 0)
        subtitle1.fontSize(TaFontSize.content()).padding(10, 0, 0, 0)
        subtitle2.fontSize(TaFontSize.content()).padding(10, 0, 0, 0)

        // The "iconTop" caption is set even when the icon is hidden; this method never hides the
        // caption view.
        view.findViewById<TaTextView>(R.id.icon_title_text_view).text(item.jsonObject["iconTop"].string).fontSize(TaFontSize.content()).padding(5, 0, 0, 0)
    }
}
