/*
 * Builds and shows an Android popup menu anchored to a view, where clicking an item runs an
 * Action. Items come either from three parallel arrays (titles, URLs and controller names), where
 * a click builds a small JSON params object from the URL and optional method. When those arrays
 * can't be used, items come instead from a list of JSON button objects, each running its onClick
 * controller or its own controller. Matching photo/video comment items get an extra flag written
 * into their JSON while the menu is built. The menu is shown only for a visible anchor and a live
 * activity.
 */
package com.jaltetix.jaltetix.app

import android.os.Build
import android.view.View
import android.widget.PopupMenu
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.jaltetix.app.json.TaJsonObject
import com.jaltetix.jaltetix.app.view.TaRichActivity
import com.jaltetix.jaltetix.app.view.getResourceId
import com.jaltetix.jaltetix.component.Action
import org.json.JSONException
import java.util.LinkedList

class TaPopUpMenu(activity: TaRichActivity?, view: View?, buttonUrls: Array<out String?>?, controllers: Array<out String?>?, buttonTexts: Array<out String?>, buttons: LinkedList<TaJsonObject>?, method: String?) {
    init {
        // When the anchor is missing, gone or invisible, nothing is built and nothing is shown.
        if (view != null && view.visibility != View.GONE && view.visibility != View.INVISIBLE) {
            val popupMenu = PopupMenu(activity, view)

            // The arrays are matched by index, and the titles array sets the count. If the URL or
            // controller array is shorter, the lookup fails only at click time, and the
            // IndexOutOfBoundsException is logged rather than thrown.
            var arrayItemsAdded = safeLet(buttonTexts, buttonUrls, controllers) { itemTitles, bUrls, contls ->
                for (i in itemTitles.indices) {
                    popupMenu.menu.add(itemTitles[i]).setOnMenuItemClickListener{
                        try {
                            // Each click gets a fresh params object, e.g. {"url": bUrls[i],
                            // "method": method} when a method is given, or only the url otherwise.
                            val paramsObject : TaJsonObject? = TaJsonObject("{}")
                            paramsObject?.setJsonString("url", bUrls[i])
                            method?.let{ nonNullMethod ->
                                paramsObject?.setJsonString("method", nonNullMethod)
                            }
                            try {
                                (Action.create(contls[i], view))?.let { action ->
                                    action.execute(activity, paramsObject)
                                }
                            } catch (e: java.lang.NullPointerException) {
                                FirebaseCrashlytics.getInstance().log(e.message.toString())
                            }
                        }catch (e : IndexOutOfBoundsException){
                            FirebaseCrashlytics.getInstance().log(e.message.toString())
                        }catch (e : JSONException) {
                            FirebaseCrashlytics.getInstance().log(e.message.toString())
                        }
                        // Returning false leaves the click unconsumed, so Android may still pass
                        // it on to other menu handlers.
                        false
                    }
                }
            }

            // The JSON button list is read only when safeLet gave no result for the arrays.
            if (arrayItemsAdded == null) {
                buttons?.forEach { menuItemJson: TaJsonObject ->
                    val rawName = menuItemJson.getNullableString("name") ?: ""
                    val rawTitle = menuItemJson.getNullableString("title") ?: rawName
                    val rawText = menuItemJson.getNullableString("text") ?: rawTitle
                    val item = popupMenu.menu.add(rawText)

                    val icon = menuItemJson.getNullableObject("icon")
                    icon?.getNullableString("material")?.let { material ->
                        val iconResoureId = getResourceId(activity!!, "ic_baseline_" + material + "_24")
                        item.setIcon(iconResoureId)
                    }

                    val controller = menuItemJson.getNullableString("controller")
                    val name = menuItemJson.getNullableString("name")
                    val rawURL = menuItemJson.getNullableString("url")
                    val onClick = menuItemJson.getNullableObject("onClick")
                    // This is non-null only when onClick has a controller. A missing onClick, or
                    // an onClick without a controller, leaves it null, so the item's own
                    // controller is used below.
                    val onClickListenerSet = onClick?.let { nonNullOnClick ->
                        val onClickUrl = nonNullOnClick.getNullableString("url")
                        val onClickController = nonNullOnClick.getNullableString("controller")
                        //Marks matching photo/video items with "ignore" -> "form reload" in menuItemJson.
                        safeLet(onClickUrl, name, onClickController){ rUrl , rName, cntrl ->
                            if ((rName.contains("Photo") || rName.contains("Video"))
                                && cntrl.contains("form") && rUrl.contains("comments"))
                                menuItemJson.setJsonString("ignore", "form reload")
                        }
                        onClickController?.let { nonNullController ->
                            try{
                                // The onClick object itself is passed as the action's params, and
                                // no view is given to Action.create, unlike in the array path.
                                item.setOnMenuItemClickListener{
                                    (Action.create(nonNullController, null))?.let {action ->
                                        action.execute(activity, nonNullOnClick)
                                    }
                                    false
                                }
                            }catch (e : java.lang.NullPointerException){
                                FirebaseCrashlytics.getInstance().log(e.message.toString())
                            }
                        }
                    }
                    if (onClickListenerSet == null) {
                        //Marks matching photo/video items with "ignore" -> "form reload" in menuItemJson.
                        safeLet(rawURL, name, controller){ rUrl , rName, cntrl ->
                            if ((rName.contains("Photo") || rName.contains("Video"))
                                && cntrl.contains("form") && rUrl.contains("comments"))
                                menuItemJson.setJsonString("ignore", "form reload")
                        }
                        //The item's own controller is used when onClick has no controller.
                        controller?.let { nonNullController ->
                            try{
                                // Here the whole button JSON is the action's params, including any
                                // "ignore" flag set just above.
                                item.setOnMenuItemClickListener{
                                    (Action.create(nonNullController, null))?.let {action ->
                                        action.execute(activity, menuItemJson)
                                    }
                                    false
                                }
                            }catch (e : java.lang.NullPointerException){
                                FirebaseCrashlytics.getInstance().log(e.message.toString())
                            }
                        }
                    }
                }
            }
            if (activity != null && !activity.isFinishing) {
                // setForceShowIcon exists only from API 29, so on older versions icons may stay
                // hidden in the popup.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    popupMenu.setForceShowIcon(true)
                }
                popupMenu.show()
            }
        }
    }
}
