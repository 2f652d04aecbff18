/*
 * Builds a text-only list row, creating most of its child views fresh on every bind. Each bind
 * empties a LinearLayout container and adds new title, checked-text and two subtitle views to it.
 * It also swaps a tagged chevron arrow on the root view, which must be a RelativeLayout. A
 * "checkmark" key replaces the plain title with a CheckedTextView, and clicks on either are
 * forwarded to the root view. The favourite badge view comes from the layout itself, so it is
 * reset to GONE on each bind.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.view.TaIcon
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.models.SectionItem

class BasicIconNoImageViewHolder(override val view: View) : RecyclerView.ViewHolder(view),
    ItemViewBinding {
    val activity = view.context as TaRichActivity

    /**
     * The title and subtitles are created inside bind, so the interface properties are null for
     * this template.
     */
    override val title: Nothing? = null
    override val subtitle1: Nothing? = null
    override val subtitle2: Nothing? = null
    override val chipGroup: Nothing? = null
    override val newIndicator: TaImageView = view.findViewById(R.id.new_flag_view)
    override val selectionIndicator: Nothing? = null

    override fun setSelected(isSelected: Boolean) = super.setSelected(isSelected)

    override fun bind(item: SectionItem) {
        val layoutNoImage = view.findViewById<LinearLayout>(R.id.noImageLayout)
        // Clearing first keeps views from earlier binds from piling up when the holder is
        // recycled.
        layoutNoImage.removeAllViews()
        
        // The default bind runs while title, subtitles and chip group are null here; only
        // newIndicator is a real view.
        super.bind(item)
        var chkItem = CheckedTextView(activity)
        var title = TaTextView(activity)
        var subtitle1 = TaTextView(activity)
        var subtitle2 = TaTextView(activity)
        // Inflated with no parent; it is attached to the root only after any earlier arrow is
        // removed.
        val arrow = LayoutInflater.from(activity).inflate(R.layout.select_arrow_layout, null)  as RelativeLayout

        layoutNoImage.addView(title)
        layoutNoImage.addView(chkItem)
        layoutNoImage.addView(subtitle1)
        layoutNoImage.addView(subtitle2)
        arrow.findViewById<TaTextView>(R.id.arrow_text_view)
            .text("     ").setBackgroundDrawable(TaIcon.valueOf("icon_right_arrow").drawable().sizeDp(3).color(Color.BLACK))
        (view as RelativeLayout).findViewWithTag<View>("select_arrow")?.let { (view as RelativeLayout).removeView(it) }
        arrow.tag = "select_arrow"
        (view as RelativeLayout).addView(arrow)


        chkItem.visibility = View.GONE
        title.visibility = View.VISIBLE
        // Any boolean value swaps the title for the checked item, but its styling, check mark,
        // text and click forwarding are set only when the value is true.
        item.jsonObject["checkmark"].bool?.also {
            title.visibility = View.GONE
            chkItem.visibility = View.VISIBLE
            if (it) {
                chkItem.isChecked = true
                chkItem.layoutParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                chkItem.typeface = Typeface.DEFAULT_BOLD
                chkItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, TaFontSize.subHeading())
                chkItem.setTextColor(Color.BLACK)
                chkItem.setCheckMarkDrawable(R.drawable.ic_baseline_check_24)
                // Passes the tap to the row's root view, so the row's own click listener handles
                // it.
                chkItem.setOnClickListener({
                    view.callOnClick()
                })
                item.jsonObject["title"].string?.also {
                    chkItem.setText(it)
                }
            }
        }

        title.text(item.jsonObject["title"].string)
            .bold().fontSize(TaFontSize.subHeading())
            .color(Color.BLACK)
        // Title clicks are likewise forwarded to the root view's click handler.
        title.setOnClickListener({
            view.callOnClick()
        })

        item.jsonObject["subtitle"].string?.also {
            // An empty subtitle string hides subtitle1 just as a missing key does.
            if (it.contentEquals("").not()) {
                subtitle1.text(it).fontSize(TaFontSize.content()).color(Color.BLACK)
            } else {
                subtitle1.visibility = View.GONE
            }
        } ?: run { subtitle1.visibility = View.GONE }

        val badgeColorText = view.findViewById<TaTextView>(R.id.favorite_star)
        badgeColorText.visibility = View.GONE
        item.jsonObject["badge"].presence?.also {
            // Only two exact badge texts, each ending in a space, are recognised. The first draws
            // a yellow favourite icon and the second a red bookmark icon; any other text leaves
            // the badge hidden.
            it["text"].string?.also { badgeText ->
                when {
                    badgeText.contentEquals("\ue050 ") -> {
                        // The four spaces give the text view some width for the icon drawn as its
                        // background.
                        badgeColorText.text("    ").margin(0,5,0,0).fontSize(TaFontSize.h2())
                            .setBackgroundDrawable(TaIcon.valueOf("icon_favorite").drawable().sizeDp(3).color(Color.YELLOW))
                        badgeColorText.visibility = View.VISIBLE
                    }
                    badgeText.contentEquals("\ue073 ") -> {
                        badgeColorText.text("    ").margin(0,5,0,0).fontSize(TaFontSize.h2())
                            .setBackgroundDrawable(TaIcon.valueOf("icon_bookmark").drawable().sizeDp(3).color(Color.RED))
                        badgeColorText.visibility = View.VISIBLE
                    }
                    else -> badgeColorText.visibility = View.GONE
                }
            }

        }

        item.jsonObject["subsubtitle"].string?.also {
            subtitle2.text(it).fontSize(TaFontSize.content()).color(Color.BLACK) ?: subtitle2.text("")
        } ?: subtitle2.text("")

        // The arrow stays hidden unless "accessoryType" equals exactly "chevron".
        arrow.visibility = View.GONE
        val accessoryType = item.jsonObject["accessoryType"].string
        if(accessoryType != null && accessoryType.contentEquals("chevron")){
            arrow.visibility = View.VISIBLE
        }
    }
}
