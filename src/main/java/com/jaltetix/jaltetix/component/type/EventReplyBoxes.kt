/*
 * Lays out a row of coloured boxes from a JSON "boxes" array, each showing a bold label above a
 * heading-sized count and carrying its own click handling. Each box gets weight 2 against a weight
 * sum of twice the box count, so the boxes share the row width equally. Once all boxes are added,
 * a pass over boxViews finds the widest measured box and applies that size, capped at maxWidth, as
 * every box's minimum width and height.
 */
package com.jaltetix.jaltetix.component.type

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import com.gani.lib.ui.Ui
import com.gani.lib.ui.style.Length
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaLayout
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.ComponentController
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.component.controller.BorderFactory
import java.util.LinkedList

class EventReplyBoxes(context: TaRichActivity) :
    ComponentController(context, TaLayout(context)) {

    /**
     * Integer division runs first, so a 1080 px window gives 1080 / 45 = 24, then 24 * 10 = 240
     * px.
     */
    private val maxWidth  = Length.windowWidthPx() / 45 * 10
    private val boxViews = LinkedList<View>()
    /**
     * Starts at 10 px and only grows; like boxViews it is a field, so it keeps its value if
     * initFromJson runs again.
     */
    private var minWidth = 10
    override fun initFromJson(jsonObject : TaKJsonObject) {
        super.initFromJson(TaJsonObject(jsonObject))

        // Without a "boxes" array, none of the gravity, border or weight setup below is applied.
        val boxesArray = jsonObject.get("boxes").array ?: return
        view().gravity(Gravity.CENTER)
        view().background = BorderFactory.createBorders(Color.WHITE, Color.BLACK,0,2,0,2)
        // Three boxes give a sum of 6, and each box takes 2 of it, so one third of the row.
        view().setWeightSum((boxesArray.size * 2).toFloat())
        // Zero width lets the weight alone decide each box's share of the row.
        val layoutParam = LinearLayout.LayoutParams(0,MATCH_PARENT)
        val textLayoutParam = LinearLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT)

        boxesArray.forEach { model ->

            TaLayout(activity).padding(0,8,0,8).margin(0,8,0,8)
                .gravity(Gravity.CENTER).setLayoutParams((layoutParam))
                .vertical().let { boxLayout ->
                    boxLayout.setBackgroundColor(model.get("color").string.let {
                        // The box colour comes from the model's "color" string.
                        TaUiColor.color(it)
                    })
                    view().addChild(boxLayout)
                    view().setWeightOf(boxLayout,2)
                    boxViews.add(boxLayout)
                    attachClickController(model,boxLayout)
                    boxLayout.addChild(
                        TaTextView(activity)
                            .layoutParams(textLayoutParam)
                            .gravity(Gravity.CENTER)
                            .text(model.get("text").string)
                            .bold()
                    )
                    boxLayout.addChild(
                        TaTextView(activity)
                            .layoutParams(textLayoutParam)
                            .gravity(Gravity.CENTER)
                            .text(model.get("count").string)
                            .fontSize(TaFontSize.heading())
                    )
                }
        }

        // Make every box a square of the widest measured box, capped at maxWidth
        Ui.run{
            // measuredWidth is zero until a layout pass has measured a view, and in that case
            // minWidth keeps its earlier value.
            for (item  in boxViews){
                if(item.measuredWidth > minWidth){
                    minWidth = item.measuredWidth
                }
            }
            // With maxWidth at 240, a widest box of 300 px gives every box a 240 px minimum, while
            // 180 px gives 180 px.
            if(minWidth > maxWidth){
                for (item  in boxViews){
                    item.minimumHeight = maxWidth
                    item.minimumWidth = maxWidth
                }
            }else{
                for (item  in boxViews){
                    item.minimumHeight = minWidth
                    item.minimumWidth = minWidth
                }
            }
        }

    }

    override fun view(): TaLayout {
        return super.view() as TaLayout
    }

}
