/*
 * Renders a form from JSON. A SubmitableComponentBuilder creates the child field controllers, and
 * their views are stacked vertically. A submit button is then placed either floating in the main
 * fragment's submit_button_layout or inline below the fields, inside an inflated button layout. A
 * click validates every submittable controller against its required rule, its regex pattern and a
 * "fieldsValid" flag. It then either runs the onSubmit controller action with the collected values
 * nested under paramNameForFormData, or shows a toast. The same builder also feeds
 * fieldsAsJsonObject, whose name-to-value object updateViews and updateValuesIf pass to every
 * child, so initFromJson must populate the builder before those calls mean anything.
 */
package com.jaltetix.jaltetix.component.type

import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.cardview.widget.CardView
import com.gani.lib.ui.Ui
import com.gani.lib.ui.style.Length
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaLayout
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.TaTextView
import com.jaltetix.jaltetix.component.Action
import com.jaltetix.jaltetix.component.ComponentController
import com.jaltetix.jaltetix.component.SubmitableComponentBuilder
import com.jaltetix.jaltetix.component.SubmitableComponentController
import com.jaltetix.jaltetix.component.TaFontSize
import com.jaltetix.jaltetix.component.type.fields.TextInputField
import com.jaltetix.jaltetix.component.type.fields.multiImage
import com.jaltetix.jaltetix.component.type.fields.multiVideo

class EmbeddedForm(activity: TaRichActivity) : ComponentController(activity, TaLayout(activity).vertical()) {

    /**
     * Taken from the inflated button layout during initFromJson; it stays null until then.
     */
    var cardView: CardView? = null

    /**
     * A single button instance is used by both the floating and the inline placement; its text and
     * colours are applied once the submit button config is read.
     */
    private val button = TaTextView(context)
            .gravity(Gravity.CENTER)
            .fontSize(TaFontSize.h2())
            .typeface(Typeface.createFromAsset(activity.assets, "fonts/Barlow-Medium.ttf"))

    var statusTextView: TaTextView? = null

    /**
     * Owns every child controller. Validation, parameter collection and visibility updates all
     * read from this one builder.
     */
    private val builder = SubmitableComponentBuilder(activity)

    override fun initFromJson(jsonObject: TaKJsonObject) {
        // lock orientation of activity
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        // disable pull to refresh
        if (activity.mainFragment?.controller != null) activity.mainFragment?.controller!!.disableRefreshPull()

        // Key under which the collected field values are nested in the onSubmit parameters; it
        // defaults to "formData" when the key is absent.
        val paramNameForFormData = jsonObject.get("paramNameForFormData").getString() ?: "formData"

        jsonObject.get("components").getArray()?.forEach {
            builder.addComponent(TaJsonObject(it), this)
        }

        builder.getChildren().forEach {
            view().addChild(it.view())
        }

        view().padding(0, 2, 0, 4)
        // Inflated with no parent, so the button container carries no usable layout params until
        // they are set explicitly below.
        val layout = LayoutInflater.from(context).inflate(R.layout.button_layout, null) as RelativeLayout

        val buttonLayout = layout.findViewById<LinearLayout>(R.id.button_layout)
        cardView = layout.findViewById(R.id.card_view)
        statusTextView = layout.findViewById<TaTextView>(R.id.status_text_view)

        // A "submitButton" object selects the configurable styles; without it, the form uses only
        // "submitButtonText", with white text on the accent colour.
        val presence = jsonObject.get("submitButton").presence
        if (presence != null) {
            val style = presence.get("style").getString()

            val backgroundColor = presence.get("backgroundColor").getString()
            backgroundColor?.let {
                buttonLayout.setBackgroundColor(TaUiColor.color(it))
            } ?: buttonLayout.setBackgroundColor(TaUiColor.color(R.color.colorAccent))

            // The floating style needs a main fragment; otherwise the inline branch runs. If the
            // fragment view or its submit_button_layout is missing, no button is added and no
            // click listener is attached.
            if (style != null && style.contentEquals("FLOATING") && activity.mainFragment != null) {
                val mainFragmentView: View? = activity.mainFragment.view
                val widthHeightLayout = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                if (mainFragmentView != null) {
                    mainFragmentView.isFocusable = false
                    val floatingButtonView: LinearLayout? = mainFragmentView.findViewById(R.id.submit_button_layout)
                    if (floatingButtonView != null) {
                        button.color(presence.get("textColor").getString()).text(presence.get("text").getString())
                            .padding(0, 15, 0, 15)
                            .bgColor(presence.get("backgroundColor").getString()).fontSize(TaFontSize.h2())
                            .layoutParams(widthHeightLayout)

                        // Clears the floating slot first so that a button from an earlier form is
                        // replaced rather than stacked.
                        floatingButtonView.removeAllViews()
                        floatingButtonView.addView(button, widthHeightLayout)

                        // In the floating case only the button itself is clickable; the inline
                        // cases attach the listener to the whole inflated layout.
                        attachSubmitButtonClickController(
                            button,
                            jsonObject,
                            paramNameForFormData,
                            builder
                        )
                    }
                }
            } else {
                button.color(presence.get("textColor").getString()).text(presence.get("text").getString())
                    .bgColor(presence.get("backgroundColor").getString())

                // Worked example: with a 1080 px window and a non-modal form, the container is 972
                // × 121 px (972 / 8 = 121.5, truncated); inside a modal it is 864 × 108 px.
                buttonLayout.layoutParams = FrameLayout.LayoutParams(
                    (Length.windowWidthPx() * if (!jsonObject.get("isModalChild").boolValue) 0.9 else 0.8).toInt(),
                    ((Length.windowWidthPx() * if (!jsonObject.get("isModalChild").boolValue) 0.9 else 0.8 ) / 8).toInt()
                )

                buttonLayout.addView(button)
                view().addChild(layout)
                attachSubmitButtonClickController(layout, jsonObject, paramNameForFormData, builder)
            }
        } else {
            button.color(TaUiColor.color(R.color.white))
                .text(jsonObject.get("submitButtonText").getString())

            buttonLayout.layoutParams = FrameLayout.LayoutParams(
                (Length.windowWidthPx() * 0.8).toInt(),
                (Length.windowWidthPx() * 0.8 / 8).toInt()
            )

            buttonLayout.setBackgroundColor(TaUiColor.color(R.color.colorAccent))
            buttonLayout.addView(button)
            view().addChild(layout)
            attachSubmitButtonClickController(layout, jsonObject, paramNameForFormData, builder)
        }
    }

    /**
     * Sets the click listener and then, at attach time rather than on click, passes a block to
     * Ui.run that refreshes child visibility and scrolls the main fragment's scroll view to the
     * top.
     */
    private fun attachSubmitButtonClickController(
        layout: View,
        jsonObject: TaKJsonObject,
        paramNameForFormData: String,
        builder: SubmitableComponentBuilder
    ) {
        layout.setOnClickListener {
            // Starts as true and is only ever set to false. Every field is checked, so each
            // invalid field can show its own error instead of the loop stopping at the first one.
            var fieldsAreValid = true

            builder.getSubmittableComponentControllerHashMap()!!.forEach { (_, v) ->
                if (v.getValidationObject() != null) {
                    val required = v.getValidationObject()!!.get("required").presence
                    val pattern = v.getValidationObject()!!.get("pattern").presence

                    // A field counts as empty when both its value and its value map are null or
                    // empty. Fields that are not visible never fail the required check.
                    if (required != null) {
                        if( (v.getValue() == null || v.getValue()!!.isEmpty())
                            && (v.getValueMap() == null || v.getValueMap()!!.isEmpty())) {
                            if(v.isVisible){
                                fieldsAreValid = false
                                if (v is TextInputField) {
                                    val errorMessage = required["message"].getString()
                                    errorMessage?.let { msg -> v.getEditTxt().error = msg }
                                    // This returns from the lambda for this field only, so its
                                    // pattern and "fieldsValid" checks are skipped while the
                                    // remaining fields are still checked. Non-TextInputField
                                    // fields continue to those checks.
                                    return@forEach
                                }
                            }
                        }
                    }

                    if(v.getValue() != null && v.getValue()!!.isNotEmpty() && v.getValue()!!.isNotEmpty()) {
                        if (pattern != null) {
                            val regex = pattern.get("regex").getString()
                            if (regex != null) {
                                // Newlines are removed before a whole-string match. For example,
                                // the regex "[0-9]+" accepts "12\n3" because it is tested as
                                // "123".
                                val text = v.getValue()!!.replace("\n", "")
                                val isMatch = Regex(regex).matches(text)
                                if (!isMatch && v.isVisible) {
                                    fieldsAreValid = false
                                    val errorMessage = pattern["message"].getString()
                                    errorMessage?.let { msg -> (v as? TextInputField)?.getEditTxt()?.error = msg }
                                }
                            }
                        }
                    }
                }

                // Composite fields report their own validity through a "fieldsValid" entry. Any
                // value equal to "false" fails the form, whether or not the field is visible or
                // has a validation object.
                if (v.getValueMap() != null) {
                    if (v.getValueMap()!!.containsKey("fieldsValid")) {
                        if(v.getValueMap()!!["fieldsValid"].contentEquals("false")){
                            fieldsAreValid = false
                        }
                    }
                }
            }
            if (fieldsAreValid) {
                val onSubmit = jsonObject.get("onSubmit").presence
                if (onSubmit != null) {
                    val controller = onSubmit["controller"].getString()
                    if (controller != null) {
                        // Wraps the onSubmit object and adds the collected parameters under the
                        // configured key before the action runs.
                        val formFields: TaJsonObject = TaJsonObject(onSubmit)
                            .put(paramNameForFormData, createParamsObject(builder))

                        // If Action.create returns null for the controller name, the click does
                        // nothing further.
                        Action.create(controller, layout)?.execute(activity, formFields, this)
                    }
                }
            } else {
                Toast.makeText(
                    activity,
                    "Please check form validation errors",
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        Ui.run {
            updateViews()

            activity.mainFragment?.controller?.scrollView?.fullScroll(View.FOCUS_UP)
        }
    }

    override fun view(): TaLayout {
        return super.view() as TaLayout
    }

    /**
     *  Collects the values of all submittable fields, keyed by field name.
     */
    private fun createParamsObject(builder: SubmitableComponentBuilder): TaJsonObject {
        val paramsObject = TaJsonObject()

        // Controllers with a value map contribute all of its entries flattened into the
        // parameters; the others contribute their name and value. Controllers with neither a map
        // nor a name add nothing.
        builder.getSubmittableComponentControllerHashMap().forEach { (_, value) ->
            if (value.getValueMap() != null) {
                for ((k, v) in value.getValueMap()!!) {
                    paramsObject.put(k, v)
                }
            } else {
                if (value.getName() != null) {
                    paramsObject.put(value.getName()!!, value.getValue())
                }
            }
        }
        return paramsObject
    }

    private fun fieldsAsJsonObject(): JsonElement? {
        var jsonStr = "{"
        builder.getChildren().forEach {
            // multiImage and multiVideo fields, and fields lacking a name or a logic value, are
            // left out of the object used for visibility and value rules.
            if (it is SubmitableComponentController && !(it is multiImage) && !(it is multiVideo) ) {
                if (it.getName() != null && it.getJsonLogicValue() != null) {
                    // quote and escape both parts so field values cannot break the JSON
                    jsonStr += "${JsonPrimitive(it.getName()!!)}:${JsonPrimitive(it.getJsonLogicValue()!!)},"
                }
            }
        }
        // Drops the trailing comma and closes the object, for example turning {"a":"1","b":"2",
        // into {"a":"1","b":"2"}.
        val result = jsonStr.substring(0, jsonStr.length - 1) + "}"
        val gson = GsonBuilder().create()
        try {
            val returnValue: JsonObject = gson.fromJson(result, JsonObject::class.java)
            return returnValue
        } catch (e: Exception) {
            // Parse failures are only logged, and null is returned, so updateViews and
            // updateValuesIf then leave every child unchanged.
            FirebaseCrashlytics.getInstance().log(e.message.toString())
        }
        return null
    }

    /**
     * Synchronized on this form, so that a visibility pass and a value pass cannot run on it at
     * the same time.
     */
    @Synchronized
    fun updateViews() {
        // The same snapshot of field values is passed to every child, and each controller applies
        // its own rule to it.
        this.fieldsAsJsonObject()?.let {
            builder.getChildren().forEach { controller ->
                controller.setVisibility(it)
            }
        }
    }

    @Synchronized
    fun updateValuesIf() {
        this.fieldsAsJsonObject()?.let {
            builder.getChildren().forEach { controller ->
                controller.setValueIf(it)
            }
        }
    }
}
