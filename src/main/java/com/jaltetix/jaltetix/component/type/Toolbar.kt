package com.jaltetix.jaltetix.component.type

import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout

import com.jalsavex.core.json.GJsonArray
import com.jaltetix.jaltetix.app.FontSelector
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaSystemButton
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.ComponentController
import com.jaltetix.jaltetix.component.TaFontSize

import java.util.LinkedList

class Toolbar(activity: TaRichActivity) : ComponentController(activity, LinearLayout(activity)) {

    override fun view(): LinearLayout {
        return super.view() as LinearLayout
    }

    override fun initFromJson(jsonObject: TaKJsonObject) {

        view().setBackgroundColor(Color.WHITE)
        view().orientation = LinearLayout.HORIZONTAL
        view().layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        view().gravity = Gravity.CENTER_VERTICAL
        // These values are pixels, not dp.
        view().setPadding(0, 15, 0, 20)

        // A missing or non-array "buttons" leaves the toolbar empty apart from its styling.
        val systemButtons = jsonObject["buttons"].array


        //adds the buttons to the toolbar
        if(systemButtons!=null) {
           val systemButtonList = LinkedList<SystemButton> ()
            for(systemButton in systemButtons){
                systemButtonList.add(SystemButton(systemButton))
            }

            // Remove items with type "FLEXIBLE_SPACE" using an Iterator
            val iterator = systemButtonList.iterator()

            while (iterator.hasNext()) {
                val systemButton = iterator.next()
                // Flexible spaces are dropped so that they take no width share. For example, 3
                // buttons and 2 spaces give weightSum 3.
                if (systemButton.type.contentEquals("FLEXIBLE_SPACE")) {
                    iterator.remove()
                }
            }

            // Get the number of system buttons
            val numSystemButtons = systemButtonList.size

            // Calculate the layout weight for each system button
            view().weightSum = numSystemButtons.toFloat()


            for(systemButton in systemButtonList) {
                // Create a layout to hold the icon
                val iconRelativeLayout = LinearLayout(context )

                iconRelativeLayout.gravity = Gravity.CENTER
                val layoutParams = LinearLayout.LayoutParams(
                    0, // Set width to 0dp to allow it to be divided equally
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.weight = 1.0f // Assign equal weight to each system button
                iconRelativeLayout.layoutParams = layoutParams

                //Sets icon padding
                iconRelativeLayout.setPadding(5, 5, 5, 5)

                // Create the icon
                val iconText = TaTextView(context )
                iconText.text(systemButton.icon)
                    .typeface(FontSelector().selectFont("halfling", activity))
                    .gravity(Gravity.CENTER)
                    .color(TaUiColor.color("#007AFF"))
                    .fontSize(TaFontSize.h3())
                    .layoutParams(LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))

                //attaches the on click listener to the system button
                attachClickController(systemButton.jsonObject,iconText)

                //adds the view to the screen
                iconRelativeLayout.addView(iconText)
                view().addView(iconRelativeLayout)

               // If the system button has optional text to be added to toolbar
                val optionalText = systemButton.text // Get the text value from the systemButton object

                 // Text replaces the icon glyph in the same TextView, and the click controller is
                 // attached again with the same JSON.
                 if (optionalText != null) {
                     iconText.text(optionalText)
                    attachClickController(systemButton.jsonObject,iconText)
                 }

                // A missing "controller" defaults to "", and such a button is drawn grey at half
                // opacity.
                if(systemButton.controller.contentEquals("")){
                    iconText.color(Color.GRAY)
                    iconText.alpha = 0.5f
                }

                // This is applied after text, colour and click handling are set.
                TaSystemButton.setSystemButton(iconText, systemButton.type,context,null)

            }

        }

    }

    /**
     * Missing string fields default to "" so the comparisons above never see null. "buttons" and
     * "buttonUrls" are read only when "text" is present.
     */
    private inner class SystemButton{
        var url:String
        var icon:String
        var type:String
        var controller:String
        var text: String?=null
        val jsonObject:TaKJsonObject
        var buttonTexts:GJsonArray<*>?=null
        var buttonUrls:GJsonArray<*>?=null

        constructor(jsonObject: TaKJsonObject){
            this.jsonObject = jsonObject
            url= jsonObject["url"].string ?: ""
            icon=jsonObject["icon"].string ?: ""
            type=jsonObject["systemButton"].string ?: ""
            controller=jsonObject["controller"].string ?: ""
            if(jsonObject["text"].string!=null) {
                text = jsonObject["text"].string
                buttonTexts=jsonObject["buttons"].array
                buttonUrls=jsonObject["buttonUrls"].array
            }
        }
    }


}
