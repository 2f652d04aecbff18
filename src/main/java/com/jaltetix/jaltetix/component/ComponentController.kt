/*
 * Base for UI components built from JSON, each owning one top-level view placed in a LinearLayout.
 * The JSON constructor applies visibility rules, background, transition registration, click and
 * tooltip handling. It also runs a persisted occurrence counter that can trigger actions on chosen
 * runs of that constructor. After creation, setVisibility and setValueIf re-evaluate JsonLogic
 * rules against current data to show, hide or fill the component. Click behavior is picked in
 * priority order: a context menu, then a controller, then an onClick action that replaces any
 * controller listener.
 */
package com.jaltetix.jaltetix.component

import android.content.res.Resources
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.gani.lib.ui.Ui
import com.gani.lib.ui.style.Length
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.jaltetix.jaltetix.app.TaPopUpMenu
import com.jaltetix.jaltetix.app.database.TaDbValue
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.toBooleanOrNull
import com.jaltetix.jaltetix.app.view.TaRichActivity
import eu.afse.jsonlogic.JsonLogic
import java.util.LinkedList
import org.json.JSONException

/**
 * Common superclass for UI components
 *
 */
abstract class ComponentController {
    // Top level view
    val view: View
    @JvmField
    val activity: TaRichActivity
    /** The activity again, as the context the component's views are built with. */
    @JvmField
    protected val context: TaRichActivity
    /**
     * JsonLogic rule evaluated by setVisibility; while it is null, the rules never change the
     * component's visibility.
     */
    var visibleIfObject: TaJsonObject? = null

    var valueIfObject: TaJsonObject? = null
    /**
     * Mirrors the last definite result of visibleIf and starts true.
     */
    var isVisible = true

    constructor(activity: TaRichActivity, view: View) {
        this.view = view
        this.activity = activity
        this.context = activity
        // Full width and content height; setWeight relies on these being LinearLayout params.
        view.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
    }

    @Throws(JSONException::class)
    constructor(activity: TaRichActivity, view: View, jsonObject: TaJsonObject) {
        this.view = view
        this.activity = activity
        this.context = activity
        view.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        this.visibleIfObject = jsonObject.getNullableObject("visibleIf")
        jsonObject.getNullableColor("backgroundColor")?.let { Ui.run { view.setBackgroundColor(it) } }
        // Only an explicit true registers the view; false or a missing value leaves it out.
        if (jsonObject.getNullableBoolean("transition") == true) {
            activity.transitonViews().add(view)
        }
        attachClickController(TaKJsonObject(jsonObject), view)
        attachHint(jsonObject.getNullableObject("tooltip"), view)
        // The counter under "key" persists in TaDbValue across constructions. With "n" as an
        // array, onN runs for each element equal to the updated count; e.g. n=[1,3] fires on the
        // 1st and 3rd run. If no mode fires, "default" runs.
        jsonObject.getNullableObject("nthOccurrenceCheck")?.let { nthOccurenceCheck ->
            var handled = false
            val nthOccurenceCheck = TaKJsonObject(nthOccurenceCheck)
            nthOccurenceCheck.get("key").getString()?.let { key ->
                nthOccurenceCheck.get("n").getArray()?.let { nValueArray ->
                    val count =
                        TaDbValue.get(key, object : TypeToken<Int?>() {})
                    if (count != null) {
                        // Comparing against the last element caps the counter one above it: with
                        // n=[1,3] it goes 1, 2, 3, 4 and then stays at 4, so later runs fire
                        // nothing.
                        if (nValueArray.last().intValue >= count)
                            TaDbValue.set(key, count + 1)
                    } else
                        TaDbValue.set(key, 1)
                    val cnt = TaDbValue.get(key, object : TypeToken<Int?>() {})
                    nthOccurenceCheck.get("onN").getPresence()?.let { onNObject ->
                        for (nValue in nValueArray) {
                            // Duplicate values in the array fire onN once per duplicate.
                            if (cnt != null && cnt == nValue.intValue) {
                                onNObject.get("controller").getString()?.let { controllerName ->
                                    val controller = Action.create(
                                        controllerName, view
                                    )
                                    if (controller != null) {
                                        controller.execute(activity, TaJsonObject(onNObject))
                                    }
                                }
                                // handled is set whenever the count matches, even if no controller
                                // is named or created.
                                handled = true
                            }
                        }
                    }
                }
                // With "increment" as an integer n, the counter advances while it is at most n,
                // and onN fires when the count is a multiple of n. For n=3 it fires on the 3rd
                // run, then the count stays at 4, which is not a multiple of 3. If both modes are
                // present, each advances the same counter.
                nthOccurenceCheck.get("increment").getInt()?.let { n ->
                    val count =
                        TaDbValue.get(key, object : TypeToken<Int?>() {})
                    if (count != null) {
                        if (n >= count)
                            TaDbValue.set(key, count + 1)
                    } else
                        TaDbValue.set(key, 1)
                    val cnt = TaDbValue.get(key, object : TypeToken<Int?>() {})
                    nthOccurenceCheck.get("onN").getPresence()?.let { onNObject ->
                        if (cnt!! % n == 0) {
                            onNObject.get("controller").getString()?.let { controllerName ->
                                val controller = Action.create(
                                    controllerName, view
                                )
                                if (controller != null) {
                                    controller.execute(activity, TaJsonObject(onNObject))
                                }
                            }
                            handled = true
                        }
                    }
                }
            }
            // The default action runs only when neither mode matched, including when the key is
            // missing.
            if (!handled) {
                nthOccurenceCheck.get("default").getPresence()?.let { defaultAction ->
                    defaultAction.get("controller").getString()?.let { controllerName ->
                        val controller = Action.create(controllerName, view)
                        if (controller != null) {
                            controller.execute(activity, TaJsonObject(defaultAction))
                        }
                    }
                }
            }
        }
    }

    open fun view(): View {
        return view
    }

    protected fun getContext(): TaRichActivity {
        return activity
    }

    fun getActivity(): TaRichActivity {
        return activity
    }

    /**
     * The rule's result arrives as a string; if it does not convert to a boolean, visibility and
     * isVisible stay as they were. Hidden views use GONE, so they take no layout space.
     */
    fun setVisibility(jsonElement: JsonElement) {
        if (visibleIfObject != null) {
            val jsonlogic = JsonLogic()
            val isVisible: String? = jsonlogic.apply(visibleIfObject.toString(), jsonElement.toString())
            val booleanVal : Boolean? = toBooleanOrNull(isVisible)
            booleanVal?.let{
                if (it) {
                    view().visibility = View.VISIBLE; this.isVisible = true
                } else {
                    view().visibility = View.GONE; this.isVisible = false;
                }
            }
        }
    }

    fun setValueIf(jsonElement: JsonElement) {
        if (valueIfObject != null) {
            val jsonlogic = JsonLogic()
            val value: String? = jsonlogic.apply(valueIfObject.toString(), jsonElement.toString())
            // Components that are not SubmitableComponentController have no value to update, so
            // the result is dropped.
            if (this is SubmitableComponentController) {
                // Null, empty and literal "null" results keep the current value instead of
                // overwriting it.
                if (value == null || value.isEmpty() || value.contentEquals("null")) {
                    // ignore empty
                } else {
                    this.updateValue(value)
                }
            }
        }
    }

    @Deprecated("Replaced with initFromJson(TaKJsonObject)")
    open fun initFromJson(jsonObject: TaJsonObject) {
        this.attachClickController(jsonObject, this.view)
        jsonObject.getNullableColor("backgroundColor")?.let { Ui.run { view.setBackgroundColor(it) } }
        this.visibleIfObject = jsonObject.getNullableObject("visibleIf")
    }

    open fun initFromJson(jsonObject: TaKJsonObject) {
        // Replaces visibleIf only when the key is present; otherwise a value set earlier by the
        // other overload or the constructor survives.
        jsonObject.get("visibleIf").getPresence()?.let { visibleIfObject = TaJsonObject(it) }
    }

    /**
     * Read from the system-wide Resources, in pixels, independent of this component's own view
     * size.
     */
    protected val screenWidth: Int
        get() = Resources.getSystem().displayMetrics.widthPixels

    fun setWeight() {
        // Throws ClassCastException if the view's layout params were replaced with a type other
        // than LinearLayout.LayoutParams.
        val layoutParms = view.layoutParams as LinearLayout.LayoutParams
        layoutParms.weight = 1.0F
    }

    /**
     * Arguments are in dp and are converted to pixels; a null argument leaves that dimension
     * unchanged.
     */
    fun setSize(width: Int?, height: Int?) {
        val layoutParams = view.layoutParams
        height?.let{
            layoutParams.height = Length.dpToPx(it)
        }
        width?.let{
            layoutParams.width = Length.dpToPx(it)
        }
    }

    protected fun attachHint(hintObject: TaJsonObject?, view: View) {
        if (hintObject != null) activity.addHint(hintObject, view)
    }

    @Deprecated("Replaced with attachClickController(TaKJsonObject)")
    protected fun attachClickController(jsonObject: TaJsonObject, view: View) {
        attachClickController(TaKJsonObject(jsonObject), view)
    }

    protected fun attachClickController(jsonObject: TaKJsonObject, view: View) {
        // A context menu takes priority. Each option's title fills the menu list and the option
        // object becomes its action, and the return skips controller and onClick handling.
        jsonObject.get("contextMenu").getArray()?.let { array ->
            val optionsArray = arrayOfNulls<String>(array.size)
            val actionList = LinkedList<TaJsonObject>()
            for ((i, option) in array.withIndex()) {
                optionsArray[i] = option.get("title").getString()
                actionList.add(TaJsonObject(option))
            }
            view.setOnClickListener{ view -> TaPopUpMenu(activity, view, null, null, optionsArray, actionList, null) }
            return@attachClickController
        }
        // The listener hands the whole component JSON to the action.
        jsonObject.get("controller").getString()?.let { controllerName ->
            view.setOnClickListener { view ->
                Action.create(controllerName, view)
                    ?.execute(activity, TaJsonObject(jsonObject))
            }
        }
        // Set after the controller listener, so onClick replaces it. An onClick object with a
        // controller runs that one action. Otherwise an array form runs each entry's controller in
        // order on a single tap, skipping entries without one.
        jsonObject.get("onClick").getPresence()?.let { action ->
            action.get("controller").getString()?.let { controllerName ->
                view.setOnClickListener { view ->
                    Action.create(
                        controllerName, view
                    )?.execute(activity, TaJsonObject(action))
                }
            } ?: action.getArray()?.let { actionList ->
                view.setOnClickListener { view ->
                    for (action in actionList)
                        action.get("controller").getString()?.let { controllerName ->
                            Action.create(
                                controllerName, view
                            )?.execute(activity, TaJsonObject(action))
                        }
                }
            }
        }
    }

    protected fun gravityFrom(alignment: String?): Int {
        // "center" centers on both axes and "right" maps to RIGHT; any other value, including
        // null, falls back to LEFT.
        if(alignment == "center"){
            return Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        }else if(alignment == "right") {
            return Gravity.RIGHT
        }else{
            return Gravity.LEFT
        }

    }
}
