/*
 * Binds a pass-style card row whose colored rounded content area, optional thumbnail, title, two
 * optional subtitles and left-rounded tag strip are all driven by keys in the item's JSON. The
 * constructor saves the layout's default backgrounds and layout params so that bind can restore
 * them, because a recycled row keeps whatever an earlier item set. Each bind works through the
 * JSON in a fixed order, and a later step can override what an earlier one set.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.component.controller.BorderFactory
import com.jaltetix.jaltetix.models.SectionItem

class DigitalPassViewHolder(override val view: View) : RecyclerView.ViewHolder(view),
    ItemViewBinding {
    override val title = view.findViewById<TaTextView>(R.id.label_title)
    override val subtitle1 = view.findViewById<TaTextView>(R.id.subtitle)
    override val subtitle2 = view.findViewById<TaTextView>(R.id.subsubtitle)
    override val chipGroup = null
    override val newIndicator = null
    override val selectionIndicator = null
    val contentLayout = view.findViewById<RelativeLayout>(R.id.content_layout)
    val thumbnailImage = view.findViewById<TaImageView>(R.id.thumbnail_image)
    val tagView = view.findViewById<View>(R.id.tag_view)
    /**
     * Captured once at construction, before any bind changes them, so an item without its own
     * colors falls back to the layout's look.
     */
    private val defaultContentBackground = contentLayout.background
    private val defaultTagBackground = tagView.background
    /**
     * These are copies rather than the live params, and bind hands out fresh copies, so margins
     * set later on the views never change these saved defaults.
     */
    private val defaultThumbnailParams = RelativeLayout.LayoutParams(thumbnailImage.layoutParams as RelativeLayout.LayoutParams)
    private val defaultTitleParams = RelativeLayout.LayoutParams(title.layoutParams as RelativeLayout.LayoutParams)
    private val defaultSubtitle2Params = RelativeLayout.LayoutParams(subtitle2.layoutParams as RelativeLayout.LayoutParams)
    /**
     * The cast requires the row to be inflated with a TaRichActivity context; any other context
     * throws ClassCastException at construction.
     */
    val activity = view.context as TaRichActivity

    override fun setSelected(value: Boolean) {
        super.setSelected(value)
    }

    override fun bind(item: SectionItem) {
        super.bind(item)
        // A backgroundColor is used as both fill and outline at corner radius 25; without it, the
        // saved default background comes back.
        val backgroundColor = item.jsonObject["backgroundColor"].string
        if (backgroundColor != null)
            contentLayout.background = BorderFactory.createRoundedBorders(
                TaUiColor.color(backgroundColor),
                TaUiColor.color(backgroundColor),
                25f
            )
        else
            contentLayout.background = defaultContentBackground
        val image = item.jsonObject["image"].string
        if (image != null) {
            thumbnailImage.visible(true)
            // An image row gets back the size and margins that an earlier row without one changed.
            thumbnailImage.layoutParams = RelativeLayout.LayoutParams(defaultThumbnailParams)
            title.layoutParams = RelativeLayout.LayoutParams(defaultTitleParams)
            subtitle2.layoutParams = RelativeLayout.LayoutParams(defaultSubtitle2Params)
        }
        // Runs when there is no image or tileImageUrl yields null. The thumbnail is not hidden but
        // shrunk to 1 by 1, and the title and subsubtitle get 12 of top and bottom margin instead.
        if (image == null || thumbnailImage.tileImageUrl(
                activity,
                image
            ) == null
        ) {
            title.margin(0, 12, 0, 0);
            subtitle2.margin(0, 0, 0, 12);
            thumbnailImage.size(1, 1);
        }
        // The title and the string-form subsubtitle both take the item-wide color key, and all
        // three text lines use 4 of left padding.
        title.text(item.jsonObject["title"].string)
            .fontSize(TaFontSize.largeHeading())
            .padding(4, 0, 0, 0)
            .color(TaUiColor.color(item.jsonObject["color"].string))

        val subtitle1Text = item.jsonObject["subtitle"].string
        // Height is 25 when there is subtitle text and 0 otherwise. It is also set to 0 when the
        // styling chain yields null, so the row collapses instead of keeping an empty line.
        if (subtitle1Text != null) {
            subtitle1.height(25)
            if (subtitle1.text(subtitle1Text)
                    .fontSize(TaFontSize.subHeading())
                    .color(TaUiColor.color(item.jsonObject["color"].string))
                    .padding(4, 0, 0, 0) == null
            ) {
                subtitle1.height(0)
            }
        } else {
            subtitle1.height(0)
        }

        // Hidden first on each bind, so a recycled row that showed a subsubtitle hides it when
        // this item has neither form.
        subtitle2.visibility = View.GONE
        val subTitle2Object = item.jsonObject["subsubtitle"].presence

        // In the object form, text, color and backgroundColor all come from the nested object, and
        // color is passed as a raw string rather than through TaUiColor.
        if (subTitle2Object != null) {
            subtitle2.visibility = View.VISIBLE
            subtitle2.height(25)
            if(subtitle2.text(subTitle2Object["text"].string)
                    .color(subTitle2Object["color"].string)
                    .bgColor(subTitle2Object["backgroundColor"].string)
                    .fontSize(TaFontSize.content())
                    .padding(4, 4, 4, 3) == null) {
                subtitle2.height(0)
            }
        } else {
            subtitle2.height(0)
        }


        // This string form runs after the object form above, so when subsubtitle is a string its
        // height and visibility settings are the final ones.
        val subtitle2Text = item.jsonObject["subsubtitle"].string?.takeIf { subTitle2Object?.get("text")?.string == null }
        // Example: for subsubtitle "Gold" the nested text lookup is null, so takeIf keeps "Gold"
        // and the line shows in the item's color. Object-form text makes the string form skip.
        if (subtitle2Text != null){
            subtitle2.visibility = View.VISIBLE
            if(subtitle2.height(25)
                    .color(TaUiColor.color(item.jsonObject["color"].string))
                    .text(subtitle2Text)
                    .fontSize(TaFontSize.content())
                    .padding(4, 4, 4, 3) == null){
                subtitle2.height(0)
            }
        }else if (subTitle2Object == null){
            subtitle2.height(0)
        }



        // The strip's color comes from tag.backgroundColor first, then the item's backgroundColor,
        // then the saved default. Example: {"backgroundColor":"#00AA00","tag":{}} leaves
        // tagAdjusted false, so the strip matches the card in #00AA00.
        val tag = item.jsonObject["tag"].presence;
        var tagAdjusted = false;
        if (tag != null) {
            val tagColor = tag["backgroundColor"].string
            if (tagColor != null) {
                tagView.background =
                    BorderFactory.createLeftRoundedBorders(
                        TaUiColor.color(tagColor),
                        TaUiColor.color(tagColor),
                        25f
                    )
                tagAdjusted = true;
            }
        }
        if (!tagAdjusted) {
            val backgroundColor = item.jsonObject["backgroundColor"].string
            if (backgroundColor != null) {

                tagView.background =
                    BorderFactory.createLeftRoundedBorders(
                        TaUiColor.color(backgroundColor),
                        TaUiColor.color(backgroundColor),
                        25f
                    )
            } else {
                tagView.background = defaultTagBackground
            }
        }

    }
}
