/*
 * Fetches the app-launch configuration from the network and turns each result into UI state. A
 * successful response that has tabs is published on navBarFlow. A failure becomes an Error state
 * on stateFlow, carrying a message, an icon and a retry action. Every retry goes through reload,
 * which sets Loading and then fetches again without the cache. Unauthorized results are mapped to
 * an action and passed to the base class's runAction instead of being shown as an error.
 */
package com.jaltetix.jaltetix.compose.ui.launch

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.WifiOff
import androidx.lifecycle.viewModelScope
import com.jaltetix.core.common.config.Build
import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.compose.domain.model.common.ErrorItemModel
import com.jaltetix.jaltetix.compose.domain.model.launch.NavigationBarModel
import com.jaltetix.jaltetix.compose.service.mapper.mapAction
import com.jaltetix.jaltetix.compose.ui.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * A repository can be supplied by the caller; otherwise one is built from the application context.
 */
class LaunchViewModel(
    private val repository: Repository = Repository(App.context())
) : BaseViewModel() {

    companion object {
        private const val GENERIC_ERROR_STRING = "Sorry, something went wrong. Please try again later."
    }

    /**
     * Starts as Loading, and only error branches or setLoading change it, so success leaves it at
     * Loading.
     */
    private val _stateFlow = MutableStateFlow<LaunchUiState>(LaunchUiState.Loading)
    val stateFlow: StateFlow<LaunchUiState> = _stateFlow.asStateFlow()

    /**
     * Stays null until a successful response with tabs arrives; observers need both flows to know
     * when launch finished.
     */
    private val _navBarFlow = MutableStateFlow<NavigationBarModel?>(null)
    val navBarFlow: StateFlow<NavigationBarModel?> = _navBarFlow.asStateFlow()

    init {
        // The inherited url must be set here, before load is called, because every load call reads
        // it.
        url = "${Build.INSTANCE.pathPrefix}/app_launch/new.json?_detail=v1"
    }

    override fun load(useCache: Boolean) {
        viewModelScope.launch {
            // Each emitted result is handled in turn, so a later emission overwrites what an
            // earlier one set.
            repository.genericGetNetworkCallFlow(endPoint = url, useCache = useCache).collect {
                when (it) {
                    is CallResult.Success -> {
                        val navigationBarModel = NavigationBarModel.map(it.data)
                        // A response without tabs cannot build the navigation bar
                        if (navigationBarModel.tabs != null)
                            _navBarFlow.emit(navigationBarModel)
                        else
                            _stateFlow.value = LaunchUiState.Error(ErrorItemModel(
                                message = GENERIC_ERROR_STRING,
                                icon = Icons.Default.Error,
                                action = { reload() }
                            ))
                    }
                    is CallResult.Error.UnauthorizedError -> runAction(it.data.mapAction())
                    is CallResult.Error.ServerError -> _stateFlow.value = LaunchUiState.Error(ErrorItemModel(
                        message = "${it.errorCode}: ${it.message}",
                        icon = Icons.Default.CloudOff,
                        action = { reload() }
                    ))
                    is CallResult.Error.Network -> _stateFlow.value = LaunchUiState.Error(ErrorItemModel(
                        message = it.message,
                        icon = Icons.Default.WifiOff,
                        action = { reload() }
                    ))
                    is CallResult.Error.HttpError -> _stateFlow.value = LaunchUiState.Error(ErrorItemModel(
                        message = it.message,
                        icon = Icons.Default.Error,
                        action = { reload() }
                    ))
                    is CallResult.Error.JsonError -> _stateFlow.value = LaunchUiState.Error(ErrorItemModel(
                        message = it.message,
                        icon = Icons.Default.Error,
                        action = { reload() }
                    ))
                    is CallResult.Error.Unknown -> _stateFlow.value = LaunchUiState.Error(ErrorItemModel(
                        message = it.message,
                        icon = Icons.Default.Error,
                        action = { reload() }
                    ))
                }
            }
        }
    }

    override fun setLoading() {
        viewModelScope.launch {
            _stateFlow.emit(LaunchUiState.Loading)
        }
    }

    fun reload() {
        // Loading is set first so an error screen is replaced while the uncached request runs.
        setLoading()
        load(useCache = false)
    }

}
