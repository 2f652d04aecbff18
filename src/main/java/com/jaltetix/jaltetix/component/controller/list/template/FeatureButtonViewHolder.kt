/*
 * Binds a feature button row with a leading visual, a title, a subtitle, a new flag and an
 * optional row of tappable chips. The leading visual can be a material icon, a font-drawn name, an
 * image or an initials badge. bind first hides all three leading views, then applies the icon,
 * image and initials keys in that order, and each later key that is present hides the others.
 * Chips are rebuilt from the chipGroup array on every bind through applyChipAttributes, which also
 * wires their taps to Action.
 */
package com.jaltetix.jaltetix.component.controller.list.template

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gani.lib.ui.Ui
import com.google.android.material.chip.ChipGroup
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.app.view.getIcon
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.component.parseColor
import com.jaltetix.jaltetix.component.setTypeface
import com.jaltetix.jaltetix.component.controller.BorderFactory
import com.jaltetix.jaltetix.models.SectionItem

class FeatureButtonViewHolder(override val view: View) : RecyclerView.ViewHolder(view),
    ItemViewBinding {
    override val title = view.findViewById<TextView>(R.id.title)
    override val subtitle1 = view.findViewById<TextView>(R.id.subtitle)
    override val subtitle2 = null
    override val chipGroup = null
    override val newIndicator = view.findViewById<ImageView>(R.id.new_flag_view)
    override val selectionIndicator = null
    val iconView: TaImageView = view.findViewById(R.id.icon)
    val initialsView: TaTextView = view.findViewById(R.id.initials_view)
    val secondaryIconView: TaTextView = view.findViewById(R.id.secondary_icon_view)
    val activity = view.context as TaRichActivity
    /**
     * Looked up as nullable, so each use below goes through a safe call and a layout without a
     * chip group just skips the chips.
     */
    val chipG = view.findViewById<ChipGroup?>(R.id.chip_group)

    override fun setSelected(value: Boolean) {
        super.setSelected(value)
    }

    override fun bind(item: SectionItem) {
        super.bind(item)
        // Everything is reset before any key is read, including the initials background, so a
        // recycled row drops an earlier item's leading view.
        initialsView.visibility = View.GONE
        initialsView.background = null
        secondaryIconView.visibility = View.GONE
        iconView.visibility = View.GONE
        val tileObject = item.jsonObject["icon"].presence;
        if (tileObject != null) {
            initialsView.visibility = View.GONE
            secondaryIconView.visibility = View.GONE
            iconView.visibility = View.VISIBLE
            // The material icon is set as the icon view's background, colored by icon.color or
            // black when that key is missing.
            if (tileObject["material"].string != null)
                iconView.background = getIcon(
                    activity,
                    tileObject["material"].string!!,
                    TaUiColor.color(tileObject["color"].string ?: "black"),
                )

            // A font entry swaps the icon view for the initials view, drawing icon.name in that
            // font. A secondaryName adds a second view in the same font with its own
            // secondaryColor.
            if (tileObject["font"].string != null) {
                initialsView.text(tileObject["name"].string)
                initialsView.setTypeface(activity, tileObject["font"].string)
                initialsView.color(TaUiColor.color(tileObject["color"].string))
                initialsView.visibility = View.VISIBLE
                secondaryIconView.visibility =
                    if (tileObject["secondaryName"].string != null) View.VISIBLE else View.GONE
                iconView.visibility = View.GONE
                val secondaryName = tileObject["secondaryName"].string
                if (secondaryName != null) {
                    secondaryIconView.text(secondaryName).setTypeface(activity, tileObject["font"].string)
                    secondaryIconView.color(
                        TaUiColor.color(tileObject["secondaryColor"].string))
                }
            }


        }

        val tileIcon = item.jsonObject["image"].string;
        // An image URL overrides the icon object with a small circular image. Example: an item
        // that has both icon and image ends with only the image visible.
        if (tileIcon != null) {
            iconView.smallCircularIconImageUrl(activity, tileIcon)
            initialsView.visibility = View.GONE
            secondaryIconView.visibility = View.GONE
            iconView.visibility = View.VISIBLE
        }

        val initials = item.jsonObject["initials"].presence
        // Initials are applied last, so they override both icon and image with a 22 by 22 centered
        // bold badge. The badge is rounded at radius 50 when backgroundColor is given.
        if (initials != null) {
            initialsView.text(initials["text"].string)
                .color(initials["color"].string)
                .bold()
                .fontSize(TaFontSize.content())
                .size(22, 22)
                .setGravity(Gravity.CENTER)
            val bgColor = initials["backgroundColor"].string
            if(bgColor != null){
                initialsView.background = BorderFactory.createRoundedBorders(
                    TaUiColor.color(bgColor),
                    TaUiColor.color(bgColor),
                    50f
                )
            }
            initialsView.visibility = View.VISIBLE
            secondaryIconView.visibility = View.GONE
            iconView.visibility = View.GONE
        }

        if (item.jsonObject["newFlag"].boolValue) {
            newIndicator.background = Ui.drawable(R.drawable.ic_new_circle);
            newIndicator.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the flag's space in the layout.
            newIndicator.visibility = View.INVISIBLE
        }
        view.elevation = 12f

        val array = item.jsonObject["chipGroup"].array
        if (array != null) {
            // Set the visibility of the ChipGroup to VISIBLE
            chipG?.visibility = View.VISIBLE

            // Clear existing chips (if needed)
            chipG?.removeAllViews()

            // Each array entry becomes a plain LinearLayout holding an icon text and a label text,
            // not a Material Chip.
            array.forEach {
                val tag = LinearLayout(view.context) // Create a new chip layout for each item
                applyChipAttributes(tag, it) // Set attributes like text, icon, etc.
                chipG?.addView(tag) // Add the chip to the ChipGroup
            }
        } else {
            // Set the visibility of the ChipGroup to GONE
            chipG?.visibility = View.GONE
        }
    }


    /**
     * Puts an icon text view and a label, both at text size 10, inside a chip padded 12 pixels on
     * each side. The background is read only inside the icon block, so a chip without an icon
     * object gets no background even when backgroundColor is set.
     */
    private fun applyChipAttributes(chip: LinearLayout, jsonObject: TaKJsonObject) {
        val chipIcon = TaTextView(activity).textSize(10f)
        val chipLabel = TaTextView(activity).text(jsonObject["text"].string).textSize(10f)
        chip.addView(chipIcon)
        chip.addView(chipLabel)
        chip.setPadding(12, 12, 12, 12)
        jsonObject["color"].string?.let {
            chipLabel.setTextColor(Color().parseColor(it))
        }

        jsonObject["icon"].presence?.let {
            it["font"].string?.let { font ->
                chipIcon.setTypeface(activity,font)
                chipIcon.text(it["name"].string)
                chipIcon.color(TaUiColor.color(it["color"].string))
            }
            jsonObject["backgroundColor"].string?.let { bgColor ->
                chip.background =  BorderFactory.createThinRoundedBorders(
                    TaUiColor.color(bgColor),
                    TaUiColor.color(bgColor),
                    20f
                );}
        }


        // Both click sources call setOnClickListener, which replaces any earlier listener, so
        // onClick.controller wins over a top-level controller. Example:
        // {"controller":"a","onClick":{"controller":"b"}} runs b with the onClick object.
        jsonObject["controller"].string?.let { controller ->
            chip.setOnClickListener{
                // Action.create may yield null, and then the tap does nothing.
                val action = Action.create(controller , null);
                action?.execute(
                    chip.context as TaRichActivity, TaJsonObject(jsonObject));
            };
        }
        jsonObject["onClick"]["controller"].string?.let { controller ->
            chip.setOnClickListener{
                val action = Action.create(controller , null);
                action?.execute(
                    chip.context as? TaRichActivity, TaJsonObject(jsonObject["onClick"]));
            };
        }
        jsonObject["onLongPress"]["controller"].string?.let { controller ->
            chip.setOnLongClickListener {
                val action = Action.create(controller , null);
                action?.execute(
                    chip.context as? TaRichActivity, TaJsonObject(jsonObject["onLongPress"]));

                // Returning true marks the long press as handled, so it does not also fire the
                // click listener.
                true
            }
        }
    }
}
