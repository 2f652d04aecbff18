/*
 * Fills one profile-style list row from a SectionItem's JSON. The row shows an avatar (coloured
 * initials or a circular image), a title, two subtitles, a number, an optional glyph icon and an
 * optional badge. bind runs the shared ItemViewBinding logic first and then styles each view
 * itself. The avatar, icon and badge branches set visibility in both cases, so a reused holder
 * does not keep the previous item's state. fromHtml turns the HTML subtitle into styled text.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.gani.lib.ui.style.Length
import com.google.android.material.chip.ChipGroup
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.FontSelector
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.component.controller.BorderFactory
import com.jaltetix.jaltetix.models.SectionItem

class BasicProfileImageViewHolder(override val view: View) : RecyclerView.ViewHolder(view), ItemViewBinding
{
    override val selectionIndicator = null
    override val title = view.findViewById<TaTextView>(R.id.title)
    override val subtitle1 = view.findViewById<TaTextView>(R.id.subtitle)
    override val subtitle2 = view.findViewById<TaTextView>(R.id.subsubtitle)
    override val chipGroup = view.findViewById<ChipGroup>(R.id.chip_layout)
    override val newIndicator = view.findViewById<ImageView>(R.id.new_indicator)
    val initialsView = view.findViewById<TaTextView>(R.id.initials_view)
    val userIcon = view.findViewById<TaImageView>(R.id.user_icon)
    val iconView = view.findViewById<TaTextView>(R.id.icon_view)
    val badgeView = view.findViewById<TaTextView>(R.id.badge_view)

    // The cast runs at construction, so the row must be inflated with a TaRichActivity context or
    // creating the holder throws.
    val activity = view.context as TaRichActivity

    override fun bind(item: SectionItem)
    {
        // The shared binding runs first, so calls below on the same views take effect after it.
        super.bind(item)
        val subtitle = item.jsonObject["subtitle"].string.fromHtml()
        val initialsObj = item.jsonObject["initials"]
        // An initials object chooses the text avatar; without one, the "image" URL is loaded
        // instead.
        if (initialsObj.presence != null)
        {
            val initials = initialsObj.presence

            initialsView.text(initials?.get("text")?.string).color(initials?.get("color")?.string).bold().fontSize(TaFontSize.dateIcon()).setGravity(Gravity.CENTER)
            initials?.get("backgroundColor")?.string?.let {
                // Fill and border use the same colour, so the avatar shows no separate outline.
                initialsView.background = BorderFactory.createRoundedBorders(TaUiColor.color(it),TaUiColor.color(it),100F)
            }
            initialsView.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the avatar's space, so the rest of the row does not
            // shift between the two avatar kinds.
            userIcon.visibility = View.INVISIBLE
        }
        else
        {
            userIcon.circularIconImageUrl(activity, item.jsonObject["image"].string)
            initialsView.visibility = View.INVISIBLE
            userIcon.visibility = View.VISIBLE
        }
        // The image slot is square at a tenth of the window height, for example 200×200 px in a
        // 2000 px window, in either branch.
        userIcon.layoutParams = RelativeLayout.LayoutParams(Length.windowHeightPx() / 10, Length.windowHeightPx() / 10)
        title.color(Color.BLACK).bold().fontSize(TaFontSize.subHeading())
        subtitle1.text(subtitle).fontSize(TaFontSize.content())

        view.findViewById<TaTextView>(R.id.number_text_view).text(item.jsonObject["number"].string)

        // Clears text and background first, because a recycled row may still show the previous tag
        // styling.
        subtitle2.text("").bgColor(Color.WHITE)
        item.jsonObject["subsubtitle"].presence?.let {
            // A "subsubtitle" object with "text" becomes a coloured, padded tag. An object without
            // "text" falls back to the field's plain string.
            val tabBorderText = it["text"].string?.let { text ->
                subtitle2.text(text).color(TaUiColor.color(it["color"].string)).bgColor(it["backgroundColor"].string).padding(4, 2, 4, 2).margin(0, 2, 2, 2)
            }
            if (tabBorderText == null)
            {
                subtitle2.text(item.jsonObject["subsubtitle"].string)
                    .fontSize(TaFontSize.content())
            }
        } ?: subtitle2.text(item.jsonObject["subsubtitle"].string)
            .fontSize(TaFontSize.content())
        // "iconMiddle" is rendered as a glyph in the font loaded below; when it is absent the icon
        // is hidden but keeps its space.
        item.jsonObject["iconMiddle"].string?.let {
            val description = it
            item.jsonObject["iconBackgroundColor"].color?.let {
                this.iconView.setBackgroundColor(it)
            }
            item.jsonObject["iconColor"].color?.let {
                this.iconView.setTextColor(it)
            }
            this.iconView.text(description)
            this.iconView.fontSize(TaFontSize.h2())
            // The typeface is loaded from assets again on every bind.
            this.iconView.typeface(Typeface.createFromAsset(activity.assets, "fonts/GLYPHICONSHalflings-Regular.otf"))
            this.iconView.padding(6, 0, 6, 0)
            this.iconView.visibility = View.VISIBLE
        }  ?: run {
            iconView.visibility = View.INVISIBLE
        }
        val badge = item.jsonObject["badge"].presence
        if (badge == null)
        {
            badgeView.visibility = View.GONE
        }
        else
        {
            badgeView.visibility = View.VISIBLE
            // If the chained setters end in null, the elvis branch hides the badge again.
            badgeView.text(badge["text"]?.string).color(badge["color"]?.string)
                .typeface(FontSelector().selectFont(badge["iconFont"]?.string, activity))
                .fontSize(TaFontSize.subHeading()).fontSize(badge["fontSize"]?.string)
                ?: run { badgeView.visibility = View.GONE }
        }
    }

    // A missing string yields empty text rather than null
    private fun String?.fromHtml(): Spanned
    {
        // A missing string yields empty text rather than null.
        if (this == null)
        {
            return SpannableString("")
        }
        // Below Android N only the one-argument overload exists; newer versions use legacy mode.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
        {
            @Suppress("DEPRECATION")
            Html.fromHtml(this)
        }
        else
        {
            Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
        }
    }
}
