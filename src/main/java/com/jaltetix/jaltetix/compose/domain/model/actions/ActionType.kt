/*
 * Maps the JSON "controller" string of an action to a fixed enum of known action kinds. Lookup
 * compares against each entry's controller path in declaration order and falls back to Unknown.
 */
package com.jaltetix.jaltetix.compose.domain.model.actions

import com.jaltetix.jaltetix.compose.service.util.nullableString
import org.json.JSONObject

enum class ActionType (val controller: String) {

    Reload("actions/reload"),
    ReloadApp("actions/reloadApp"),
    CloseAllWindows("actions/closeAllWindows"),
    OpenSettings("actions/openSettings"),
    ResetCache("actions/resetCache"),
    HideView("actions/hideView"),
    LogAnalyticsEvent("actions/logAnalyticsEvent"),
    OpenUrl("actions/openUrl"),
    OpenSafariDialog("actions/openSafariDialog"),
    Delete("actions/http/delete"),
    Put("actions/http/put"),
    Post("actions/http/post"),
    /**
     * The controller path has a "2" suffix that the enum name lacks, so "actions/optionDialog2"
     * maps to OptionDialog and "actions/optionDialog" maps to Unknown.
     */
    OptionDialog("actions/optionDialog2"),
    AlertDialog("actions/alertDialog"),
    UpdateInAppPurchase("actions/updateInAppPurchase"),
    RegisterDeviceToken("actions/registerDeviceToken"),
    IncrementKey("actions/incrementKey"),
    BottomSheet("actions/bottomSheet"),
    CloseModal("actions/closeModal"),
    CloseWindow("actions/closeWindow"),
    EmailDialog("actions/emailDialog"),
    OpenMap("actions/openMap"),
    OpenPdf("actions/openPdf"),
    Copy("actions/copyToClipboard"),
    /**
     * This is the only path outside the "actions/" prefix.
     */
    DetailWindow("detail/window"),
    Unknown("unknown");

    companion object {

        /**
         * Linear search over all entries. A null string matches no entry, because every controller
         * is non-null, so it yields Unknown, just as an unrecognised path does.
         */
        private fun fromString(string: String?): ActionType {
            return entries.firstOrNull { it.controller == string } ?: Unknown
        }

        fun fromJsonObject(jsonObject: JSONObject): ActionType {
            return fromString(jsonObject.nullableString("controller"))
        }
    }
}
