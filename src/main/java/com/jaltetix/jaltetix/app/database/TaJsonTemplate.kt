/*
 * Builds list-row templates from JSON specs. A slash-separated template name is turned into a
 * class under a fixed package, and that class's (TaKJsonObject, TaRichActivity) constructor is
 * called reflectively. When the class cannot be loaded, create falls back to DefaultTemplate.
 * Subclasses supply a view type, a mutable spec and a factory for TaDtoBindingHolder, and
 * removeChipRipple is a shared helper for chips.
 */
package com.jaltetix.jaltetix.app.database

import android.content.res.ColorStateList
import android.graphics.Color
import com.jalsavex.core.json.GJsonObject
import com.jalsavex.core.logging.GLog
import com.jalsavex.core.ui.json.JsonUi
import com.google.android.material.chip.Chip
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.component.controller.list.template.DefaultTemplate

abstract class TaJsonTemplate(spec: TaKJsonObject, activity: TaRichActivity) {

    /**
     * Disables clicks and sets the ripple for every listed state to transparent, so touching the
     * chip shows no ripple.
     */
    fun removeChipRipple(chip: Chip) {

        chip.setClickable(false)

        // ColorStateList uses the first state set that fits, so states pair with colours by
        // position. All four colours are transparent.
        val states: Array<IntArray> = arrayOf(intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_pressed)
        )

        val colors: IntArray = intArrayOf(Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT)

        val myList: ColorStateList = ColorStateList(states, colors)
        chip.setRippleColor(myList)
    }

    abstract val viewType: Int

    abstract var spec: TaKJsonObject

    abstract fun createHolder(): TaDtoBindingHolder

    companion object {

        fun create(spec: GJsonObject<*, *>, screen: TaRichActivity) : TaJsonTemplate {

            // Precondition: spec has a "template" string. The namespace "template" places the
            // classes in the list.template package.
            val templateClass: Class<TaJsonTemplate>? = loadClass(spec.get("template").stringValue!!,TaJsonTemplate::class.java, "template")

            val templateConstructor = templateClass?.getConstructor(TaKJsonObject::class.java, TaRichActivity::class.java)

            // A null constructor only comes from a null class, since getConstructor throws rather
            // than returning null.
            if(templateConstructor != null) {
                return templateConstructor.newInstance(spec, screen) as TaJsonTemplate
            } else {
                TaLog.e(TaJsonTemplate::class.java, "Failed loading template: ${spec.toString()}")

                // The spec is parsed again from its string form into a TaKJsonObject for the
                // fallback.
                return DefaultTemplate(TaKJsonObject(spec.toString()), screen)
            }
        }

        /**
         * Example: "foo/bar-view" gives
         * "com.jaltetix.jaltetix.component.controller.list.template.foo.BarView". Only "-v" is
         * rewritten, so other hyphens stay.
         */
        fun <T>loadClass(name: String, type: Class<T>, namespace: String) : Class<T>? {
            val list = name.split("/")
            val uri = list.dropLast(1).joinToString(".")
            var classPath = list.lastOrNull()?.replace("-v","V")?.capitalize()

            // Example: "grid" has no directory part, giving "…list.template.Grid".
            if(uri.isNotEmpty()) {
                classPath = uri + "." + classPath
            }
            val className = "com.jaltetix.jaltetix.component.controller.list.$namespace." + classPath
            GLog.v(JsonUi::class.java, "Loading $className from $name")

            return try {
                Class.forName(className) as? Class<T>

            } catch (e: Exception) {
                // Any load failure, such as a missing class, yields null, which create treats as a
                // failed template.
                null
            }


        }

    }
}
