// Stand-in for xtooltip's Tooltip (it.sephiroth.android.library.xtooltip, not served):
// a small PopupWindow showing a text next to an anchor view.
package it.sephiroth.android.library.xtooltip

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

class Tooltip private constructor(
    private val context: Context,
    private val text: CharSequence?,
    private val closePolicy: ClosePolicy,
    private val styleId: Int?
) {
    enum class Gravity { LEFT, RIGHT, TOP, BOTTOM, CENTER }

    private var popup: PopupWindow? = null
    private var onFailure: ((Tooltip) -> Unit)? = null
    private var onHidden: ((Tooltip) -> Unit)? = null

    val isShowing: Boolean get() = popup?.isShowing == true

    fun doOnFailure(func: ((Tooltip) -> Unit)?): Tooltip = apply { onFailure = func }

    fun doOnHidden(func: ((Tooltip) -> Unit)?): Tooltip = apply { onHidden = func }

    /** Shows the tooltip by the anchor; an anchor that is not in a window reports a failure instead. */
    fun show(parent: View, gravity: Gravity, fitToScreen: Boolean) {
        if (isShowing) return
        if (parent.windowToken == null || !parent.isAttachedToWindow) {
            onFailure?.invoke(this)
            return
        }
        // The popup holds only this text view and draws no arrow pointing at the anchor, unlike
        // xtooltip, whose tooltips show an arrow by default.
        val content = createTextView()
        val window = PopupWindow(content, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.isOutsideTouchable = closePolicy.outside
        // A focusable, touch-modal popup takes the touches outside it, so they close it without
        // reaching the screen below.
        window.isFocusable = closePolicy.outside && closePolicy.consume
        if (closePolicy.inside) {
            content.setOnClickListener { dismiss() }
        }
        window.setOnDismissListener {
            popup = null
            onHidden?.invoke(this)
        }

        val screenWidth = parent.resources.displayMetrics.widthPixels
        val maxWidth = if (fitToScreen) screenWidth - 2 * dp(8f) else screenWidth
        content.measure(
            View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val w = content.measuredWidth
        val h = content.measuredHeight
        window.width = w
        val location = IntArray(2)
        parent.getLocationOnScreen(location)
        val (ax, ay) = location[0] to location[1]
        val gap = dp(4f)
        var x: Int
        var y: Int
        when (gravity) {
            Gravity.BOTTOM -> { x = ax + (parent.width - w) / 2; y = ay + parent.height + gap }
            Gravity.TOP -> { x = ax + (parent.width - w) / 2; y = ay - h - gap }
            Gravity.LEFT -> { x = ax - w - gap; y = ay + (parent.height - h) / 2 }
            Gravity.RIGHT -> { x = ax + parent.width + gap; y = ay + (parent.height - h) / 2 }
            Gravity.CENTER -> { x = ax + (parent.width - w) / 2; y = ay + (parent.height - h) / 2 }
        }
        if (fitToScreen) {
            x = x.coerceIn(dp(8f), maxOf(dp(8f), screenWidth - w - dp(8f)))
            y = maxOf(0, y)
        }
        popup = window
        window.showAtLocation(parent, android.view.Gravity.NO_GRAVITY, x, y)
    }

    fun dismiss() {
        popup?.dismiss()
    }

    private fun createTextView(): TextView {
        val view = if (styleId != null) TextView(context, null, 0, styleId) else TextView(context)
        view.text = text
        // What the style leaves out gets the look of a dark rounded label with white text.
        var hasBackground = false
        var hasTextColor = false
        if (styleId != null) {
            val a = context.obtainStyledAttributes(styleId, intArrayOf(android.R.attr.background, android.R.attr.textColor))
            hasBackground = a.hasValue(0)
            hasTextColor = a.hasValue(1)
            a.recycle()
        }
        if (!hasBackground) {
            view.background = GradientDrawable().apply {
                setColor(Color.argb(230, 33, 33, 33))
                cornerRadius = dp(6f).toFloat()
            }
            view.setPadding(dp(12f), dp(8f), dp(12f), dp(8f))
        }
        if (!hasTextColor) view.setTextColor(Color.WHITE)
        return view
    }

    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).toInt()

    class Builder(private val context: Context) {
        private var text: CharSequence? = null
        private var closePolicy = ClosePolicy.TOUCH_ANYWHERE_CONSUME
        private var styleId: Int? = null

        fun text(text: CharSequence?): Builder = apply { this.text = text }

        fun closePolicy(policy: ClosePolicy): Builder = apply { closePolicy = policy }

        fun styleId(styleId: Int?): Builder = apply { this.styleId = styleId }

        fun create(): Tooltip = Tooltip(context, text, closePolicy, styleId)
    }
}
