/*
 * Base class that ties Compose navigation screens to one shared action pipeline. Each action
 * emitted into actionFlow runs in the activity's lifecycle scope. It receives callbacks that feed
 * the error, loading, in-view-action and bottom-sheet flows, and HandleInViewActions renders those
 * flows as snackbars, dialogs and a bottom sheet. ComponentDetailScreenHandler gives the same
 * flows to a per-url view model, so its actions come back through this path. Subclasses must
 * assign navController, coroutineScope, snackBarHostState and pullToRefreshState; until
 * coroutineScope is set, every callback that checks it does nothing.
 */
package com.jaltetix.jaltetix.compose.ui.nav

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController

import com.jaltetix.core.common.extensions.encodeUrl
import com.jaltetix.jaltetix.compose.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.domain.model.actions.ActionType
import com.jaltetix.jaltetix.compose.domain.model.actions.BottomSheetAction
import com.jaltetix.jaltetix.compose.domain.model.actions.OptionDialogAction
import com.jaltetix.jaltetix.compose.domain.model.common.ErrorItemModel
import com.jaltetix.jaltetix.compose.service.mapper.mapAction
import com.jaltetix.jaltetix.compose.ui.BaseActivity
import com.jaltetix.jaltetix.compose.ui.componentdetail.ComponentDetailScreen
import com.jaltetix.jaltetix.compose.ui.componentdetail.ComponentDetailViewModel
import com.jaltetix.jaltetix.compose.ui.components.common.AlertDialog
import com.jaltetix.jaltetix.compose.ui.components.common.AlertDialogItem
import com.jaltetix.jaltetix.compose.ui.components.common.BottomSheet
import com.jaltetix.jaltetix.compose.ui.components.common.CommonCircularProgressIndicator
import com.jaltetix.jaltetix.compose.ui.components.common.OptionDialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import org.json.JSONObject

abstract class NavigationGraph(private val activity: BaseActivity) {
    companion object {
        const val NAV_DESTINATION_COMPONENT_SCREEN = "component_screen"

        const val ARGUMENT_KEY_URL = "url"
    }

    protected lateinit var navController: NavController

    /**
     * Has no replay, so an action emitted while no collector is active is dropped; the collector
     * started in init consumes and executes each one in turn.
     */
    protected val actionFlow = MutableSharedFlow<Action>()
    /**
     * A null emission clears the dialog shown by HandleInViewActions.
     */
    protected val inViewActionFlow = MutableSharedFlow<Action?>()
    /**
     * A StateFlow, so the latest sheet stays visible across recompositions; null means no sheet.
     */
    protected val bottomSheetFlow = MutableStateFlow<BottomSheetAction?>(null)
    private val errorFlow = MutableSharedFlow<ErrorItemModel>()
    protected val isLoadingFlow = MutableStateFlow(false)
    /**
     * Only false emissions are acted on, ending the pull-to-refresh indicator.
     */
    protected val isRefreshingFlow = MutableSharedFlow<Boolean>()
    /**
     * Gates every emitting helper below: calls made before it is assigned are silently skipped.
     */
    protected lateinit var coroutineScope: CoroutineScope

    protected lateinit var snackBarHostState: SnackbarHostState
    protected lateinit var pullToRefreshState: PullToRefreshState

    init {
        // Errors arriving before coroutineScope is set are discarded. showSnackbar suspends while
        // the snackbar is shown, so it runs in its own coroutine and the collector can take the
        // next error.
        activity.lifecycleScope.launch {
            errorFlow.collect { errorItemModel ->
                if (::coroutineScope.isInitialized) {
                    coroutineScope.launch {
                        snackBarHostState.showSnackbar(errorItemModel.errorMessage)
                    }
                }
            }
        }

        activity.lifecycleScope.launch {
            // Each action is given method references back into this class, so it can chain further
            // actions, report errors, toggle loading, show dialogs or sheets and navigate.
            actionFlow.collect { action ->
                action.execute(
                    context = activity,
                    navController = provideNavController(action),
                    actionRunListener = ::runAction,
                    setError = ::setError,
                    setLoading = ::setLoading,
                    setInViewAction = ::updateInViewAction,
                    setBottomSheetAction = ::setBottomSheet,
                    navigate = ::navigate
                )
            }
        }

        // Reads pullToRefreshState without an initialization check, so it must be assigned before
        // isRefreshingFlow emits false.
        activity.lifecycleScope.launch {
            isRefreshingFlow.collect {
                if (!it) {
                    pullToRefreshState.endRefresh()
                }
            }
        }
    }

    /**
     * Open so a subclass can pick a different controller per action; the default needs
     * navController to be assigned.
     */
    open fun provideNavController(action: Action): NavController = navController

    /**
     * Used for dialog button clicks and chained actions: loading is cleared first, then the JSON
     * is mapped to an Action and sent through actionFlow.
     */
    protected fun runAction(jsonObject: JSONObject) {
        if (::coroutineScope.isInitialized) {
            coroutineScope.launch {
                isLoadingFlow.value = false
                actionFlow.emit(jsonObject.mapAction())
            }
        }
    }

    private fun setError(errorItemModel: ErrorItemModel) {
        if (::coroutineScope.isInitialized) {
            coroutineScope.launch {
                errorFlow.emit(errorItemModel)
            }
        }
    }

    private fun setLoading(isLoading: Boolean) {
        if (::coroutineScope.isInitialized) {
            coroutineScope.launch {
                isLoadingFlow.value = isLoading
            }
        }
    }

    /**
     * Emitting null dismisses the current alert or option dialog.
     */
    private fun emptyInViewAction() {
        if (::coroutineScope.isInitialized) {
            coroutineScope.launch {
                inViewActionFlow.emit(null)
            }
        }
    }

    private fun updateInViewAction(action: Action?) {
        if (::coroutineScope.isInitialized) {
            coroutineScope.launch {
                inViewActionFlow.emit(action)
            }
        }
    }

    /**
     * Emitting null hides the sheet and triggers the view-model reset in HandleInViewActions.
     */
    private fun clearBottomSheet() {
        if (::coroutineScope.isInitialized) {
            coroutineScope.launch {
                bottomSheetFlow.emit(null)
            }
        }
    }

    private fun setBottomSheet(bottomSheet: BottomSheetAction?) {
        if (::coroutineScope.isInitialized) {
            coroutineScope.launch {
                bottomSheetFlow.emit(bottomSheet)
            }
        }
    }

    @Composable
    @OptIn(ExperimentalMaterial3Api::class)
    protected fun HandleInViewActions() {
        val isLoading by isLoadingFlow.collectAsState()
        val bottomSheetAction by bottomSheetFlow.collectAsState()
        val inViewAction by inViewActionFlow.collectAsState(null)
        // Remembered so the effect below can still reach the view model of the last sheet after
        // bottomSheetAction becomes null.
        var cachedComponentDetailViewModel: ComponentDetailViewModel? by remember { mutableStateOf(null) }

        // Runs when the sheet action changes; on null it calls resetLoadedState on the previous
        // sheet's view model and forgets it.
        LaunchedEffect(bottomSheetAction) {
            if (bottomSheetAction == null) {
                cachedComponentDetailViewModel?.resetLoadedState()
                cachedComponentDetailViewModel = null
            }
        }

        if (bottomSheetAction != null) {
            // A sheet with no url falls back to an empty key.
            val url = bottomSheetAction?.url ?: ""
            // Uses the same url key as ComponentDetailScreenHandler, so within one
            // ViewModelStoreOwner both calls get the same instance.
            val viewModel: ComponentDetailViewModel = hiltViewModel(key = url)
            cachedComponentDetailViewModel = viewModel

            BottomSheet(
                onDismissRequest = {
                    clearBottomSheet()
                }
            ) {
                Box(contentAlignment = Alignment.TopStart) {
                    // Inside a sheet there is no pull-to-refresh, caching is off and the loading
                    // area is 75% of the height.
                    ComponentDetailScreenHandler(
                        url = url,
                        refreshState = null,
                        loadingHeightPercentage = .75f,
                        useCache = false
                    )
                    if (isLoading) {
                        CommonCircularProgressIndicator(loadingHeightPercentage = .75f)
                    }
                }
            }
        }

        // Only AlertDialog and OptionDialog types render here; any other in-view action type shows
        // nothing.
        inViewAction?.let {
            if (it.type() == ActionType.AlertDialog) {
                AlertDialog(
                    item = AlertDialogItem.map(it.jsonObject),
                    buttonClickCallback = ::runAction,
                    cancelCallBack = ::emptyInViewAction
                )
            }

            if (it.type() == ActionType.OptionDialog) {
                (it as? OptionDialogAction)?.let {
                    it.buttons?.let {
                        OptionDialog(
                            buttons = it,
                            onDismissRequest = ::emptyInViewAction,
                            onButtonClick = ::runAction
                        )
                    }
                }
            }
        }
    }

    /**
     * The default refreshState reads the lateinit pullToRefreshState, so callers that omit it need
     * that property assigned.
     */
    @Composable
    protected fun ComponentDetailScreenHandler(url: String, paddingValues: PaddingValues = PaddingValues(horizontal = 0.dp, vertical = 0.dp), refreshState: PullToRefreshState? = pullToRefreshState, loadingHeightPercentage: Float = 1f, useCache: Boolean = true) {
        // Keyed by url, so each url gets its own view model instance.
        val viewModel = hiltViewModel<ComponentDetailViewModel>(key = url)

        // Passing the shared flows makes this screen's actions, loading and refresh state travel
        // the same path as the rest of the graph.
        viewModel.setup(
            actionFlow = actionFlow,
            inViewActionFlow = inViewActionFlow,
            isLoadingFlow = isLoadingFlow,
            isRefreshingFlow = isRefreshingFlow,
            url = url,
            useCache = useCache,
            resetAdCachedUrl = {
                activity.adManager.resetCachedAd(url)
            }
        )

        ComponentDetailScreen(
            viewModel = viewModel,
            state = refreshState,
            paddingValues = paddingValues,
            loadingHeightPercentage = loadingHeightPercentage
        )
    }

    /**
     * The route is encoded and appended after destinationTitle, giving
     * destinationTitle/encodedRoute; for example a destinationTitle of component_screen produces
     * component_screen/ followed by the encoded route.
     */
    open fun navigate(navController: NavController, route: String, destinationTitle: String) {
        val url = route.encodeUrl()
        navController.navigate("$destinationTitle/$url")
    }

    /**
     * Entry composable each subclass implements, given the url of its first screen.
     */
    @Composable
    abstract fun Start(url: String)
}
