/*
 * Models a configurable UI action as a sealed hierarchy, each subtype wrapping the JSON object
 * that describes it. A caller passes a host activity, a NavController and a set of state callbacks
 * to execute. execute first logs an optional analytics event, then dispatches on the concrete
 * subtype and passes each one only the callbacks it uses. The type and url helpers read the same
 * JSON again on every call rather than storing a result.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import android.os.Bundle
import androidx.navigation.NavController
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import com.jaltetix.jaltetix.compose.common.domain.model.ErrorItemModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import org.json.JSONObject

sealed class Action {

    /**
     * The raw description of the action; analytics, type() and url() all read from it rather than
     * from separate fields.
     */
    abstract val jsonObject: JSONObject
    /**
     * Every subtype must declare this; AdsConsentAction, AlertAction, AlertDialogAction and
     * BottomSheetAction set it to false.
     */
    abstract val isRootNavigation: Boolean

    /**
     * Logs a Firebase event only when the JSON carries analyticsFunnelEventName, and sends it with
     * an empty parameter bundle.
     */
    private fun recordAnalytics(action: Action, activity: BaseActivity) {

        nullableString(action.jsonObject, "analyticsFunnelEventName")?.let {
            try {
                val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
                val params = Bundle()
                firebaseAnalytics.logEvent(it, params)
            } catch (e: Exception) {
                // Any failure while getting the analytics instance or logging the event is caught
                // and written to the Crashlytics log, so a broken analytics call never stops the
                // action from running.
                FirebaseCrashlytics.getInstance().log(e.message.toString())
            }
        }
    }

    /**
     * This is the single entry point for running any action. Callers supply every callback even
     * though each subtype uses only some of them; for example, AlertAction uses only the activity.
     */
    fun execute(
        activity: BaseActivity,
        navController: NavController,
        runAction: (JSONObject) -> Unit,
        setReload: (String) -> Unit,
        setError: (ErrorItemModel) -> Unit,
        setLoading: (Boolean) -> Unit,
        updateInViewAction: (Action?) -> Unit,
        setBottomSheet: (BottomSheetAction?) -> Unit,
        setModal: (ModalAction?) -> Unit,
        navigate: (NavController, route: String, destinationTitle: String, clearBackStack: Boolean) -> Unit,
    ) {

        // Analytics runs before the dispatch and for every subtype, including those whose branch
        // below does nothing.
        recordAnalytics(this, activity)

        // ComponentAction, HideViewAction and ShowViewAction have empty branches, so running them
        // here only records analytics. A new subtype needs its own branch here before it does
        // anything.
        when (this) {
            is AdsConsentAction -> this.execute(activity)
            is AlertAction -> this.execute(activity)
            is AlertDialogAction -> this.execute(updateInViewAction)
            is BottomSheetAction -> this.execute(setBottomSheet)
            is ChatWindowAction -> this.execute(activity)
            is CloseAllWindowsAction -> this.execute(navController, runAction)
            is CloseModalAction -> this.execute(updateInViewAction, setBottomSheet, setModal, runAction)
            is CloseWindowAction -> this.execute(activity, navController, runAction)
            is ComponentAction -> {}
            is CopyAction -> this.execute(activity)
            is DeleteAction -> this.execute(activity, runAction, setError, setLoading)
            is EmailDialogAction -> this.execute(activity)
            is GetAction -> this.execute(activity, runAction, setError, setLoading)
            is HideViewAction -> {}
            is ImageGalleryAction -> this.execute(activity)
            is IncrementKeyAction -> this.execute()
            is LoadInterstitialAction -> this.execute(activity)
            is LogAnalyticsAction -> this.execute(activity)
            is ModalAction -> this.execute(setModal)
            is OpenAppStoreAction -> this.execute(activity)
            is OpenCustomChromeTabAction -> this.execute(activity, navController)
            is OpenMapAction -> this.execute(activity)
            is OpenSafariDialogAction -> this.execute(activity)
            is OpenSettingsAction -> this.execute(activity)
            is OpenUrlAction -> this.execute(activity)
            is OptionDialogAction -> this.execute(updateInViewAction)
            is PatchAction -> this.execute(activity, runAction, setError, setLoading)
            is PostAction -> this.execute(activity, runAction, setError, setLoading)
            is PutAction -> this.execute(activity, runAction, setError, setLoading)
            is RegisterDeviceTokenAction -> this.execute(activity, runAction, setError, setLoading)
            is ReloadAction -> this.execute(navController, navigate, setReload)
            is ResetCacheAction -> this.execute(activity)
            is SetTimeoutAction -> this.execute(activity, runAction)
            is ShareAction -> this.execute(activity)
            is ShowInterstitialAction -> this.execute(activity, navController)
            is ShowViewAction -> {}
            is UpdateInAppPurchaseAction -> this.execute(activity, runAction, setError, setLoading)
            is ViewPhotoAction -> this.execute(activity)
            is LegacyAction -> this.execute(
                activity,
                navController,
                runAction,
                setError,
                setLoading,
                navigate
            )
        }
    }

    /**
     * The type is resolved from the JSON controller field on each call and not cached. For
     * example, a controller of actions/http/get gives ActionType.Get, and a missing or unmatched
     * controller gives Unknown.
     */
    fun type(): ActionType {
        return ActionType.fromJsonObject(jsonObject)
    }

    /**
     * This is null when nullableString finds no url value. BottomSheetAction also carries its own
     * url property, which is separate from this lookup.
     */
    fun url(): String? {
        return nullableString(jsonObject, "url")
    }
}
