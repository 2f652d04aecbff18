/*
 * Loads the launch JSON through the repository and turns each result into a navigation bar model
 * or an error state for the launch screen. load collects the repository flow: a success or cached
 * response that has tabs is emitted on navBarFlow, an unauthorized error runs an action, and other
 * failures become LaunchUiState.Error. All but the maintenance error carry a retry callback that
 * calls reload. reload clears the nav bar and resets the state to Loading before fetching again
 * without cache. triggerOnViewActions uses navBarShown to choose between the nav bar's onLoad and
 * onFocus actions.
 */
package com.jaltetix.jaltetix.compose.base.ui.launch

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.WifiOff
import androidx.lifecycle.viewModelScope
import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.compose.base.domain.model.ComponentDetailScreenItem
import com.jaltetix.jaltetix.compose.base.domain.model.NavigationBarModel
import com.jaltetix.jaltetix.compose.base.ui.BaseViewModel
import com.jaltetix.jaltetix.compose.base.ui.nav.RootNavigationGraph
import com.jaltetix.jaltetix.compose.common.domain.model.ErrorItemModel
import com.jaltetix.jaltetix.compose.common.service.mapper.mapAction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The default repository is built from the application context, so a test or caller can pass its
 * own instead.
 */
class LaunchViewModel(
    private val repository: Repository = Repository(App.context())
) : BaseViewModel() {

    companion object {
        /**
         * Shown when a response parses but carries no tabs.
         */
        private const val GENERIC_ERROR_STRING =
            "Sorry, something went wrong. Please try again later."
    }

    /**
     * Holds only Loading or Error; a successful load leaves it untouched and reports through
     * navBarFlow instead.
     */
    private val _stateFlow = MutableStateFlow<LaunchUiState>(LaunchUiState.Loading)
    val stateFlow = _stateFlow.asStateFlow()

    /**
     * Null until a load yields a nav bar with tabs, and again after setLoading clears it.
     */
    private val _navBarFlow = MutableStateFlow<NavigationBarModel?>(null)
    val navBarFlow = _navBarFlow.asStateFlow()

    init {
        // Set in init so load, and every reload, request the launch route.
        url = RootNavigationGraph.LAUNCH_URL
    }

    override fun load(useCache: Boolean, delay: Long) {
        viewModelScope.launch {
            // Each value the flow yields is handled in turn, so a cached result and a later
            // network result would each pass through the branches below.
            repository.genericGetNetworkCallFlow(
                url,
                useCache
            ).collect {
                when (it) {
                    is CallResult.Success, is CallResult.Cached -> {
                        // Success and Cached share this branch; the safe cast takes Success data
                        // when present, otherwise the Cached data.
                        val json = (it as? CallResult.Success)?.data
                            ?: (it as CallResult.Cached).data
                        val navBarModel = NavigationBarModel.map(json)
                        // A nav bar without tabs counts as a bad response and becomes the generic
                        // error with a retry.
                        if (navBarModel.tabs != null) {
                            // Reset before emitting so the next triggerOnViewActions runs the new
                            // bar's onLoad actions rather than onFocus.
                            navBarShown = false
                            _navBarFlow.emit(
                                navBarModel
                            )
                        } else {
                            _stateFlow.value = LaunchUiState.Error(
                                ErrorItemModel(
                                    GENERIC_ERROR_STRING,
                                    Icons.Default.Error,
                                ) {
                                    reload()
                                }
                            )
                        }

                    }

                    is CallResult.Error.MaintenanceError -> {
                        // Maintenance shows an empty message with a body mapped from the response
                        // and offers no retry callback.
                        _stateFlow.value = LaunchUiState.Error(
                            ErrorItemModel(
                                "",
                                body = ComponentDetailScreenItem.map(it.data)
                            )
                        )
                    }

                    is CallResult.Error.UnauthorizedError -> {
                        // No error state is set here; the response data is mapped to an action and
                        // run, leaving stateFlow as it was.
                        runAction(it.data.mapAction())
                    }

                    is CallResult.Error.ServerError -> {
                        // The message joins code and text, for example code 503 with message
                        // Unavailable gives "503: Unavailable".
                        _stateFlow.value = LaunchUiState.Error(
                            ErrorItemModel(
                                "${it.errorCode}: ${it.message}",
                                Icons.Default.CloudOff
                            ) {
                                reload()
                            }
                        )
                    }

                    is CallResult.Error.Network -> {
                        _stateFlow.value = LaunchUiState.Error(
                            ErrorItemModel(
                                it.message,
                                Icons.Default.WifiOff
                            ) {
                                reload()
                            }
                        )
                    }

                    is CallResult.Error.HttpError -> {
                        _stateFlow.value = LaunchUiState.Error(
                            ErrorItemModel(
                                it.message,
                                Icons.Default.Error
                            ) {
                                reload()
                            }
                        )
                    }

                    is CallResult.Error.JsonError -> {
                        _stateFlow.value = LaunchUiState.Error(
                            ErrorItemModel(
                                it.message,
                                Icons.Default.Error
                            ) {
                                reload()
                            }
                        )
                    }

                    is CallResult.Error.Unknown -> {
                        _stateFlow.value = LaunchUiState.Error(
                            ErrorItemModel(
                                it.message,
                                Icons.Default.Error,
                            ) {
                                reload()
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Both emits run in one launched coroutine, so the nav bar is cleared before Loading is
     * published.
     */
    override fun setLoading() {
        viewModelScope.launch {
            // A new load starts without a nav bar, so the one it brings is emitted (and navigated
            // to) even when it equals the last one.
            _navBarFlow.emit(null)
            _stateFlow.emit(
                LaunchUiState.Loading
            )
        }
    }

    /** As a page's: the first time the nav bar shows after a load runs its onLoad actions, each later time its onFocus actions. */
    private var navBarShown = false

    /**
     * Does nothing while no nav bar is held. For example, the first call after a load runs onLoad,
     * and every further call runs onFocus until a new load succeeds.
     */
    fun triggerOnViewActions() {
        val navBar = navBarFlow.value ?: return
        (if (navBarShown) navBar.onFocus else navBar.onLoad)?.forEach { runAction(it) }
        navBarShown = true
    }

    /**
     * Passes false so the retry always skips the cache.
     */
    fun reload() {
        setLoading()
        load(false)
    }

}
