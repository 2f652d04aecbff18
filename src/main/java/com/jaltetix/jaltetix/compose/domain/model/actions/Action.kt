/*
 * Base type for server-described UI actions, each backed by the JSONObject it was parsed from.
 * Execution always logs an optional analytics event first and then dispatches on the concrete
 * subclass. The caller provides callbacks for running follow-up actions, showing errors and
 * loading, setting dialogs and bottom sheets, and navigating. Each subclass takes only the
 * callbacks it needs.
 */
package com.jaltetix.jaltetix.compose.domain.model.actions

import android.os.Bundle
import androidx.navigation.NavController
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.jaltetix.compose.domain.model.common.ErrorItemModel
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.ui.BaseActivity
import org.json.JSONObject

abstract class Action {

    /**
     * Raw JSON for this action; both the analytics event name and the controller key used by
     * type() are read from it.
     */
    abstract val jsonObject: JSONObject
    abstract val isRootNavigation: Boolean

    /**
     * Resolved from the "controller" key on each call rather than cached, so it follows any later
     * change to jsonObject.
     */
    fun type(): ActionType {
        return ActionType.fromJsonObject(jsonObject)
    }

    /**
     * If the JSON has no analytics event name, nothing is logged. Any exception while logging is
     * caught and written to Crashlytics, so an analytics failure never stops the action from
     * running.
     */
    private fun Action.recordAnalytics(activity: BaseActivity) {
        this.jsonObject.nullableString("analyticsFunnelEventName")?.let { analyticsFunnelEventName ->
            try {
                val analytics = FirebaseAnalytics.getInstance(activity)
                analytics.logEvent(analyticsFunnelEventName, Bundle())
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().log(e.message.toString())
            }
        }
    }

    fun execute(
        activity: BaseActivity,
        navController: NavController,
        runAction: (JSONObject) -> Unit,
        setError: (ErrorItemModel) -> Unit,
        setLoading: (Boolean) -> Unit,
        updateInViewAction: (Action?) -> Unit,
        setBottomSheet: (BottomSheetAction?) -> Unit,
        navigate: (NavController, String, String) -> Unit
    ) {

        // Analytics are recorded before dispatch, so the event is logged even for HideViewAction
        // and for subclasses that no branch below matches.
        recordAnalytics(activity)

        // Smart casts pick the subclass overload of execute. The first matching branch wins, and
        // any Action type not listed here does nothing beyond analytics.
        if (this is ReloadAction) {
            execute(navController, navigate)
        } else if (this is CloseAllWindowsAction) {
            execute(navController, runAction)
        } else if (this is OpenSettingsAction) {
            execute(activity)
        } else if (this is ResetCacheAction) {
            execute(activity)
        } else if (this is HideViewAction) {
            // no-op
        } else if (this is LogAnalyticsAction) {
            execute(activity)
        } else if (this is OpenUrlAction) {
            execute(activity)
        } else if (this is OpenSafariDialogAction) {
            execute(activity)
        } else if (this is DeleteAction) {
            execute(activity, runAction, setError, setLoading)
        } else if (this is PutAction) {
            execute(activity, runAction, setError, setLoading)
        } else if (this is PostAction) {
            execute(activity, runAction, setError, setLoading)
        } else if (this is OptionDialogAction) {
            execute(updateInViewAction)
        } else if (this is AlertDialogAction) {
            execute(updateInViewAction)
        } else if (this is UpdateInAppPurchaseAction) {
            execute(activity, runAction, setError, setLoading)
        } else if (this is RegisterDeviceTokenAction) {
            execute(activity, runAction, setError, setLoading)
        } else if (this is IncrementKeyAction) {
            execute()
        } else if (this is BottomSheetAction) {
            execute(setBottomSheet)
        } else if (this is CloseModalAction) {
            // Closing a modal needs both UI callbacks, because it may be dismissing either a
            // dialog or a bottom sheet.
            execute(updateInViewAction, setBottomSheet, runAction)
        } else if (this is CloseWindowAction) {
            execute(navController, runAction)
        } else if (this is LegacyAction) {
            // LegacyAction gets the widest set of callbacks, including navigation and network
            // state.
            execute(activity, navController, runAction, setError, setLoading, navigate)
        }

    }
}
