/*
 * Binds one SectionItem's JSON fields into a list row that has a thumbnail, a title, two
 * subtitles, a badge and an accessory icon. The title, subtitle, chip and new-flag views are
 * looked up once, when the holder is built. The thumbnail, badge and accessory views are looked up
 * again on each bind. bind runs ItemViewBinding's default bind first, and then applies sizes,
 * fonts and colours on top. Missing keys shrink the matching view to zero height or size rather
 * than removing it.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.gani.lib.ui.style.Length
import com.google.android.material.chip.ChipGroup
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.FontSelector
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.app.view.getIcon
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.models.SectionItem

class BasicIconImageViewHolder(override val view: View) : RecyclerView.ViewHolder(view),
    ItemViewBinding {
    /**
     * The view's context must be a TaRichActivity, or this cast throws when the holder is created.
     */
    val activity = view.context as TaRichActivity

    override val title: TaTextView = view.findViewById<TaTextView>(R.id.label_title)
    override val subtitle1: TaTextView = view.findViewById(R.id.subtitle)
    override val subtitle2: TaTextView = view.findViewById(R.id.subsubtitle)
    override val chipGroup: ChipGroup = view.findViewById(R.id.chip_layout)
    override val newIndicator: TaImageView = view.findViewById(R.id.new_flag_view)
    /**
     * This layout has no selection indicator, so the property is typed Nothing? and is always
     * null.
     */
    override val selectionIndicator: Nothing? = null

    override fun setSelected(isSelected: Boolean) = super.setSelected(isSelected)

    override fun bind(item: SectionItem) {
        // Runs ItemViewBinding's default bind before the template-specific styling below.
        super<ItemViewBinding>.bind(item)
        val image: TaImageView = view.findViewById(R.id.thumbnail_image) as TaImageView
        image.squareIconImageUrl(activity, item.jsonObject["image"].string)
        // With no "image" string, or when visible(true) returns null, the thumbnail stays in the
        // layout but is shrunk to 1x1.
        if(item.jsonObject["image"].string == null || image.visible(true) == null){
            image.size(1, 1)
        }

        title.bold().fontSize(TaFontSize.subHeading())
            .padding(4, 0, 0, 0)
            .color(Color.BLACK)

        // Subtitle1 gets a fixed height of 25 only when "subtitle" holds a string; otherwise
        // height 0 collapses it.
        if(item.jsonObject["subtitle"].string != null) {
            subtitle1.height(25)
            subtitle1.fontSize(TaFontSize.content())
                .color(Color.BLACK)
                .padding(4, 0, 0, 0) ?: subtitle1.height(0)
        } else
            subtitle1.height(0)

        // Starts as GONE so that a recycled holder does not keep the previous item's subsubtitle
        // visible.
        subtitle2.visibility = View.GONE
        // presence gives the nested "subsubtitle" object, whose "color" and "backgroundColor"
        // strings style the text.
        item.jsonObject["subsubtitle"].presence?.also {
            subtitle2.visibility = View.VISIBLE
            subtitle2.height(25)
            subtitle2.color(it["color"].string)
                .bgColor(it["backgroundColor"].string)
                .fontSize(TaFontSize.content())
                .padding(4, 4, 4, 3) ?: subtitle2.height(0)
        } ?: subtitle2.height(0)

        val badge: TaTextView = view.findViewById<TaTextView>(R.id.badge_view)
        item.jsonObject["badge"].presence?.also {
            // The trim drops every leading and trailing char whose code is at most a space, and
            // FontSelector picks the typeface from the "iconFont" name.
            badge.text(it["text"].string?.trim { it <= ' ' })
                .typeface(FontSelector().selectFont(it["iconFont"].string, activity))
                .padding(0, 0, 4, 0)
                .color(Color.BLACK)
                .color(it["color"].string)
                .fontSize(TaFontSize.h2()) ?: badge.text("")
        } ?: badge.text("")

        val accessory = view.findViewById<TaTextView>(R.id.accessory_view)
        item.jsonObject["accessory"].presence?.also {
            accessory.background = getIcon(activity, it["material"].string, Color.BLACK)
            // The accessory is a square of window width divided by 16 with integer division, so a
            // width of 1080 gives 67 by 67.
            accessory.size((Length.windowWidth()/16), (Length.windowWidth()/16)) ?: accessory.text("").size(0, 0)
        } ?: accessory.text("").size(0,0)
    }
}
