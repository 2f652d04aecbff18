/*
 * Turns a JSON action description into an Action subclass: it picks the object carrying a
 * controller, reads the shared url and useRootNavigation fields once, and lets ActionType choose
 * the class. Input with no controller at either level falls back to a LegacyAction over the whole
 * object, so a caller always gets an Action.
 */
package com.jaltetix.jaltetix.compose.service.mapper

import com.jaltetix.jaltetix.compose.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.domain.model.actions.ActionType
import com.jaltetix.jaltetix.compose.domain.model.actions.AlertDialogAction
import com.jaltetix.jaltetix.compose.domain.model.actions.BottomSheetAction
import com.jaltetix.jaltetix.compose.domain.model.actions.CloseAllWindowsAction
import com.jaltetix.jaltetix.compose.domain.model.actions.CloseModalAction
import com.jaltetix.jaltetix.compose.domain.model.actions.CloseWindowAction
import com.jaltetix.jaltetix.compose.domain.model.actions.DeleteAction
import com.jaltetix.jaltetix.compose.domain.model.actions.HideViewAction
import com.jaltetix.jaltetix.compose.domain.model.actions.IncrementKeyAction
import com.jaltetix.jaltetix.compose.domain.model.actions.LegacyAction
import com.jaltetix.jaltetix.compose.domain.model.actions.LogAnalyticsAction
import com.jaltetix.jaltetix.compose.domain.model.actions.OpenSafariDialogAction
import com.jaltetix.jaltetix.compose.domain.model.actions.OpenSettingsAction
import com.jaltetix.jaltetix.compose.domain.model.actions.OpenUrlAction
import com.jaltetix.jaltetix.compose.domain.model.actions.OptionDialogAction
import com.jaltetix.jaltetix.compose.domain.model.actions.PostAction
import com.jaltetix.jaltetix.compose.domain.model.actions.PutAction
import com.jaltetix.jaltetix.compose.domain.model.actions.RegisterDeviceTokenAction
import com.jaltetix.jaltetix.compose.domain.model.actions.ReloadAction
import com.jaltetix.jaltetix.compose.domain.model.actions.ResetCacheAction
import com.jaltetix.jaltetix.compose.domain.model.actions.UpdateInAppPurchaseAction
import com.jaltetix.jaltetix.compose.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.service.util.sliceJsonObject

import org.json.JSONObject

fun mapAction(jsonObject: JSONObject): Action {
    // Prefers the object itself, then its onClick child; for example an object with only a title
    // and an onClick holding a controller resolves to that onClick object, and the chosen action
    // receives the child, not the outer object.
    val actionJson = jsonObject.takeIf { it.nullableString("controller") != null }
        ?: jsonObject.sliceJsonObject("onClick")?.takeIf { it.nullableString("controller") != null }

    actionJson?.let {
        val type = ActionType.fromJsonObject(it)
        // url and useRootNavigation are read here for every branch; constructors that take neither
        // get only the selected object.
        val url = it.nullableString("url")
        // A missing useRootNavigation counts as false; only CloseAllWindowsAction and LegacyAction
        // take it.
        val useRootNavigation = it.nullableBoolean("useRootNavigation") ?: false
        // The when is the return value and has no else, so it must cover every ActionType; a new
        // entry will not compile until it gets a branch here.
        return when (type) {
            // Both reload kinds map to one class and differ only through the selected object.
            ActionType.Reload, ActionType.ReloadApp -> ReloadAction(it, url)
            ActionType.CloseAllWindows -> CloseAllWindowsAction(it, useRootNavigation)
            ActionType.OpenSettings -> OpenSettingsAction(it)
            ActionType.ResetCache -> ResetCacheAction(it)
            ActionType.HideView -> HideViewAction(it)
            ActionType.LogAnalyticsEvent -> LogAnalyticsAction(it)
            ActionType.OpenUrl -> OpenUrlAction(it, url)
            ActionType.OpenSafariDialog -> OpenSafariDialogAction(it, url)
            ActionType.Delete -> DeleteAction(it, url)
            ActionType.Put -> PutAction(it, url)
            ActionType.Post -> PostAction(it, url)
            ActionType.OptionDialog -> OptionDialogAction(it)
            ActionType.AlertDialog -> AlertDialogAction(it)
            ActionType.UpdateInAppPurchase -> UpdateInAppPurchaseAction(it, url)
            ActionType.RegisterDeviceToken -> RegisterDeviceTokenAction(it, url)
            ActionType.IncrementKey -> IncrementKeyAction(it)
            ActionType.BottomSheet -> BottomSheetAction(it, url)
            ActionType.CloseModal -> CloseModalAction(it)
            ActionType.CloseWindow -> CloseWindowAction(it)
            // These types, Unknown included, have no dedicated class and become LegacyAction with
            // the parsed root-navigation flag and url, unlike the fallback below.
            ActionType.EmailDialog,
            ActionType.OpenMap,
            ActionType.OpenPdf,
            ActionType.Copy,
            ActionType.DetailWindow,
            ActionType.Unknown -> LegacyAction(it, useRootNavigation, url)
        }
    } ?: run {
        // Reached when neither level has a controller; the whole input is kept, with root
        // navigation off and no url even if the input holds them.
        return LegacyAction(jsonObject, false, null)
    }
}
