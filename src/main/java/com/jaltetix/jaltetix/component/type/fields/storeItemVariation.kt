/*
 * Row for one variation of a store item, with a label, a quantity input and a remove button.
 * initFromJson reads the label, the outdated flag, the current value and the quantity settings,
 * and puts the prefilled entries into result. The row submits through getValueMap, which adds the
 * current quantity and, after removal, a destroy flag; getValue returns null.
 */
package com.jaltetix.jaltetix.component.type.fields

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupMenu
import android.widget.RelativeLayout
import com.google.android.material.textfield.TextInputLayout
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaEditText
import com.jaltetix.jaltetix.app.view.TaIcon
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.SubmitableComponentController

class storeItemVariation(activity: TaRichActivity) :
SubmitableComponentController(activity,
    LayoutInflater.from(activity).inflate(R.layout.store_item_variation_layout,
    null)
) {
    val quantTextInput=view.findViewById<TaEditText>(R.id.quantity_text_input)
    /**
     * Set by the Remove menu item; once it is true, getValueMap adds a _destroy entry.
     */
    private var destroy=false
    /**
     * One map kept for the object's life. getValueMap writes into it and returns it, so entries
     * from earlier calls remain.
     */
    private var result = HashMap<String,String>()
    override fun view(): RelativeLayout {
        return super.view() as RelativeLayout
    }
    override fun initFromJson(jsonObject: TaKJsonObject) {
        val variationName=view.findViewById<TaTextView>(R.id.variation_name_text_view)
        jsonObject["label"].string?.let{
            variationName.text(it)
        }
        // A true flag makes the quantity input unfocusable, false bolds the name, and a missing
        // flag does neither.
        jsonObject["outdated"].bool?.let { outDated ->
            if (outDated) quantTextInput.isFocusable=false
            else{
                variationName.bold()
            }
        }
        // A prefilled quantity goes under the plain key quantity, while the id is keyed by the
        // field name plus [id].
        jsonObject["value"].presence?.let {
            it["quantity"].int?.let { quantity ->
                quantTextInput.text(quantity.toString())
                result.put("quantity",quantity.toString())
            }
            it["id"].string?.let { id ->
                result[jsonObject["name"].string+"[id]"]=id
            }
        }
        jsonObject["quantity"].presence?.let { quantity ->
                quantTextInput.hint(quantity["placeholder"].string)
            view.findViewById<TextInputLayout>(R.id.text_input_layout).hint=quantity["label"].string
            // On focus the hint switches to the placeholder and the keyboard opens; on leaving,
            // the hint shows the label and the keyboard hides.
            quantTextInput.setOnFocusChangeListener { v, hasFocus ->
                if(hasFocus){
                    quantTextInput.hint(quantity["placeholder"].string)
                    activity.showKeyboard()
                    view.findViewById<TextInputLayout>(R.id.text_input_layout).hint=quantity["label"].string
                }else{
                    quantTextInput.hint(quantity["label"].string)
                    activity.hideKeyboard()
                }
            }
        }
        val removeButton=view.findViewById<TaTextView>(R.id.remove_button)
        removeButton.text("       ").margin(5,0,5,0).setBackgroundDrawable(TaIcon.valueOf("icon_cancel").drawable().sizeDp(12).color(Color.RED))
        removeButton.setOnClickListener {
            val popupMenu= PopupMenu(activity,it)
            popupMenu.menu.add("Remove")
            // Removal marks the row and hides its view rather than detaching it; returning false
            // leaves the menu event unconsumed.
            popupMenu.setOnMenuItemClickListener {
                destroy=true
                view.visibility=View.GONE
                false
            }
            popupMenu.show()
        }
    }

    /**
     * Each call stores the current input text under name plus [quantity]; with name items[0] and
     * text 3 this gives items[0][quantity] = 3.
     */
    override fun getValueMap(): HashMap<String, String> {
        quantTextInput.text?.let {  quantity ->
            result.put(name+"[quantity]","$quantity")
        }
        if(destroy) result[name+"[_destroy]"] = destroy.toString()
        for((key,value) in result){
            TaLog.e(javaClass,"the key : $key value : $value")
        }
        return result
    }

    override fun getValue(): String? {
        return null
    }
}
