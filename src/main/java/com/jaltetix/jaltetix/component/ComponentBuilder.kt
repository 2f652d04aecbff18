/*
 * Turns JSON component descriptions into views and adds them to a container. A few simple types
 * are built directly as plain views and wrapped in ComponentWrapper. Every other type is resolved
 * by reflection to a ComponentController subclass in the sibling type package. Each component
 * built is kept in childList in creation order, and callers reach it through children.
 */
package com.jaltetix.jaltetix.component

import android.view.View
import android.view.ViewGroup
import com.gani.lib.utils.string.StringUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.type.ComponentWrapper
import com.jaltetix.jaltetix.component.type.FooterView
import com.jaltetix.jaltetix.component.type.HeadingView
import com.jaltetix.jaltetix.component.type.HrView
import com.jaltetix.jaltetix.component.type.ImageListView
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.LinkedList
import org.json.JSONException
import org.json.JSONObject

/**
 * Generates components from JSON and adds them to the view hierarchy.
 *
 */
class ComponentBuilder(private val activity: TaRichActivity) {
    private val childList: MutableList<ComponentController> = LinkedList<ComponentController>()
    /**
     * Returns the live list itself, so changes made through it change the builder's own record.
     */
    val children: MutableList<ComponentController>
        // List of components built with this builder
        get() = childList

    /**
     * Returns the new controller, or null when the type has no matching class or building fails. A
     * null container means the component is built and recorded but not attached to any layout.
     */
    fun addComponent(jsonObject: TaJsonObject, containerLayout: ViewGroup?): ComponentController? {
        // Some component types are handled directly in the builder
        var componentView: View? = null
        try {
            // The JSON is copied into a plain JSONObject by serializing and re-parsing it, because
            // the direct builders take that type.
            componentView = componentView(JSONObject(jsonObject.toString()))
        } catch (e: OutOfMemoryError) {
        }
        // A null view means the type is not one of the direct ones, or building it ran out of
        // memory; either way the reflective path below is tried.
        if (componentView != null) {
            val wrapper = ComponentWrapper(activity, componentView, jsonObject)
            childList.add(wrapper)
            if (containerLayout != null) {
                containerLayout.addView(componentView)
            }
            return wrapper
        }

        // Dynamically load the generator class based on component type (e.g. "button" is mapped
        // to the type.Button class)
        try {
            val type: String = jsonObject.getString("type")
            TaLog.i(
                javaClass,
                "BUILDER COMPONENT TYPE: " + type + " -- " + javaClass.getPackage()
            )
            try {
                // The class name is the package name plus ".type." plus the type string with its
                // first letter capitalized. The class needs a public constructor taking only a
                // TaRichActivity.
                val theClass = Class.forName(
                    javaClass.getPackage().name + ".type." + StringUtils.capitalize(type)
                )
                val constructor: Constructor<*> =
                    theClass.getConstructor(TaRichActivity::class.java)
                val instance: Any = constructor.newInstance(activity)
                val controller = instance as ComponentController
                childList.add(controller)
                // Both init overloads run, the TaJsonObject one first, so the TaKJsonObject one
                // can overwrite what the first set, such as visibleIf.
                controller.initFromJson(jsonObject) // Deprecated
                controller.initFromJson(TaKJsonObject(jsonObject))
                containerLayout?.addView(controller.view())
                return controller
            } catch (e: InstantiationException) {
                TaLog.e(javaClass, "Error creating UI component with type: " + type, e)
                FirebaseCrashlytics.getInstance().log(e.message.toString())
            } catch (e: IllegalAccessException) {
                TaLog.e(javaClass, "Error creating UI component with type: " + type, e)
                FirebaseCrashlytics.getInstance().log(e.message.toString())
            } catch (e: ClassNotFoundException) {
                TaLog.e(javaClass, "Error creating UI component with type: " + type, e)
                FirebaseCrashlytics.getInstance().log(e.message.toString())
            } catch (e: NoSuchMethodException) {
                TaLog.e(javaClass, "Error creating UI component with type: " + type, e)
                FirebaseCrashlytics.getInstance().log(e.message.toString())
            } catch (e: InvocationTargetException) {
                TaLog.e(javaClass, "Error creating UI component with type: " + type, e)
                FirebaseCrashlytics.getInstance().log(e.message.toString())
            }
        } catch (e: JSONException) {
            // JSON errors from this block are logged together with the whole component JSON before
            // null is returned.
            TaLog.e(javaClass, "Error creating UI component: " + jsonObject, e)
            FirebaseCrashlytics.getInstance().log(e.message.toString())
        }
        return null
    }

    @Throws(JSONException::class)
    private fun componentView(jsonObject: JSONObject): View? {
        // A missing "type" matches no case below, so null is returned.
        val type = jsonObject.optString("type")
        when (type) {
            "h1", "h2", "h3" -> return HeadingView(jsonObject, activity).getView()
            "hr" -> return HrView(jsonObject, activity).getView()
            "imageList" -> return ImageListView(jsonObject, activity).view
            "footer" -> return FooterView(jsonObject, activity).getView()
        }
        return null
    }
}
