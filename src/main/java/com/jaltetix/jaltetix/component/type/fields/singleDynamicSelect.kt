/*
 * Shows a non-editable text input that picks one option through a SingleSelectFragment, built from
 * the JSON url, the field name and the current selection. The result comes back through Notify,
 * which stores the chosen value and shows its name.
 */
package com.jaltetix.jaltetix.component.type.fields

import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.safeLet
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.screen.ComponentDetailFragment
import com.jaltetix.jaltetix.screen.SingleSelectFragment

class singleDynamicSelect(activity: TaRichActivity): TextInputField(activity) {
    private var selectedOption = ""

    override fun initFromJson(jsonObject: TaKJsonObject) {
        super.initFromJson(jsonObject)
        editText.isFocusable = false
        editText.isCursorVisible = false
        val placeholder: String?= jsonObject.get("placeholder").string ?: jsonObject.get("value").string ?: "placeholder"
        editText.text(placeholder)
        selectedOption = jsonObject.get("value").string ?: ""
        // The url and name strings are passed on to the selector fragment that is created on each
        // tap.
        safeLet (jsonObject.get("url").string, jsonObject.get("name").string){url, formFieldId ->
            // Listeners are only attached when the field is not read-only
            jsonObject.get("readonly").bool.let{
                if(it==null){
                    setOnclickListeners(url, formFieldId)
                }else if(!it){
                    setOnclickListeners(url, formFieldId)
                }
            }

        }
    }

    override fun getValue(): String = selectedOption


    /**
     * Receives the selector's result: the value is kept only when it is non-null, but the shown
     * text is always replaced by name.
     */
    override fun Notify(name: String?, value: String?) {
        if (value != null) {
            selectedOption = value
        }
        editText.text(name)

    }

    private fun setOnclickListeners(url:String, formFieldId:String){
        // Registers this field with the parent, which must be a ComponentDetailFragment or the
        // cast throws, then shows the selector targeted at that parent with request code 3.
        view().setOnClickListener {
            val parent = activity.mainFragment
            (parent as ComponentDetailFragment).addSelectField(name, this@singleDynamicSelect)
            val manager = activity.supportFragmentManager
            val fragment = SingleSelectFragment.newInstance(url,formFieldId,selectedOption)
            fragment.setTargetFragment(parent, 3)
            fragment.show(manager, "a tag");
        }

        // The text box is not focusable, so its taps are forwarded to the outer view's listener.
        editText.setOnClickListener {
            view().callOnClick()
        }
    }
}
