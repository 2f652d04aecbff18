package com.jalsavex.core.ui.view

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView configured by chaining, e.g. GTextView(context).specs(*Spec.cellTitle).maxLines(1).
 */
class GTextView(context: Context) : AppCompatTextView(context) {

    /**
     * Applies the specs in order, so a later spec overrides an earlier one.
     */
    fun specs(vararg specs: Spec): GTextView {
        specs.forEach { it.apply(this) }
        return this
    }

    fun maxLines(lines: Int): GTextView {
        setMaxLines(lines)
        return this
    }

    fun ellipsize(where: TextUtils.TruncateAt): GTextView {
        setEllipsize(where)
        return this
    }

    fun text(text: CharSequence?): GTextView {
        setText(text)
        return this
    }

    /**
     * One piece of text styling. The companion holds the ready-made sets used by the list cell
     * templates; spread them into specs().
     */
    fun interface Spec {
        fun apply(view: GTextView)

        companion object {
            private val bold = Spec { it.setTypeface(it.typeface, Typeface.BOLD) }

            private fun size(sp: Float) = Spec { it.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp) }

            private fun color(argb: Int) = Spec { it.setTextColor(argb) }

            /** 16sp bold, near-black. */
            val cellTitle: Array<Spec> = arrayOf(size(16f), bold, color(0xDE000000.toInt()))

            /** 14sp, grey. */
            val cellSubtitle: Array<Spec> = arrayOf(size(14f), color(0x8A000000.toInt()))
        }
    }
}
