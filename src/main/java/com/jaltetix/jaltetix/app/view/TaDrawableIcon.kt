/*
 * Top-level helpers that turn short icon names into drawables. Each name is mapped to a drawable
 * resource called ic_baseline_<name>_24 in the activity's package, loaded through Ui, and then
 * tinted as needed. A null name yields null, and any failure while loading is logged and also
 * yields null.
 */
package com.jaltetix.jaltetix.app.view

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat
import com.gani.lib.ui.Ui
import com.jaltetix.jaltetix.app.TaLog
import com.jaltetix.jaltetix.app.TaUiColor

/**
 * Tinting happens only when a colour string is given. The drawable is wrapped first so the tint
 * can be applied to it.
 */
fun getIcon(activity: TaRichActivity, iconName: String?, color: String?): Drawable? {
    try {
        return if (iconName != null) {
            var drawable = Ui.drawable(resolveResourceId(activity, iconName))
            color?.let {
                drawable = DrawableCompat.wrap(drawable)
                DrawableCompat.setTint(drawable, TaUiColor.color(it))
            }
            drawable
        } else null
    } catch (e: Exception) {
        TaLog.e(TaIcon::class.java, e.message.toString())
        return null
    }
}

/**
 * Always tints with the given colour int.
 */
fun getIcon(activity: TaRichActivity, iconName: String?, color: Int): Drawable? {
    try {
        return iconName?.let {
            var drawable = DrawableCompat.wrap(Ui.drawable(resolveResourceId(activity, iconName)))
            DrawableCompat.setTint(drawable, color)
            drawable
        }
    } catch (e: Exception) {
        TaLog.e(TaIcon::class.java, e.message.toString())
        return null
    }
}

private fun resolveResourceId(activity: TaRichActivity, name: String): Int {
    // For example, "home" becomes "ic_baseline_home_24".
    val resName = "ic_baseline_" + name + "_24"
    return getResourceId(activity, resName)
}

/**
 * getIdentifier returns 0 when no such drawable exists, and this function returns -1 if the lookup
 * throws.
 */
fun getResourceId(activity: TaRichActivity, name: String): Int {
    try {
        return activity.getResources()
            .getIdentifier(name, "drawable", activity.getPackageName())
    } catch (e: Exception) {
        e.printStackTrace()
        return -1
    }
}
