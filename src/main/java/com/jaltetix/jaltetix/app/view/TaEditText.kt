/*
 * A TextInputEditText with chainable setters, each returning this so configuration can be written
 * as one expression. Nullable arguments act as "leave unchanged": a null skips the underlying
 * call. setRoundedBorder applies a complete look in one call, covering the background, margins,
 * padding and a focus listener that recolours the border.
 */
package com.jaltetix.jaltetix.app.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.gani.lib.ui.style.Length
import com.google.android.material.textfield.TextInputEditText
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.safeLet
import com.jaltetix.jaltetix.component.controller.BorderFactory

class TaEditText : TextInputEditText {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun text(args: String?): TaEditText {
        args?.let {
            setText(it)
        }
        return this
    }

    fun hint(args: String?): TaEditText {
        args?.let {
            setHint(it)
        }
        return this
    }

    fun error(args: String?): TaEditText {
        args?.let {
            setError(it)
        }
        return this
    }

    /**
     * The error and its icon are set together through safeLet, which receives both values.
     */
    fun errorDrawable(message: String?, icon: Drawable?): TaEditText {
        safeLet(message, icon){
            m, i -> setError(m, i)
        }
        return this
    }

    fun minLines(args: Int?): TaEditText {
        args?.let {
            setMinLines(it)
        }
        return this
    }

    fun textColor(color: Int?): TaEditText {
        color?.let {
            setTextColor(it)
        }
        return this
    }

    fun bgDrawable(args: Drawable?): TaEditText {
        args?.let {
            background = it
        }
        return this
    }

    /**
     * The two flags are combined with a bitwise or, for example a text class plus a multi-line
     * flag.
     */
    fun inputType(type: Int, aType: Int): TaEditText {
        super.setInputType(type or aType)
        return this
    }



    /**
     * The single-argument TextView setter treats the size as scaled sp units.
     */
    fun textSize(textSize: Float): TaEditText {
        super.setTextSize(textSize)
        return this
    }

    fun hintTextColor(color: Int?): TaEditText {
        color?.let {
            setHintTextColor(it)
        }
        return this
    }

    /**
     * The colour string is converted through TaUiColor before it is applied.
     */
    fun bgColor(color: String?): TaEditText {
        color?.let {
            setBackgroundColor(TaUiColor.color(it))
        }
        return this
    }

    fun bgDrawable(background: LayerDrawable): TaEditText {
        super.setBackground(background)
        return this
    }

    /**
     * Values are raw pixels, with no dp conversion here.
     */
    fun padding(left: Int, top: Int, right: Int, bottom: Int): TaEditText {
        super.setPadding(left, top, right, bottom)
        return this
    }

    fun layoutParams(params: ViewGroup.LayoutParams): TaEditText {
        super.setLayoutParams(params)
        return this
    }

    fun gravity(args: Int?): TaEditText {
        args?.let {
            super.setGravity(it)
        }
        return this
    }

    fun minimumHeight(args: Int?): TaEditText {
        args?.let {
            setMinimumHeight(it)
        }
        return this
    }

    /**
     * Only the width is converted from dp to px. minimumWidth and minimumHeight pass raw pixels.
     */
    fun width(args: Int?): TaEditText {
        args?.let {
            setWidth(Length.dpToPx(it))
        }
        return this
    }

    fun minimumWidth(args: Int?): TaEditText {
        args?.let {
            setMinimumWidth(it)
        }
        return this
    }

    fun setRoundedBorder(): TaEditText {
        // The background is cleared first and then replaced by a white rounded border with a grey
        // stroke.
        setBackgroundColor(Color.TRANSPARENT)
        background = BorderFactory.createRoundedBorders(
            Color.WHITE, Color.GRAY, null
        )  as Drawable
        //layout with margin
        val relativeLayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        // The margins are 14 raw pixels on each side and replace any layout params set earlier.
        relativeLayoutParams.setMargins(14, 14, 14, 14)
        layoutParams = relativeLayoutParams
        //padding
        padding(10, 50, 10, 50)
        //add a focus change listener for border color
        setOnFocusChangeListener { view: View?, hasFocus: Boolean ->
            if (hasFocus) {
                // While focused, the border stroke uses the accent colour. Setting this listener
                // replaces any focus listener set before.
                background = BorderFactory.createRoundedBorders(
                    Color.WHITE,
                    TaUiColor.color(R.color.colorAccent), null
                ) as Drawable
            } else {
                // When focus is lost, the grey stroke used at setup is restored.
                background = BorderFactory.createRoundedBorders(Color.WHITE,
                    Color.GRAY, null
                ) as Drawable
            }
        }

        return this
    }
}
