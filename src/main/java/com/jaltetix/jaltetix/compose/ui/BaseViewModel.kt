/*
 * Base view model that stores the flows, url and close callback passed by its caller, then starts
 * the subclass's load once. Setup must run first: until then the flows are null, so emits are
 * skipped, and reading url throws because it is lateinit. ResetLoadedState lets the next setup
 * call load again.
 */
package com.jaltetix.jaltetix.compose.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltetix.jaltetix.compose.domain.model.actions.Action
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

abstract class BaseViewModel : ViewModel() {

    private var isLoadingFlow: MutableStateFlow<Boolean>? = null
    private var isRefreshingFlow: MutableSharedFlow<Boolean>? = null
    private var actionFlow: MutableSharedFlow<Action>? = null
    private var inViewActionFlow: MutableSharedFlow<Action?>? = null
    protected lateinit var url: String
    private var setupComplete = false
    private var onClose: (() -> Unit)? = null

    protected abstract fun setLoading()
    protected abstract fun load(useCache: Boolean)

    fun setup(
        actionFlow: MutableSharedFlow<Action>,
        inViewActionFlow: MutableSharedFlow<Action?>,
        isLoadingFlow: MutableStateFlow<Boolean>,
        isRefreshingFlow: MutableSharedFlow<Boolean>,
        url: String,
        useCache: Boolean = true,
        onClose: (() -> Unit) = { },
    ) {
        this.actionFlow = actionFlow
        this.inViewActionFlow = inViewActionFlow
        this.isLoadingFlow = isLoadingFlow
        this.isRefreshingFlow = isRefreshingFlow
        this.onClose = onClose
        this.url = url

        // Later setup calls only rebind the flows, url and onClose, and no reload happens until
        // resetLoadedState clears the flag.
        if (!setupComplete) {
            setupComplete = true
            load(useCache)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Runs the callback from the latest setup call, or nothing if setup never ran.
        onClose?.invoke()
    }

    /**
     * Clears the in-view action, stops loading and passes the action on to the action flow
     */
    fun runAction(action: Action) {
        // Inside one coroutine, the in-view action is cleared and loading is stopped before the
        // action is emitted.
        viewModelScope.launch {
            inViewActionFlow?.emit(null)
            isLoadingFlow?.value = false
            actionFlow?.emit(action)
        }
    }

    protected fun setRefreshing(isRefreshing: Boolean) {
        viewModelScope.launch {
            isRefreshingFlow?.emit(isRefreshing)
        }
    }

    fun getScreenUrl(): String {
        return url
    }

    fun resetLoadedState() {
        // With the flag cleared, the next setup call runs load again.
        setupComplete = false
        setLoading()
    }
}
