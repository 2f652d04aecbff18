/*
 * Maps the controller string in an action's JSON to a fixed set of action kinds, with each
 * constant holding the exact controller path it matches. Lookup goes through fromJsonObject, which
 * reads the controller field and scans the constants in declaration order. When nothing matches,
 * it falls back to Unknown.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import org.json.JSONObject

enum class ActionType(val controller: String) {
    AdsConsent("actions/ads/promptConsent"),
    Alert("actions/alert"),
    AlertDialog("actions/alertDialog"),
    BottomSheet("actions/bottomSheet"),
    ChatWindow("chat/window"),
    CloseBottomSheet("actions/closeBottomSheet"),
    CloseAllModals("actions/closeAllModals"),
    CloseAllWindows("actions/closeAllWindows"),
    CloseModal("actions/closeModal"),
    CloseWindow("actions/closeWindow"),
    ComponentAction("component/action"),
    Copy("actions/copyToClipboard"),
    Delete("actions/http/delete"),
    EmailDialog("actions/emailDialog"),
    Get("actions/http/get"),
    HideView("actions/hideView"),
    ImageGallery("gallery/window"),
    IncrementKey("actions/incrementKey"),
    LoadInterstitial("actions/ads/loadInterstitial"),
    LogAnalyticsEvent("actions/logAnalyticsEvent"),
    Modal("detail/modal"),
    OpenAppStore("actions/openAppStore"),
    OpenCustomChromeTab("actions/openCustomChromeTab"),
    OpenMap("actions/openMap"),
    OpenSafariDialog("actions/openSafariDialog"),
    OpenSettings("actions/openSettings"),
    OpenUrl("actions/openUrl"),
    /**
     * The controller ends in 2, so a JSON controller of actions/optionDialog maps to Unknown, not
     * to OptionDialog.
     */
    OptionDialog("actions/optionDialog2"),
    Patch("actions/http/patch"),
    Post("actions/http/post"),
    Put("actions/http/put"),
    RegisterDeviceToken("actions/registerDeviceToken"),
    Reload("actions/reload"),
    ReloadApp("actions/reloadApp"),
    ResetCache("actions/resetCache"),
    SetTimeout("actions/setTimeout"),
    Share("actions/share"),
    ShowInterstitial("actions/ads/showInterstitial"),
    ShowView("actions/showView"),
    UpdateInAppPurchase("actions/updateInAppPurchase"),

    // Window actions:
    ViewPhoto("photoViewer/window"),

    DetailWindow("detail/window"),
    FormWindow("form/window"),
    OpenPdf("actions/openPdf"),
    /**
     * This is the fallback for absent or unmatched controllers; a controller that is literally
     * unknown also resolves here.
     */
    Unknown("unknown");

    companion object {
        /**
         * The comparison is exact and case-sensitive, and firstOrNull returns the first match, so
         * controller strings must stay unique for later constants to be reachable. A null string
         * matches no entry and yields Unknown.
         */
        private fun fromString(string: String?): ActionType {
            return entries.firstOrNull { it.controller == string } ?: Unknown
        }

        fun fromJsonObject(jsonObject: JSONObject): ActionType {
            return fromString(nullableString(jsonObject, "controller"))
        }
    }
}
