/*
 * Binds a compact row next to a title and up to two subtitles. Its leading area shows a glyph
 * character, a thumbnail image or a material icon. bind runs the shared binding, restyles the text
 * views, and then chooses the glyph or the image depending on whether "iconMiddle" is present. A
 * final step resets the thumbnail's background and padding, and draws them again only when
 * "icon.material" is set. Views are restyled on every bind because holders are reused across
 * items, and the reset steps clear what an earlier item left behind.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.FontSelector
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.app.view.getIcon
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.component.controller.BorderFactory
import com.jaltetix.jaltetix.models.SectionItem

class IconTitleOnlySmallViewHolder(view:View) : RecyclerView.ViewHolder(view), ItemViewBinding {

    override val view = view
    override val selectionIndicator = null
    override val newIndicator = null
    override val title = view.findViewById<TaTextView>(R.id.label_title)
    override val subtitle1 = view.findViewById<TaTextView>(R.id.label_subtitle)
    override val subtitle2 = view.findViewById<TaTextView>(R.id.label_subsubtitle)
    override val chipGroup = null
    /**
     * The cast throws unless the context is a TaRichActivity. The activity supplies the assets for
     * fonts and the context for icons.
     */
    val activity = view.context as TaRichActivity
    val thumbnailImage = view.findViewById<TaImageView>(R.id.thumbnail_image)
    val iconMiddle = view.findViewById<TaTextView>(R.id.icon_middle)
    val iconLayout = view.findViewById<LinearLayout>(R.id.icon_layout)

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
    }

    override fun bind(item: SectionItem) {
        super.bind(item)

        // Title styling is fixed and is applied again on every bind, whatever fields the item has.
        title.bold().fontSize(TaFontSize.subHeading()).padding(10,5,10,5).color(Color.BLACK)
        // A string "subtitle" shows the first subtitle and styles it, and any other value hides
        // it. Its text is not set here.
        item.jsonObject["subtitle"].string?.let {
            subtitle1.visibility = View.VISIBLE
            subtitle1.fontSize(TaFontSize.subHeading()).padding(10,0,10,5).color(Color.GRAY)
        } ?: run {
            subtitle1.visibility = View.GONE
        }
        // The second subtitle is styled only when "subsubtitle" is a string, and its visibility is
        // left unchanged here.
        if(item.jsonObject["subsubtitle"].string != null){
            subtitle2.fontSize(TaFontSize.subHeading()).padding(10,0,10,5).color(Color.GRAY)
        }

        item.jsonObject["badge"].presence?.let {
            // The badge text loses leading and trailing characters at or below space, so "  12\n"
            // shows as "12". Its font comes from FontSelector and the badge's "iconFont" value.
            view.findViewById<TaTextView>(R.id.badge)
                    .text(it["text"].string?.trim { c -> c <= ' ' }).typeface(FontSelector().selectFont(it["iconFont"].string, activity))
                    .padding(0, 0, 4, 0).color(it["color"].string).fontSize(TaFontSize.h3())
        }

        iconMiddle.fontSize(TaFontSize.largeHeading()).padding(9, 5, 9, 5)
        // Halflings is the default. The "iconFont" checks below replace it by substring, tested in
        // order social, glyph, jaltetix, and the first match wins.
        iconMiddle.typeface(Typeface.createFromAsset(activity.assets, "fonts/GLYPHICONSHalflings-Regular.otf"))
        item.jsonObject["iconFont"].string?.let {
            if(it.contains("social")){
                iconMiddle.typeface(Typeface.createFromAsset(activity.assets, "fonts/GLYPHICONSSocial-Regular.otf"))
            }else if(it.contains("glyph")){
                iconMiddle.typeface(Typeface.createFromAsset(activity.assets, "fonts/GLYPHICONS-Regular.otf"))
            }else if(it.contains("jaltetix")){
                iconMiddle.typeface(Typeface.createFromAsset(activity.assets, "fonts/jaltetix.ttf"))
            }
        }
        // A glyph in "iconMiddle" takes the thumbnail's place: the image is hidden and the glyph
        // is centered.
        val iconMiddleText = item.jsonObject["iconMiddle"].string
        if (iconMiddleText != null) {
            thumbnailImage.visibility = View.GONE
            iconMiddle.visibility = View.VISIBLE
            val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.CENTER
            // All whitespace is stripped, so "a b\n" is drawn as "ab".
            iconMiddle.text(iconMiddleText.replace("\\s".toRegex(),"")).color(item.jsonObject["iconColor"].string).
            layoutParams(params)
            item.jsonObject["iconBackgroundColor"].string?.let { backgroundColor ->
                iconLayout.setBackgroundColor(TaUiColor.color(backgroundColor))
            }
        } else {
            iconMiddle.visibility = View.GONE
            thumbnailImage.visibility = View.VISIBLE
            // Without a glyph, the thumbnail loads the "image" URL at a size of 25 by 25.
            thumbnailImage.imageUrl(item.jsonObject["image"].string).size(25, 25)
        }
        // Runs after the image branch and draws the material icon as the thumbnail's background. A
        // missing color falls back to "black" and a missing background to "white". A row without
        // one drops what an earlier item drew.
        thumbnailImage.background = null
        iconLayout.setPadding(0, 0, 0, 0)
        view.findViewById<LinearLayout>(R.id.thumbnail_background).background = null
        // The icon needs a string "material" name. An "icon" object without one leaves the cleared
        // background and zero padding in place.
        item.jsonObject["icon"].presence?.let {
            val iconName = it["material"].string
            iconName?.let { icon ->
                var color = it["color"].string
                var backgroundColor = it["backgroundColor"].string
                // For example, {"material":"home"} with no colors draws a black icon on a white
                // rounded panel with a 15f corner radius.
                if(color == null){
                    color = "black"
                }
                if(backgroundColor == null){
                    backgroundColor = "white"
                }
                thumbnailImage.background = getIcon(activity, icon, TaUiColor.color(color))
                // Padding is added only when there is a material icon, which insets the drawable
                // inside its rounded panel.
                iconLayout.setPadding(42,40,38,40)
                val backGround = view.findViewById<LinearLayout>(R.id.thumbnail_background)
                backGround.background = BorderFactory.createRoundedBorders(
                        TaUiColor.color(backgroundColor),
                        TaUiColor.color(backgroundColor),
                        15f
                )
            }
        }
    }
}
