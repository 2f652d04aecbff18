/*
 * Builds a container component from its JSON: it centres its own view, applies a plain or rounded
 * background colour and optional margins and padding, and then creates an inner layout. The inner
 * layout is a FlowLayout when "layout" is "horizontal" and a vertical TaLayout otherwise. It is
 * added to the container's view, and each entry in "components" is built into it through a shared
 * ComponentBuilder, which is then handed to afterAddingChildren. Only the TaKJsonObject overload
 * of initFromJson builds anything; the TaJsonObject overload and addChild have empty bodies.
 */
package com.jaltetix.jaltetix.component.type

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.jaltetix.jaltetix.app.safeLet
import com.jaltetix.jaltetix.app.TaUiColor
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaLayout
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.ComponentBuilder
import com.jaltetix.jaltetix.component.ContainerController
import com.jaltetix.jaltetix.component.controller.BorderFactory
import org.apmem.tools.layouts.FlowLayout

class Container(context: TaRichActivity) : ContainerController(context, TaLayout(context)) {

    /**
     * Inner layout that receives the children. It is lateinit, so the layout switch in
     * initFromJson must assign it before it is added to the view or read by the builder.
     */
    private lateinit var layout: ViewGroup

    override fun initFromJson(jsonObject: TaKJsonObject) {
        view().gravity(Gravity.CENTER)

        val bgColor = jsonObject.get("backgroundColor").getString()
        val roundedCorners = jsonObject.get("roundedCorners").getBool()

        // When roundedCorners is false the lambda sets the plain colour itself. The plain colour
        // fallback runs only when safeLet gives null.
        safeLet(bgColor, roundedCorners){ bgColor: String, roundedCorners: Boolean ->
            if (roundedCorners == true) {
                view().background = BorderFactory.createRoundedBorders(
                    TaUiColor.color(bgColor),
                    TaUiColor.color(bgColor),
                    25f
                )
            } else {
                view().setBackgroundColor(TaUiColor.color(bgColor))
            }
        } ?: run {
            if (bgColor != null) view.setBackgroundColor(TaUiColor.color(bgColor))
        }

        val hasMargins = jsonObject.get("hasMargins").getBool()
        // A missing "hasMargins" gives null and is treated as false, so margins and padding are
        // applied only when the flag is explicitly true.
        if (hasMargins != null && hasMargins) {
            view().margin(6,6,6,6)
            view().padding(10,10,10,10)
        }

        // Any value other than "horizontal", including an absent or null one, falls through to the
        // vertical default.
        when(jsonObject.get("layout").getString()){
            "horizontal" -> {
                layout = FlowLayout(context)
            }
            else -> {
                defaultLayout()
            }
        }

        view().addView(layout)

        val componentBuilder = ComponentBuilder(activity)
        jsonObject.get("components")?.getArray()?.forEach {
            val childWrapper = TaJsonObject(it)
            // The parent's flag is re-read for each child and written into that child's wrapper as
            // the string "true", so nested components see it in their own JSON.
            if(jsonObject.get("isGalleryScrollerChild").getBool() == true){
                childWrapper.setJsonString("isGalleryScrollerChild", "true")
            }
            componentBuilder.addComponent(childWrapper, layout)
        }
        afterAddingChildren(componentBuilder, 0)
    }

    private fun defaultLayout() {
        layout = TaLayout(activity).vertical()
        // The vertical inner layout fills its parent in both directions and centres within it,
        // matching the gravity set on the container view.
        layout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT).also {
            it.gravity = Gravity.CENTER
        }
    }

    override fun view(): TaLayout {
        return super.view() as TaLayout
    }

    override fun addChild(obj: TaJsonObject, builder: ComponentBuilder) {

    }

    override fun initFromJson(jsonObject: TaJsonObject) {

    }
}
