/*
 * Turns a JSON action description into one of the typed Action classes. mapAction first picks the
 * object that carries a "controller" string, which is either the input itself or its "onClick"
 * child. ActionType then decides the branch, and the shared "url" is read once for the
 * constructors that take it. Each branch hands the chosen object to its class, so any further
 * fields are read there. Objects with no controller at either level fall through to the final
 * LegacyAction, and the extension at the end only forwards to the function.
 */
package com.jaltetix.jaltetix.compose.common.service.mapper

import com.jaltetix.jaltetix.compose.common.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.common.domain.model.actions.ActionType
import com.jaltetix.jaltetix.compose.common.domain.model.actions.AdsConsentAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.AlertAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.AlertDialogAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.BottomSheetAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.ChatWindowAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.CloseAllWindowsAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.CloseModalAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.CloseWindowAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.ComponentAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.CopyAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.DeleteAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.EmailDialogAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.GetAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.HideViewAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.ImageGalleryAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.IncrementKeyAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.LegacyAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.LoadInterstitialAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.LogAnalyticsAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.ModalAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.OpenAppStoreAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.OpenCustomChromeTabAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.OpenMapAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.OpenSafariDialogAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.OpenSettingsAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.OpenUrlAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.OptionDialogAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.PatchAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.PostAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.PutAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.RegisterDeviceTokenAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.ReloadAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.ResetCacheAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.SetTimeoutAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.ShareAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.ShowInterstitialAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.ShowViewAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.UpdateInAppPurchaseAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.ViewPhotoAction
import com.jaltetix.jaltetix.compose.common.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject

import org.json.JSONObject

/**
 * Maps a JSON action description to a typed Action. It never fails on a missing controller:
 * without one at the top level or under "onClick", the whole object becomes a LegacyAction with no
 * root navigation and a null url.
 */
fun mapAction(jsonObject: JSONObject): Action {
    // Use the object itself if it has a controller, otherwise the one nested under "onClick"
    val actionJson = if (jsonObject.nullableString("controller") != null) {
        jsonObject
    } else if (jsonObject.sliceJsonObject("onClick")?.nullableString("controller") != null) {
        // The nested object, not the outer one, becomes actionJson, so url, useRootNavigation and
        // every class below read from inside "onClick": for {"onClick": {"controller": ..., "url":
        // "/a"}} the url is "/a" and any outer keys are ignored.
        jsonObject.sliceJsonObject("onClick")
    } else {
        // Null here skips the whole typed mapping and goes straight to the fallback at the end of
        // the function.
        null
    }

    if (actionJson != null) {
        // Only the chosen object is passed in, so fields of an outer object holding "onClick"
        // cannot affect the type.
        val type = ActionType.fromJsonObject(actionJson)
        // url holds the action's "url" string, or null when absent. It is passed as the
        // second argument to every constructor below that takes one.
        val url = actionJson.nullableString("url")
        // The when is used as a value with no else branch, so it must cover every ActionType. A
        // new ActionType value without a branch here stops compilation rather than mapping
        // silently.
        return when (type) {
            ActionType.AdsConsent -> AdsConsentAction(actionJson)
            ActionType.Alert -> AlertAction(actionJson)
            ActionType.AlertDialog -> AlertDialogAction(actionJson)
            ActionType.BottomSheet -> BottomSheetAction(actionJson, url)
            ActionType.ChatWindow -> ChatWindowAction(actionJson, url)
            // Three close types share one class, and the raw actionJson is passed unchanged, so
            // the class still receives the object holding the controller value.
            ActionType.CloseModal, ActionType.CloseBottomSheet, ActionType.CloseAllModals -> CloseModalAction(
                actionJson
            )
            ActionType.CloseAllWindows -> CloseAllWindowsAction(
                actionJson,
                actionJson.nullableBoolean("useRootNavigation") ?: false
            )
            ActionType.CloseWindow -> CloseWindowAction(actionJson)
            ActionType.ComponentAction -> ComponentAction(actionJson)
            ActionType.Copy -> CopyAction(actionJson, url)
            ActionType.Delete -> DeleteAction(actionJson, url)
            ActionType.EmailDialog -> EmailDialogAction(actionJson)
            ActionType.Get -> GetAction(actionJson, url)
            ActionType.HideView -> HideViewAction(actionJson)
            ActionType.ImageGallery -> ImageGalleryAction(actionJson)
            ActionType.IncrementKey -> IncrementKeyAction(actionJson)
            ActionType.LoadInterstitial -> LoadInterstitialAction(actionJson)
            ActionType.LogAnalyticsEvent -> LogAnalyticsAction(actionJson)
            ActionType.Modal -> ModalAction(actionJson, url)
            ActionType.OpenAppStore -> OpenAppStoreAction(actionJson)
            ActionType.OpenCustomChromeTab -> OpenCustomChromeTabAction(
                actionJson,
                url
            )
            ActionType.OpenMap -> OpenMapAction(actionJson)
            ActionType.OpenSafariDialog -> OpenSafariDialogAction(actionJson, url)
            ActionType.OpenSettings -> OpenSettingsAction(actionJson)
            ActionType.OpenUrl -> OpenUrlAction(actionJson, url)
            ActionType.OptionDialog -> OptionDialogAction(actionJson)
            ActionType.Patch -> PatchAction(actionJson, url)
            ActionType.Post -> PostAction(actionJson, url)
            ActionType.Put -> PutAction(actionJson, url)
            ActionType.RegisterDeviceToken -> RegisterDeviceTokenAction(actionJson, url)
            // Reload and ReloadApp build the same class, both with the url.
            ActionType.Reload, ActionType.ReloadApp -> ReloadAction(actionJson, url)
            ActionType.ResetCache -> ResetCacheAction(actionJson)
            ActionType.SetTimeout -> SetTimeoutAction(actionJson)
            ActionType.Share -> ShareAction(actionJson, url)
            ActionType.ShowInterstitial -> ShowInterstitialAction(actionJson)
            ActionType.ShowView -> ShowViewAction(actionJson)
            ActionType.UpdateInAppPurchase -> UpdateInAppPurchaseAction(actionJson, url)
            ActionType.ViewPhoto -> ViewPhotoAction(actionJson)
            // These types have no class of their own. Unlike the final fallback, they keep the
            // chosen object's useRootNavigation (default false) and its url.
            ActionType.DetailWindow, ActionType.FormWindow, ActionType.OpenPdf, ActionType.Unknown -> LegacyAction(
                actionJson,
                actionJson.nullableBoolean("useRootNavigation") ?: false, url
            )
        }
    }

    // Reached only when neither level has a controller. The original input is wrapped, and any
    // top-level "url" or "useRootNavigation" is ignored: {"title": "x", "url": "/a",
    // "useRootNavigation": true} still gives false and a null url.
    return LegacyAction(jsonObject, false, null)
}

// The same mapping in extension form, as many mappers call it: jsonObject.mapAction().
@JvmName("mapActionExtension")
fun JSONObject.mapAction(): Action = mapAction(this)
