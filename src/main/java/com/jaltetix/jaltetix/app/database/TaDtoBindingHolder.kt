/*
 * Wires behaviour from a JSON item description onto a list row view. setEditActions reads the
 * optional "editActions", "contextMenu" and "tooltip" entries from one object and attaches
 * long-press menus and a hint to the given layout. Edit actions open a TaPopUpMenu built from the
 * action names. Context-menu entries become PopupMenu items whose clicks create and run an Action
 * from a controller path. Both menus use the same long-click slot, so when both keys are present
 * the context menu, set later, is the one shown.
 */
package com.jaltetix.jaltetix.app.database

import android.view.View
import android.widget.PopupMenu
import com.jalsavex.core.json.GJsonArray
import com.jalsavex.core.ui.list.DtoBindingHolder
import com.jaltetix.jaltetix.app.TaPopUpMenu
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.json.TaKJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.getIcon
import com.jaltetix.jaltetix.component.Action
import java.lang.reflect.Method
import java.util.LinkedList

abstract class TaDtoBindingHolder(val activity: TaRichActivity, selectable: Boolean) : DtoBindingHolder<TaJsonTemplate>(activity, selectable) {

    /**
     * Each key is read on its own. An absent or non-array key skips its block and leaves the
     * layout untouched for that feature.
     */
    protected fun setEditActions(jsonObject: TaKJsonObject, layout: View) {

        val editActions: GJsonArray<TaKJsonObject>? = jsonObject.get("editActions").array
        if (editActions != null) {
            val list: LinkedList<TaJsonObject> = LinkedList<TaJsonObject>()
            // Names and action objects are stored at the same position, so entry i of
            // popupMenuItems matches entry i of list. A missing name leaves a null slot.
            val popupMenuItems: Array<String?> = arrayOfNulls<String>(editActions.size)
            var i = 0
            for (editAction in editActions) {
                val actionObject: TaKJsonObject = editAction

                popupMenuItems[i] = actionObject.get("name").string
                list.add(TaJsonObject(actionObject))
                i++
            }

            layout.setOnLongClickListener { v ->
                TaPopUpMenu(activity, v, null, null, popupMenuItems, list, null)
                // Returning false reports the long click as not consumed.
                false
            }
        }
        val contextMenu: GJsonArray<TaKJsonObject>? = jsonObject.get("contextMenu").array

        if (contextMenu != null) {
            val menu = PopupMenu(activity, layout)
            var index: Int = 0
            for (kJsonObject in contextMenu) {


                // The loop index serves as group, id and order. With orders 0, 1, 2 and so on,
                // getItem(index) finds the item just added.
                menu.menu.add(index, index, index, kJsonObject.get("title").string)
                val menuItem = menu.menu.getItem(index)

                // Only an icon under "icon"."material" is used. getIcon tints it with a fixed dark
                // colour, and a null drawable leaves the item without an icon.
                val icon: String? = kJsonObject.get("icon").presence?.get("material")?.string

                if(icon != null) {
                    val drawable = icon?.let { getIcon(activity, icon, "#0F0F0F") }
                    if(drawable != null) {
                        menuItem.icon = drawable
                    }
                }


                val onClickObject = kJsonObject.get("onClick").presence
                val controllerPath = onClickObject?.get("controller")?.string


                // The onClick object and its controller string must both be present. The action
                // receives the onClick object, not the whole entry.
                if (onClickObject != null && controllerPath != null) {
                    menuItem.setOnMenuItemClickListener { menuItem ->
                        val action: Action? = Action.create(controllerPath, null)
                        action?.execute(activity, onClickObject)
                        false
                    }
                }
                val directControllerPath: String? = kJsonObject.get("controller").string

                // A direct controller replaces any onClick listener set above
                if (directControllerPath != null) {
                    menuItem.setOnMenuItemClickListener { menuItem ->
                        val action: Action? = Action.create(directControllerPath, null)
                        // Here the action receives the whole menu entry.
                        action?.execute(activity, kJsonObject)
                        false
                    }
                }

                index++
            }

            // Force the popup to show item icons via the internal popup helper
            var fields = menu.javaClass.declaredFields
            for (field in fields) {
                // If no field with this name exists, the loop ends without any change and icons
                // may stay hidden.
                if ("mPopup" == field.name) {

                    field.isAccessible = true
                    val menuPopupHelper = field[menu]

                    val classPopupHelper = Class.forName(menuPopupHelper.javaClass.name)

                    val setForceIcons: Method =
                        classPopupHelper.getMethod(
                            "setForceShowIcon",
                            Boolean::class.javaPrimitiveType
                        )

                    // This runs once, before the menu is shown, so icons appear every time the
                    // menu opens.
                    setForceIcons.invoke(menuPopupHelper, true)
                    break
                }
            }

            // This replaces any edit-actions listener set above.
            layout.setOnLongClickListener { v ->
                menu.show()
                false
            }

        }


        // A present tooltip object is wrapped and registered with the activity as a hint for this
        // layout.
        val tooltipObj: TaKJsonObject? = jsonObject.get("tooltip").presence

        if (tooltipObj != null) {
            activity.addHint(TaJsonObject(tooltipObj), layout)

        }



    }

}
