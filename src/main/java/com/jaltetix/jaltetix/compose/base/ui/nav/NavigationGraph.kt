/*
 * Holds the shared state behind a navigation graph: actions, errors, loading, reload requests,
 * bottom sheets, modals and in-view dialogs each move through their own flow. The internal setters
 * post to these flows on coroutineScope, and the constructor starts collectors on the activity's
 * lifecycle scope that pass actions and errors to ActionCollector and ErrorCollector.
 * HandleInViewActions turns the current sheet, modal and dialog values into composables. Sheets
 * and modals host ComponentDetailScreenHandler for a url, which hands the same flows to a
 * url-keyed ComponentDetailViewModel. Until coroutineScope is assigned, every setter call is
 * dropped without effect.
 */
package com.jaltetix.jaltetix.compose.base.ui.nav

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import com.jaltetix.jaltetix.compose.base.ui.componentdetail.ComponentDetailScreen
import com.jaltetix.jaltetix.compose.base.ui.componentdetail.ComponentDetailViewModel
import com.jaltetix.jaltetix.compose.common.domain.model.ErrorItemModel
import com.jaltetix.jaltetix.compose.common.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.common.domain.model.actions.ActionType
import com.jaltetix.jaltetix.compose.common.domain.model.actions.BottomSheetAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.ModalAction
import com.jaltetix.jaltetix.compose.common.domain.model.actions.OptionDialogAction
import com.jaltetix.jaltetix.compose.common.service.mapper.mapAction
import com.jaltetix.jaltetix.compose.common.ui.components.common.AlertDialog
import com.jaltetix.jaltetix.compose.common.ui.components.common.AlertDialogItem
import com.jaltetix.jaltetix.compose.common.ui.components.common.BottomSheet
import com.jaltetix.jaltetix.compose.common.ui.components.common.CommonCircularProgressIndicator
import com.jaltetix.jaltetix.compose.common.ui.components.common.OptionDialog
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Subclasses supply the start destination and the navigate logic, while this base owns the flows
 * and the overlay rendering they share.
 */
abstract class NavigationGraph(internal val activity: BaseActivity) {

    /**
     * Read by the default provideNavController, which throws if it runs before a subclass assigns
     * this.
     */
    protected lateinit var navController: NavController
    internal lateinit var coroutineScope: CoroutineScope
    internal lateinit var snackBarHostState: SnackbarHostState
    /**
     * Has no replay or buffer, so emit waits for the ActionCollector started in init, and an
     * action emitted while no collector is subscribed is lost.
     */
    internal val actionFlow = MutableSharedFlow<Action>()
    /**
     * StateFlow conflates equal values, so requesting the same url twice in a row does not change
     * the value again.
     */
    protected val reloadFLow = MutableStateFlow<String?>(null)
    /**
     * A null value clears the in-view dialog; with no replay, a composable that subscribes after
     * an emission misses it.
     */
    internal val inViewActionFlow = MutableSharedFlow<Action?>()
    /**
     * A null value means no bottom sheet is shown.
     */
    protected val bottomSheetFlow = MutableStateFlow<BottomSheetAction?>(null)
    /**
     * A null value means no modal is shown.
     */
    protected val modalFlow = MutableStateFlow<ModalAction?>(null)
    /**
     * Only setError writes here, and only the ErrorCollector in init reads it.
     */
    private val errorFlow = MutableSharedFlow<ErrorItemModel>()
    /**
     * Written by setLoading and runAction, and also handed to each view model in
     * ComponentDetailScreenHandler, so a screen's loading state drives the spinners drawn over
     * sheets and modals.
     */
    internal val isLoadingFlow = MutableStateFlow(false)

    /**
     * Both collectors run on the activity's lifecycleScope, so they stop when the activity is
     * destroyed, not when coroutineScope is replaced.
     */
    init {
        activity.lifecycleScope.launch {
            errorFlow.collect(ErrorCollector(this@NavigationGraph))
        }
        activity.lifecycleScope.launch {
            actionFlow.collect(ActionCollector(this@NavigationGraph))
        }
    }

    @Composable
    abstract fun Start(route: String)

    @Composable
    protected fun HandleInViewActions() {
        val isLoading = isLoadingFlow.collectAsState().value
        val bottomSheetState = bottomSheetFlow.collectAsState()
        val bottomSheet = bottomSheetState.value
        val modalState = modalFlow.collectAsState()
        val modal = modalState.value
        // collectAsState needs an initial value because a SharedFlow has none, so nothing is shown
        // until the first emission.
        val inViewAction = inViewActionFlow.collectAsState(null).value
        // These holders capture the view models of the current sheet and modal so the dismiss
        // handlers below can reach them after composition.
        val bottomSheetViewModel = remember { mutableStateOf<ComponentDetailViewModel?>(null) }
        val modalViewModel = remember { mutableStateOf<ComponentDetailViewModel?>(null) }
        // Keyed on the sheet value, so the handler restarts whenever a different sheet is set or
        // the sheet is cleared.
        LaunchedEffect(bottomSheet, block = { BottomSheetDismissHandler(bottomSheetState, bottomSheetViewModel).handle() })
        LaunchedEffect(modal, block = { ModalDismissHandler(modalState, modalViewModel).handle() })

        bottomSheet?.let {
            // A null url falls back to an empty string, which is then used both as the view model
            // key and as the url handed to the screen.
            val url = bottomSheet.url.orEmpty()
            // It is looked up with the same key that ComponentDetailScreenHandler uses for this
            // url.
            bottomSheetViewModel.value = hiltViewModel<ComponentDetailViewModel>(key = url)
            BottomSheet(
                onDismissAction = ClearBottomSheetCallback(this@NavigationGraph)
            ) {
                Box(contentAlignment = Alignment.TopStart) {
                    ComponentDetailScreenHandler(
                        url = url,
                        isCompact = false,
                        heightRatio = IN_VIEW_ACTION_SCREEN_RATIO,
                        isLoadable = false,
                    )
                    // The spinner covers the same height fraction as the sheet content, so it
                    // stays inside the visible area.
                    if (isLoading == true) CommonCircularProgressIndicator(IN_VIEW_ACTION_SCREEN_RATIO)
                }
            }
        }

        modal?.let {
            val url = modal.url.orEmpty()
            modalViewModel.value = hiltViewModel<ComponentDetailViewModel>(key = url)
            Dialog(
                onDismissRequest = ClearModalCallback(this@NavigationGraph)
            ) {
                // The modal limits its own height and rounds its corners, so the screen inside
                // keeps the default full height ratio.
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier
                        .fillMaxHeight(IN_VIEW_ACTION_SCREEN_RATIO)
                        .clip(RoundedCornerShape(paddingMedium))
                        .background(defaultComponentBackgroundColor)
                ) {
                    ComponentDetailScreenHandler(
                        url = url,
                        isCompact = false,
                        isLoadable = false,
                    )
                    if (isLoading == true) CommonCircularProgressIndicator()
                }
            }
        }

        inViewAction?.let {
            // The two type checks are independent; an action matching neither shows nothing.
            if(inViewAction.type() == ActionType.AlertDialog) {
                val alertDialogItem = AlertDialogItem.map(inViewAction.jsonObject)
                // Confirming runs the mapped action through runAction, and dismissing emits null
                // to clear the dialog.
                AlertDialog(alertDialogItem, RunActionCallback(this@NavigationGraph), EmptyInViewActionCallback(this@NavigationGraph))
            }
            if(inViewAction.type() == ActionType.OptionDialog) {
                // If the action is not an OptionDialogAction or has no buttons, no dialog appears
                // and the in-view action stays set.
                val optionDialogAction = inViewAction as? OptionDialogAction
                optionDialogAction?.buttons?.let { buttons ->
                    OptionDialog(
                        buttons,
                        onDismissAction = EmptyInViewActionCallback(this@NavigationGraph),
                        runAction = RunActionCallback(this@NavigationGraph)
                    )
                }
            }
        }
    }

    @Composable
    protected fun ComponentDetailScreenHandler(
        url: String,
        values: PaddingValues = PaddingValues(0.dp, 0.dp),
        isCompact: Boolean = true,
        heightRatio: Float = 1f,
        isLoadable: Boolean = true
    ) {
        // Keyed by url, so each distinct url gets its own view model, and repeat calls with the
        // same url reuse it.
        val viewModel = hiltViewModel<ComponentDetailViewModel>(key = url)
        val reloadUrlState = reloadFLow.collectAsState()
        val reloadUrl = reloadUrlState.value
        // Restarts only when the reload value changes; the handler gets the url and the state so
        // it can compare them.
        LaunchedEffect(key1 = reloadUrl, block = { ComponentDetailReloadHandler(url, viewModel, this@NavigationGraph, reloadUrlState).handle() })
        // This runs on every recomposition, and the callback resets the activity's cached ad for
        // this url.
        viewModel.setup(actionFlow, inViewActionFlow, isLoadingFlow, url, isLoadable) {
            activity.adManager.resetCachedAd(url)
        }
        ComponentDetailScreen(viewModel, isCompact, values, heightRatio)
    }

    abstract fun navigate(navController: NavController, route: String, destinationTitle: String, clearBackStack: Boolean)

    /**
     * The default ignores the action and returns the single controller; subclasses can override it
     * to choose a controller per action.
     */
    open fun provideNavController(action: Action): NavController {
        return navController
    }

    internal fun runAction(jsonObject: JSONObject) {
        // Loading is reset before the new action is mapped and emitted, so any earlier spinner is
        // hidden even if the action fails to map.
        if (::coroutineScope.isInitialized) coroutineScope.launch {
            isLoadingFlow.value = false
            val action = mapAction(jsonObject)
            actionFlow.emit(action)
        }
    }

    internal fun setReloadUrl(url: String?) {
        if (::coroutineScope.isInitialized) coroutineScope.launch {
            // Emitting to a StateFlow never suspends, so this only sets the value seen by every
            // ComponentDetailScreenHandler.
            reloadFLow.emit(url)
        }
    }

    internal fun setError(errorItemModel: ErrorItemModel) {

        if (::coroutineScope.isInitialized) coroutineScope.launch {
            // Emit waits until the ErrorCollector has taken the error.
            errorFlow.emit(errorItemModel)
        }
    }

    internal fun setLoading(isLoading: Boolean) {
        if (::coroutineScope.isInitialized) coroutineScope.launch {
            isLoadingFlow.value = isLoading
        }
    }

    internal fun emptyInViewAction() {
        if (::coroutineScope.isInitialized) coroutineScope.launch {
            // Clearing goes through the same flow as setting, so any active AlertDialog or
            // OptionDialog leaves the composition.
            inViewActionFlow.emit(null)
        }
    }

    internal fun updateInViewAction(action: Action?) {
        if (::coroutineScope.isInitialized) coroutineScope.launch {
            inViewActionFlow.emit(action)
        }
    }
    internal fun clearBottomSheet() {
        if (::coroutineScope.isInitialized) coroutineScope.launch {
            // A null sheet is what the dismiss callback sets, and it also restarts the sheet's
            // dismiss LaunchedEffect.
            bottomSheetFlow.emit(null)
        }
    }

    internal fun setBottomSheet(bottomSheet: BottomSheetAction?) {

        if (::coroutineScope.isInitialized) coroutineScope.launch {
            bottomSheetFlow.emit(bottomSheet)
        }
    }

    internal fun clearModal() {

        if (::coroutineScope.isInitialized) coroutineScope.launch {
            // A null modal removes the Dialog and restarts the modal's dismiss LaunchedEffect.
            modalFlow.emit(null)
        }
    }

    internal fun setModal(modal: ModalAction?) {

        if (::coroutineScope.isInitialized) coroutineScope.launch {
            modalFlow.emit(modal)
        }
    }

    companion object {
        const val NAV_DESTINATION_COMPONENT_SCREEN = "component_screen"
        const val ARGUMENT_KEY_URL = "url"
        // Height fraction used by bottom sheets and modals showing in-view actions
        const val IN_VIEW_ACTION_SCREEN_RATIO = 0.75f
    }
}
