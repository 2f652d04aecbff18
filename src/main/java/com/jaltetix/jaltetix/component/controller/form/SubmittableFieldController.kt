/*
 * Base for form fields that carry a name and value for submission and show or hide themselves
 * based on other fields' values. initFromJson reads the name, a showIf pair, a visible flag, a
 * JsonLogic visibleIf rule and an initial value. The form later calls setVisibility with a changed
 * field's name and value. setVisibilityPostLoad sends this field's own stored value to the
 * fragment's updateViews so that dependent fields can react. Subclasses supply getValue.
 */
package com.jaltetix.jaltetix.component.controller.form

import android.view.View
import com.gani.lib.http.HttpAsyncMultipart
import com.google.gson.JsonElement
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.toBooleanOrNull
import eu.afse.jsonlogic.JsonLogic
import org.json.JSONException

abstract class SubmittableFieldController protected constructor(
    context: FormScreen,
    view: View
) : FieldController(context, view) {
    private var name: String? = null
    private var switchName: String? = null
    private var switchValue: String? = null
    private var value: String? = null
    /**
     * Holds whatever setId last stored, and 0 until then.
     */
    private var id = 0

    var visibleIfObject: TaJsonObject? = null
        private set

    @Throws(JSONException::class)
    override fun initFromJson(jsonObject: TaJsonObject) {
        name = jsonObject.getNullableString("name")
        val showIf = jsonObject.getNullableStringArray("showIf")
        if (showIf != null) {
            // showIf needs at least two entries: the controlling field's name, then the value that
            // shows this view.
            switchName = showIf[0]
            switchValue = showIf[1]
        }
        val visible = jsonObject.getNullableBoolean("visible")
        // Only an explicit false hides the view, while null or true leaves it as it is.
        if (visible != null && !visible) view().setVisibility(View.GONE)
        visibleIfObject = jsonObject.getNullableObject("visibleIf")
        val newValue = jsonObject.getNullableString("value")
        if (newValue != null) {
            // The value is only stored here and is pushed to the form later by
            // setVisibilityPostLoad.
            setValuePostLoad(newValue)
        }
    }

    override fun setVisibility(name: String, value: String?) {
        if (visibleIfObject != null) {
            val core = JsonLogic()
            val fieldsAsJsonObject: JsonElement? = fragment.fieldsAsJsonObject
            // Evaluate the visibleIf rule against the current form field values
            val visible = core.apply(visibleIfObject.toString(), fieldsAsJsonObject.toString()).toBooleanOrNull()
            // A rule result that is not a boolean leaves visibility unchanged.
            if (visible != null) {
                if (visible) view().setVisibility(View.VISIBLE) else view().setVisibility(View.GONE)
            }
        }
        // Fields without showIf stop here, so only the visibleIf rule applies to them.
        if (value == null || switchValue == null) {
            return
        }
        // Here name is the parameter, not the field. With showIf ["country","SG"],
        // ("country","SG") shows the view, ("country","MY") hides it, and any other field name
        // changes nothing.
        if (value.contentEquals(switchValue!!)
            && name.contentEquals(switchName!!)
        ) {
            view().setVisibility(View.VISIBLE)
        } else if (name.contentEquals(switchName!!)) {
            view().setVisibility(View.GONE)
        }
    }

    /**
     * Does nothing until a value has been set and the fragment is visible.
     */
    fun setVisibilityPostLoad() {
        val formFragment = fragment
        if (value != null && formFragment != null && formFragment.isVisible()) formFragment.updateViews(
            name,
            value
        )
    }

    protected fun setValuePostLoad(value: String) {
        this.value = value
    }

    val uploadable: HttpAsyncMultipart.Uploadable?
        get() = null

    abstract override fun getValue(): String?

    override fun getSwitchName(): String? = switchName

    override fun getName(): String? = name

    override fun setId(id: Int) {
        this.id = id
    }

    override fun getId(): Int = id

    open val valueMap: HashMap<String, String>?
        get() = null
}
