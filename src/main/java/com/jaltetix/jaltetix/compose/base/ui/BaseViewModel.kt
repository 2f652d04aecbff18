/*
 * Base class for screen view models: the host hands in shared action, in-view-action and loading
 * flows through setup, and the subclass loads its content the first time setup runs. runAction
 * clears any pending in-view action, switches loading off and then emits the action for the host
 * to handle. On-close actions turn back-press interception on, and executeOnCloseActions runs them
 * and then closes the window unless one of them shows an interstitial. resetLoadedState makes the
 * next setup call load again.
 */
package com.jaltetix.jaltetix.compose.base.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltetix.jaltetix.compose.common.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.common.domain.model.actions.ActionType
import com.jaltetix.jaltetix.compose.common.domain.model.actions.CloseWindowAction
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

abstract class BaseViewModel : ViewModel() {

    private var actionFlow: MutableSharedFlow<Action>? = null
    private var inViewActionFlow: MutableSharedFlow<Action?>? = null
    lateinit var isLoadingFlow: MutableStateFlow<Boolean>
    private var onClose: (() -> Unit)? = null
    private var setupComplete: Boolean = false

    protected lateinit var url: String

    private val _isRefreshingFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isRefreshingFlow: StateFlow<Boolean> = _isRefreshingFlow.asStateFlow()

    private var onCloseActions: List<Action>? = null
    private val _interceptBackPressFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val interceptBackPressFlow = _interceptBackPressFlow.asStateFlow()


    /**
     * The flows, url and onClose are replaced on every call, but load runs only on the first call,
     * or on the first call after resetLoadedState.
     */
    fun setup(
        actionFlow: MutableSharedFlow<Action>,
        inViewActionFlow: MutableSharedFlow<Action?>,
        isLoadingFLow: MutableStateFlow<Boolean>,
        url: String,
        useCache: Boolean = true,
        onClose: () -> Unit = { }
    ) {
        this.actionFlow = actionFlow
        this.inViewActionFlow = inViewActionFlow
        this.isLoadingFlow =  isLoadingFLow
        this.onClose = onClose
        this.url = url

        if (!setupComplete) {
            setupComplete = true
            load(useCache)
        }
    }

    /**
     * Runs the onClose callback given by the most recent setup call.
     */
    override fun onCleared() {
        super.onCleared()
        onClose?.invoke()
    }

    /**
     * Before setup both shared flows are null, so the emissions are skipped and only the loading
     * check runs.
     */
    fun runAction(action: Action) {
        viewModelScope.launch {
            inViewActionFlow?.emit(null)
            // The guard is needed because isLoadingFlow is lateinit and is only assigned in setup.
            if (::isLoadingFlow.isInitialized) {
                isLoadingFlow.value = false
            }
            actionFlow?.emit(action)
        }
    }

    protected fun setRefreshing(isRefreshing: Boolean) {
        viewModelScope.launch {
            _isRefreshingFlow.emit(isRefreshing)
        }
    }

    fun setOnCloseActions(actions: List<Action>?) {
        onCloseActions = actions
        viewModelScope.launch {
            // A null or empty list turns back-press interception off; any other list turns it on.
            _interceptBackPressFlow.emit(!actions.isNullOrEmpty())
        }
    }

    fun executeOnCloseActions() {
        // Decided from the list as it is when this is called; with an interstitial present, no
        // close-window action is added after the list.
        val hasInterstitial = onCloseActions?.any { it.type() == ActionType.ShowInterstitial } ?: false
        viewModelScope.launch {
            onCloseActions?.forEach {
                runAction(it)
            }
            if (!hasInterstitial) {
                runAction(CloseWindowAction.buildCloseWindowAction())
            }
        }
    }

    val screenUrl: String
        get() = url

    protected abstract fun load(useCache: Boolean, delay: Long = 800)

    protected abstract fun setLoading()

    /**
     * Clearing the flag makes the next setup call run load again.
     */
    fun resetLoadedState() {
        setupComplete = false
        setLoading()
    }
}
