/*
 * Draws a horizontal row of step circles, joined by lines, from the JSON "steps" array. Each step
 * becomes a 30-by-30 container with an oval fill in its backgroundColor, holding a text view that
 * can show a font character, a material icon, or both. Before every step except the first, a line
 * two high is inserted in that step's backgroundColor. The first flag tracks whether a line is
 * due, and weightSum lets the weighted lines share the width the fixed circles leave.
 */
package com.jaltetix.jaltetix.component.type

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.LinearLayout

import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.safeLet
import com.jaltetix.jaltetix.app.view.TaLayout
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.app.view.getIcon
import com.jaltetix.jaltetix.component.ComponentController

class ProgressSteps(activity: TaRichActivity) : ComponentController(activity, TaLayout(activity)) {
    override fun view(): TaLayout {
        return super.view() as TaLayout
    }

    /**
     * Orientation, layout params and vertical centering are set at construction, before any JSON
     * arrives.
     */
    init {
        view().let { v ->
            v.horizontal()
            v.layoutParams(LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            v.gravity = Gravity.CENTER_VERTICAL
        }
    }


    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(TaJsonObject(jsonObject))
        TaLog.e(javaClass, "the steps object \n " + jsonObject)
        // Stays true only while the first step is handled, so no line comes before it.
        var first = true
        jsonObject.get("steps").array?.let { steps ->
            view().weightSum = ((steps.size - 1) * 2).toFloat()
            view().margin(10, 0, 10, 0)
            for (item in steps) {
                // Connecting line between consecutive steps
                if (!first) {
                    val line = TaTextView(activity)
                    line.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 2, 2f)
                    // Each line takes the color of the step after it, so the segment leading into
                    // a step matches that step.
                    line.setBackgroundColor(TaUiColor.color(item.get("backgroundColor").string))
                    view().addView(line)
                }

                // The oval background is applied only when the step has a backgroundColor;
                // otherwise the container stays plain.
                TaLayout(activity).size(30, 30).margin(7, 7, 7, 7).let { container ->
                    item.get("backgroundColor").string?.let { bgColor ->
                        val bg = GradientDrawable()
                        bg.setColor(TaUiColor.color(bgColor))
                        bg.shape = GradientDrawable.OVAL;
                        bg.setStroke(2, TaUiColor.color(bgColor))
                        container.background = bg
                    }
                    view().addChild(container)

                    TaTextView(activity).let {
                        container.addChild(it)
                        it.gravity = Gravity.CENTER
                        // Text color comes from the step's color and the view fills the 30-by-30
                        // container.
                        it.color(TaUiColor.color(item.get("color").string)).width(30).height(30)
                        // A font character sets the text, while a material icon is set as the
                        // background and shrinks the view to 25 by 25.
                        item.get("icon").presence.let { icon ->
                            icon?.let { iconItem ->
                                iconItem.get("font").presence.let { fontDetails ->
                                    fontDetails?.let { font ->
                                        it.text(font.get("character").string)
                                    }
                                }
                                val icon = iconItem.get("material").string
                                var color = iconItem.get("color").string

                                // When the icon object has no color of its own, the step's color
                                // is used.
                                if (color == null) color = item.get("color").string
                                safeLet(icon,color){icon,color ->
                                    it.background = getIcon(activity, icon, color)
                                    it.width(25).height(25)
                                }
                            }
                        }
                    }
                }
                first = false
            }
        }
    }

}
