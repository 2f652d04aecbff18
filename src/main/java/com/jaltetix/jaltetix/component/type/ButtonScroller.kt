/*
 * Builds a horizontally scrolling row of buttons from the JSON "buttons" array. For each entry it
 * inflates a button layout and sets the label text and color. It can also add an oval background,
 * an icon shown either as a remote image or as a material font glyph, and a badge glyph. Each
 * finished button is appended to the row's LinearLayout and gets its click controller. The root of
 * the inflated layout is cast to HorizontalScrollView, so that layout's root must be of that type.
 */
package com.jaltetix.jaltetix.component.type

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.ComponentController
import com.jaltetix.jaltetix.component.TaFontSize

class ButtonScroller(activity: TaRichActivity) : ComponentController(activity,
    LayoutInflater.from(activity).inflate(R.layout.button_scroller_layout, null)
) {

    override fun view(): HorizontalScrollView {
        // The cast throws ClassCastException if the root of button_scroller_layout is ever changed
        // to another view type.
        return super.view() as HorizontalScrollView
    }

    override fun initFromJson(jsonObject: TaKJsonObject) {
        // Base initialization runs first on the wrapped object, before any button is added.
        super.initFromJson(TaJsonObject(jsonObject))
        val buttonsArray = jsonObject.get("buttons").getArray()
        // When getArray yields null the row stays empty and no click controllers are attached.
        if (buttonsArray != null) {
            for (button in buttonsArray) {
                TaLog.e(javaClass, "the button $button")
                val buttonView =
                    LayoutInflater.from(getActivity()).inflate(R.layout.button_scroller_button_layout, null)
                val buttonLayout = buttonView.findViewById<TaTextView>(R.id.button)
                val label = buttonView.findViewById<TaTextView>(R.id.label)
                // Label color falls back to "black" when the button has no "color".
                label.text(button["text"].getString()).color(TaUiColor.color(button["color"].getString() ?: "black"))

                val baseBackgroundColor = button["backgroundColor"].getString()
                if (baseBackgroundColor != null) {
                    val bgShape = GradientDrawable()
                    bgShape.setColor(TaUiColor.color(baseBackgroundColor))
                    // Fill and 2-pixel stroke use the same color, so the stroke does not show as a
                    // separate border.
                    bgShape.shape = GradientDrawable.OVAL
                    bgShape.setStroke(2, TaUiColor.color(baseBackgroundColor))
                    buttonLayout.background = bgShape
                }

                button["icon"].getPresence()?.let { icon ->
                    val imageLayout = buttonView.findViewById<RelativeLayout>(R.id.image_layout)
                    // An "image" takes priority: the text glyph view is hidden and the image
                    // container shown.
                    if (icon["image"].getString() != null) {
                        buttonLayout.visibility = View.GONE
                        imageLayout.visibility = View.VISIBLE
                        if (buttonView.findViewById<TaImageView>(R.id.image)
                                .buttonScrollerImageUrl(activity, icon["image"].getString()!!) != null
                        )
                            // A non-null result from buttonScrollerImageUrl skips the glyph
                            // fallback; return@let leaves only the icon block, so the badge and
                            // click setup still run.
                            return@let
                    }

                    // Fall back to the material icon font when no image could be shown
                    imageLayout.visibility = View.GONE
                    buttonLayout.visibility = View.VISIBLE

                    // Unlike the label, this glyph color has no "black" default and is passed the
                    // raw, possibly null, "color".
                    buttonLayout.text(icon["material"].getString())
                        .typeface(Typeface.createFromAsset(activity.assets, "fonts/MaterialIcons-Regular.ttf"))
                        .color(TaUiColor.color(button["color"].getString()))
                        .padding(10, 10, 10, 10)
                        .fontSize(TaFontSize.taIcon())
                }

                // The badge is drawn as its own material glyph in the separate icon view, with
                // tighter 2-pixel padding.
                button["badge"].getPresence()?.let { badge ->
                    val icon = buttonView.findViewById<TaTextView>(R.id.icon)
                    icon.text(badge["material"].getString())
                        .typeface(Typeface.createFromAsset(activity.assets, "fonts/MaterialIcons-Regular.ttf"))
                        .color(TaUiColor.color(badge["color"].getString()))
                        .padding(2, 2, 2, 2)
                        .fontSize(TaFontSize.taIcon())
                }

                // Buttons are appended in array order.
                view.findViewById<LinearLayout>(R.id.button_layout).addView(buttonView)

                // The click controller receives the whole button JSON, so the button's own action
                // settings drive the click.
                attachClickController(button, buttonView)
            }
        }
    }
}
