/*
 * Store item row showing an image, a title and two subtitles, with a counter between minus and
 * plus buttons. initFromJson fills the text and image from JSON and wires the buttons. getValue
 * submits the counter text, so the number on screen is the value sent.
 */
package com.jaltetix.jaltetix.component.type.fields

import android.graphics.Color
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaIcon
import com.jaltetix.jaltetix.app.view.TaImageView
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.SubmitableComponentController
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.component.controller.BorderFactory

class storeItem(activity: TaRichActivity) :   SubmitableComponentController(activity, LayoutInflater.from(activity).inflate(R.layout.store_item_embedded_form_field_layout,null)) {
    /**
     * Looked up when the object is built, because both click handlers and getValue read it.
     */
    val counter = view().findViewById<TaTextView>(R.id.counter)
    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(jsonObject)
        val image=view().findViewById<TaImageView>(R.id.store_item_image)
        val title=view().findViewById<TaTextView>(R.id.title)
        val subtitle=view().findViewById<TaTextView>(R.id.subtitle)
        val subsubtitle=view().findViewById<TaTextView>(R.id.subsubtitle)
        image.imageUrl(jsonObject["image"].string)
        title.text(jsonObject["title"].string).fontSizeDP(TaFontSize.heading()).bold()
        subtitle.text(jsonObject["subtitle"].string).fontSizeDP(TaFontSize.h3())
        subsubtitle.text(jsonObject["subsubtitle"].string).fontSizeDP(TaFontSize.largeHeading()).bold()
        // Shows 0 first, then the value string from JSON.
        counter.text("0")?.text(jsonObject["value"].string)
        counter.fontSizeDP(TaFontSize.largeHeading())?.bold()
        // Both button holders get the same rounded border, white fill with a gray edge.
        view().findViewById<LinearLayout>(R.id.minus_text_view_layout).background=BorderFactory.createRoundedBorders(Color.WHITE, Color.GRAY,125f)
        val minusText=view().findViewById<TaTextView>(R.id.minus_text_view)
        minusText.text("   ").bgDrawable(TaIcon.valueOf("icon_remove").drawable().sizeDp(30).color(R.color.colorAccentBlue))
        // Minus lowers the count by one but stops at 0; an empty counter is reset to 0.
        minusText.setOnClickListener {
            val value=counter.text.toString()
            if(value.isNotEmpty()){
                val intValue =counter.text.toString().toInt()
                if(intValue>0)   counter.setText(stripLeadingZeros(intValue-1))
            }else counter.setText("0") 
        }
        view().findViewById<LinearLayout>(R.id.plus_text_view_layout).background=BorderFactory.createRoundedBorders(Color.WHITE, Color.GRAY,125f)
        val plusText=view().findViewById<TaTextView>(R.id.plus_text_view)
        plusText.text("   ").bgDrawable(TaIcon.valueOf("icon_add").drawable().sizeDp(30).color(R.color.colorAccentBlue))
        // Plus adds one to the parsed count; an empty counter is reset to 0 rather than becoming
        // 1.
        plusText.setOnClickListener {
            val value=counter.text.toString()
            if(value.length >=1){
                val intValue =counter.text.toString().toInt()
                counter.setText(stripLeadingZeros(intValue+1))
            }else counter.setText("0")
        }
    }

    override fun getValue(): String {
        return counter.text.toString()
    }
    /**
     * Turns the count into text and strips leading zeros only when it has more than one digit, so
     * 0 stays "0"; 9 + 1 gives "10", which the pattern leaves unchanged.
     */
    private fun stripLeadingZeros(value: Int): String {
        return if(value.toString().length>1)  value.toString().replaceFirst("^0*".toRegex(), "")
       else value.toString()
    }
}
