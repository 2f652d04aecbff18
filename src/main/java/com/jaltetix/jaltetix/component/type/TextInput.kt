/*
 * Builds a chat-style input bar from a JSON description: left-side buttons, a multi-line text area
 * with a character counter, and a submit button. The text is copied into the activity through
 * setTextInput on every change, and it is restored from getTextInput when the bar is built, so
 * typed text survives a rebuild. The left buttons are hidden while the text area holds any text.
 * Each submit handler reads the current text, clears the area and runs an Action named by a
 * "controller" string. If both "onSubmit" and "submitAction" are present, the later "submitAction"
 * listener replaces the first one.
 */
package com.jaltetix.jaltetix.component.type

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.FontSelector
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.getIcon
import com.jaltetix.jaltetix.app.view.TaIcon
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.component.ComponentController

/**
 * The layout is inflated with a null parent, so the layout params of its root are not applied at
 * inflation time.
 */
class TextInput(activity: TaRichActivity) : ComponentController(activity, LayoutInflater.from(activity).inflate(R.layout.text_input_layout, null)) {

    /**
     * The cast only works while the root of text_input_layout is a RelativeLayout.
     */
    override fun view(): RelativeLayout {
        return super.view() as RelativeLayout
    }

    override fun initFromJson(jsonObject: TaKJsonObject) {

        //add buttons to left
        val leftButtonsLayout = view.findViewById<LinearLayout>(R.id.left_buttons_layout)
        // Looked up before the left buttons are built, because every left-button click handler
        // also triggers this button through callOnClick.
        val submitButton = view.findViewById<LinearLayout>(R.id.submit_button)
        val leftButtonsJsonArray = jsonObject["leftButtons"].array
        if (leftButtonsJsonArray != null) {
            for (leftButton in leftButtonsJsonArray) {
                val chatButtonLayout = activity.layoutInflater.inflate(R.layout.chat_left_button, null)
                val icon = chatButtonLayout.findViewById<TaTextView>(R.id.chat_left_button_button)

                // With zero padding and a fixed 30x30 size, the icon set as the background fills
                // the whole square.
                icon.padding(0, 0, 0, 0)
                    .gravity(Gravity.CENTER)
                    .size(30, 30)
                    .bold().color(Color.WHITE)
                // Only the "icon.material" name is read; without it the button is still added and
                // clickable but has no icon.
                val name = leftButton["icon"].presence?.get("material")?.string
                if (name != null) {
                    icon.setBackground(getIcon(activity, name, "#007AFF"))
                }

                val hintProperty = leftButton["tooltip"].presence
                if (hintProperty != null) {
                    // The tooltip is attached to the whole inflated button layout, not just the
                    // icon.
                    attachHint(TaJsonObject(hintProperty), chatButtonLayout)
                }
                leftButtonsLayout.addView(chatButtonLayout)
                // The click listener goes on the icon view, not on its surrounding layout.
                attachChatClickController(leftButton, icon, submitButton)

            }

        }else {
            // Fallback when there is no "leftButtons" array: a single text button, which is added
            // only when "leftButtonAction" exists, so text without an action shows nothing.
            val chatAddButtonLayout = activity.layoutInflater.inflate(R.layout.chat_left_button, null)
            val icon = chatAddButtonLayout.findViewById<TaTextView>(R.id.chat_left_button_button)
            icon.padding(0, 12, 10, 10).gravity(Gravity.BOTTOM).fontSize(18f)
                .text(jsonObject["leftButtonText"].string).typeface(FontSelector().selectFont("halfling", activity)).color("#007AFF")
            val leftButtonAction = jsonObject["leftButtonAction"].presence
            if (leftButtonAction != null) {
                // The action object is passed in the left-button position, so the handler looks
                // for "leftButtonAction.onClick.controller".
                attachChatClickController(leftButtonAction, chatAddButtonLayout, submitButton)
                leftButtonsLayout.addView(chatAddButtonLayout)
            }
        }

        //configure text area
        val inputArea = view.findViewById<EditText>(R.id.input_area)
        val characterCounter = view.findViewById<TaTextView>(R.id.character_counter)
        inputArea.setSingleLine(false)
        // The area grows to four lines and then scrolls.
        inputArea.setMaxLines(4)
        inputArea.setBackgroundColor(TaUiColor.color("white"))
        inputArea.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, startIndex: Int, offSet: Int, isTyping: Int) {}
            override fun onTextChanged(charSequence: CharSequence, startIndex: Int, offSet: Int, isTyping: Int) {

                // Any content, even whitespace, hides the left buttons, and emptying the field
                // brings them back.
                if(charSequence.isNotEmpty()){
                    leftButtonsLayout.visibility = View.GONE
                }else{
                    leftButtonsLayout.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(editable: Editable) {
                // Shows the length against a fixed 2000, for example "Hello" gives "5/2000"; this
                // does not limit the input.
                characterCounter.setText("${editable.toString().length}/2000")
                activity.setTextInput(editable.toString())
            }
        })
        // Runs after the watcher is attached, so restoring the text updates the counter, hides the
        // left buttons if the text is non-empty, and writes the text back to the activity.
        inputArea.setText(activity.getTextInput())

        val submitButtonImage = jsonObject["submitButtonText"].string

        // Only the exact value "Send" replaces the submit background; any other value leaves the
        // layout's own background.
        if(submitButtonImage.contentEquals("Send")) {
            submitButton.setBackground(
                TaIcon.valueOf("icon_send")
                    .drawable().sizeDp(35).color(TaUiColor.color("#007AFF"))
            )
        }


        // Tapping the counter moves focus to the text area.
        characterCounter.setOnClickListener {
            inputArea.requestFocus()
        }

        //submit button for chat
        val onSubmitJsonObject = jsonObject["onSubmit"].presence
        if(onSubmitJsonObject !=null ){
            var controllerName = onSubmitJsonObject["controller"].string
            if(controllerName!=null){
                submitButton.setOnClickListener {
                    activity.hideKeyboard()
                    // The base params come from "onSubmit.params", or an empty object if that is
                    // absent.
                    val currentParams = onSubmitJsonObject["params"].presence ?: TaKJsonObject("{}")
                    val paramNameForText = jsonObject["paramNameForText"].string
                    // With paramNameForText "message" and the text "hi", the params gain
                    // "message":"hi".
                    val newParams = if(paramNameForText!=null){ currentParams.setJsonString(paramNameForText,inputArea.text.toString()) }else{ currentParams }
                    // Cleared only after the text has been read; clearing fires the watcher, which
                    // empties the activity's stored text and shows the left buttons again.
                    inputArea.setText("")
                    // The params are stored as a JSON string under "params".
                    val newInputJsonObject = onSubmitJsonObject.setJsonString("params",newParams.toString())
                    val action = Action.create(controllerName,null)
                    action?.execute(activity,TaJsonObject(newInputJsonObject))
                }
            }

        }

        //submit button with a submit action
        val submitActionJsonObject = jsonObject["submitAction"].presence
        if(submitActionJsonObject !=null ){
            // Set after the "onSubmit" listener, so this one wins when both are present.
            submitButton.setOnClickListener{
                activity.hideKeyboard()
                var params = TaJsonObject() // Default empty params
                val paramsPresence = submitActionJsonObject["params"].presence

                if (paramsPresence != null) {
                    params = TaJsonObject(paramsPresence) // Use the action's params as base
                }
                val jsonObject = TaJsonObject(submitActionJsonObject)
                val textAreaParam = submitActionJsonObject["textAreaParam"].string
                // "forcePoll" is always sent as the string "true".
                jsonObject.setJsonString("forcePoll","true")
                if(textAreaParam!=null ){

                    // Blank text adds nothing, and the object then keeps whatever "params" it
                    // already carried.
                    if (!inputArea.text.toString().isBlank())
                    {
                        params.setJsonString(textAreaParam, inputArea.text.toString())
                        jsonObject.put("params", params)
                    }

                }
                /* Clean up the text area */
                inputArea.setText("")
                // With no controller, the text is still cleared but no action runs.
                var controllerName = submitActionJsonObject["controller"].string
                if(controllerName!=null){
                    Action.create(controllerName,null)?.execute(activity,jsonObject)
                }
            }

        }




    }

    /**
     * Reads "onClick.controller" from the given object and, when it is present, runs that action
     * with the tapped view. It then fires the connected view's click, so a left-button tap also
     * runs the current submit handler. Without a controller, no listener is set.
     */
    private fun attachChatClickController(leftButton: TaKJsonObject, view: View,connectedTo:View) {
        val onClickAction = leftButton["onClick"].presence
        if (onClickAction != null) {
            val controllerName = onClickAction["controller"].string
            if (controllerName != null) {
                view.setOnClickListener {
                    val action = Action.create(controllerName,view)
                    action?.execute(activity,TaJsonObject(onClickAction))
                    connectedTo.callOnClick()
                }
            }
        }
    }


}
