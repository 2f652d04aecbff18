/*
 * Loads a screen of components from a URL through the repository's network flow and turns each
 * result into UI state, exposed as two StateFlows: one for the whole screen (loading, loaded or
 * error) and one for the component list, which search results can temporarily replace. Cached
 * results are shown only when they hold no embedded forms and no custom Chrome tab component.
 * Fresh results are mapped off the main thread and compared as JSON text with what is already
 * shown, so unchanged data is not emitted again. The nullable hasLoaded flag and the model field
 * decide whether onLoad or onFocus actions run. Every error becomes an error state whose retry
 * calls reload.
 */
package com.jaltetix.jaltetix.compose.base.ui.componentdetail

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.WifiOff
import androidx.lifecycle.viewModelScope
import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.compose.base.domain.model.ComponentDetailScreenItem
import com.jaltetix.jaltetix.compose.base.domain.usecase.CheckBannerVisibilityUseCase
import com.jaltetix.jaltetix.compose.base.ui.BaseViewModel
import com.jaltetix.jaltetix.compose.chat.service.AdManager
import com.jaltetix.jaltetix.compose.common.domain.model.ErrorItemModel
import com.jaltetix.jaltetix.compose.common.domain.model.actions.OpenCustomChromeTabAction
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.common.domain.model.components.CustomChromeTabModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.CacheKey
import com.jaltetix.jaltetix.compose.common.service.mapper.mapAction
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject

@HiltViewModel
class ComponentDetailViewModel @Inject constructor(
    private val repository: Repository,
    private val checkBannerVisibility: CheckBannerVisibilityUseCase
) : BaseViewModel() {

    /**
     * Cancelled and replaced on each load, so only the latest request can update the state.
     */
    private var apiJob: Job? = null
    /**
     * Null blocks triggerOnViewActions entirely; false makes its next call run onLoad and set this
     * to true; true makes later calls run onFocus.
     */
    private var hasLoaded: Boolean? = null
    /**
     * Last mapped screen, from cache or network; its components are restored when search results
     * are cleared.
     */
    private var model: ComponentDetailScreenItem? = null
    /**
     * While true, triggerOnViewActions does nothing.
     */
    private var showingSearchResults = false

    private val _componentsState = MutableStateFlow<ComponentDetailUiState>(ComponentDetailUiState.Loading)
    val componentsState: StateFlow<ComponentDetailUiState> = _componentsState.asStateFlow()

    /**
     * Kept apart from componentsState so search results can replace the list while the loaded
     * screen item stays unchanged.
     */
    private val _content = MutableStateFlow<List<ComponentModel>?>(null)
    val content: StateFlow<List<ComponentModel>?> = _content.asStateFlow()

    @Inject
    lateinit var adManager: AdManager

    /**
     * Flow results are handled in the order emitted. MaintenanceError carries a payload and is
     * shown like a success, and UnauthorizedError runs the action mapped from its payload instead
     * of changing state.
     */
    override fun load(useCache: Boolean, delay: Long) {

        apiJob?.cancel()
        apiJob = viewModelScope.launch {
            repository.genericGetNetworkCallFlow(url, useCache, delay = delay)
                .collect {
                    when (it) {
                        is CallResult.Cached -> {
                            handleCachedData(it.data)
                        }
                        is CallResult.Success -> handleSuccess(it.data)
                        is CallResult.Error.MaintenanceError -> handleSuccess(it.data)

                        is CallResult.Error.UnauthorizedError -> {
                            runAction(it.data.mapAction())
                        }

                        is CallResult.Error.HttpError -> {
                            _componentsState.value = ComponentDetailUiState.Error(
                                ErrorItemModel(
                                    errorMessage = it.message,
                                    errorIcon = Icons.Default.Error,
                                    retry = ::reload
                                )
                            )
                        }

                        is CallResult.Error.JsonError -> {
                            _componentsState.value = ComponentDetailUiState.Error(
                                ErrorItemModel(
                                    errorMessage = it.message,
                                    errorIcon = Icons.Default.Error,
                                    retry = ::reload
                                )
                            )
                        }

                        is CallResult.Error.Network -> {
                            _componentsState.value = ComponentDetailUiState.Error(
                                ErrorItemModel(
                                    errorMessage = it.message,
                                    errorIcon = Icons.Default.WifiOff,
                                    retry = ::reload
                                )
                            )
                        }

                        is CallResult.Error.ServerError -> {
                            // For example, errorCode 503 with message "Unavailable" is shown as
                            // "503: Unavailable".
                            _componentsState.value = ComponentDetailUiState.Error(
                                ErrorItemModel(
                                    errorMessage = "${it.errorCode}: ${it.message}",
                                    errorIcon = Icons.Default.CloudOff,
                                    retry = ::reload
                                )
                            )
                        }

                        is CallResult.Error.Unknown -> {
                            _componentsState.value = ComponentDetailUiState.Error(
                                ErrorItemModel(
                                    errorMessage = it.message,
                                    errorIcon = Icons.Default.Error,
                                    retry = ::reload
                                )
                            )
                        }
                    }
                }
            // Reached only when the flow completes; if the job is cancelled, collect throws and
            // refreshing is not turned off here.
            setRefreshing(false)
        }
    }

    override fun setLoading() {
        viewModelScope.launch {
            _componentsState.emit(ComponentDetailUiState.Loading)
        }
    }

    /**
     * Delegates to the banner visibility use case.
     */
    fun checkComponentVisibility(cacheKey: CacheKey): Boolean {
        return checkBannerVisibility(cacheKey)
    }

    private fun handleCachedData(jsonObject: JSONObject) {
        val cachedData = ComponentDetailScreenItem.map(jsonObject = jsonObject)

        // Cached data containing embedded forms is not shown
        if (cachedData.components?.any { it.type == ComponentType.EmbeddedForm || it.type == ComponentType.MultiEmbeddedForm } == true) {
            return
        }

        // Set after the embedded form check but before the components and Chrome tab checks, so
        // cached data with no components or with a Chrome tab still becomes the model used by
        // later actions, although nothing is displayed.
        model = cachedData
        // Without components nothing is shown from the cache
        val components = cachedData.components ?: return
        if (components.any { it is CustomChromeTabModel }) {
            return
        }

        setLoadedState(cachedData)
    }

    private suspend fun handleSuccess(jsonObject: JSONObject) {
        // Mapping and comparing large JSON runs off the main thread; the state and actions stay on
        // the caller's.
        val (newModel, hasDifferences) = withContext(Dispatchers.Default) {
            // Mapping is the same as for cached data; the text comparison that follows is what
            // decides whether anything is re-emitted.
            val mapped = ComponentDetailScreenItem.map(jsonObject = jsonObject)
            var differs = true
            try {
                // When the state is not Loaded, the template yields the text null, so the result
                // counts as different unless the new item's jsonObject also prints as null.
                if ("${(_componentsState.value as? ComponentDetailUiState.Loaded)?.componentDetailScreenItem?.jsonObject}"
                    == mapped.jsonObject.toString()
                ) {
                    differs = false
                }
            } catch (oom: OutOfMemoryError) { /* Do nothing */
            }
            mapped to differs
        }
        model = newModel
        // Close actions are replaced on every success, even when the content is unchanged.
        setOnCloseActions(newModel.onClose)

        if (hasDifferences) {
            // False means the triggerOnViewActions call below, or a later one, runs onLoad once
            // more for the new content.
            hasLoaded = false
            // Check if any component is a CustomChromeTabModel
            val components = newModel.components
            if (components?.any { it is CustomChromeTabModel } == true) {
                // With a Chrome tab present, the screen state is not updated; onLoad actions run
                // and only the first tab's URL is opened.
                triggerOnViewActions()
                components.first { it is CustomChromeTabModel }
                    .let { custom ->
                        custom as CustomChromeTabModel
                        openCustomChromeTab(custom.url)
                    }
            } else {
                // Directly set the loaded state if no CustomChromeTabModel is found
                setLoadedState(newModel)
            }
        } else {
            // Null here means no earlier success was handled, for example when cached data already
            // matched, so onLoad still runs exactly once.
            if (hasLoaded == null) {
                hasLoaded = false
                triggerOnViewActions()
            }
            // Check if the components contain CustomChromeTabModel
            val components = newModel.components
            // Unlike the changed-data branch, this one opens the tab without setting the loaded
            // state.
            if (components?.any { it is CustomChromeTabModel } == true) {
                components.first { it is CustomChromeTabModel }
                    .let { custom ->
                        custom as CustomChromeTabModel
                        openCustomChromeTab(custom.url)
                    }
            }
        }
    }


    /**
     * Content is emitted before the screen state, so observers reacting to Loaded find the list
     * already set.
     */
    private fun setLoadedState(newData: ComponentDetailScreenItem) {
        viewModelScope.launch {

            _content.emit(newData.components)
            _componentsState.emit(ComponentDetailUiState.Loaded(componentDetailScreenItem = newData))
        }
    }

    private fun openCustomChromeTab(url: String?) {
        runAction(OpenCustomChromeTabAction.buildCustomChromeTabAction(url))
    }

    /**
     * Public entry for actions given as raw JSON; it maps them, then runs them through the
     * inherited runAction.
     */
    fun runAction(jsonObject: JSONObject) {
        runAction(jsonObject.mapAction())
    }

    fun reload() {

        // A loaded screen stays visible under a refresh indicator; otherwise the loading state
        // replaces the error.
        if (_componentsState.value is ComponentDetailUiState.Loaded) {
            setRefreshing(true)
        } else {
            setLoading()
        }

        // Always bypasses the cache, so retry shows fresh data.
        load(useCache = false)
    }

    fun reloadNewUrl(newUrl: String) {
        // The URL is replaced before load, so the new request uses it.
        url = newUrl
        if (_componentsState.value !is ComponentDetailUiState.Loaded) {
            setLoading()
        }

        hasLoaded = false
        // Uses the cache with no delay; because hasLoaded is false, onLoad for the new screen runs
        // when view actions are next triggered.
        load(useCache = true, delay = 0L)
    }

    fun triggerOnViewActions() {
        if (showingSearchResults) return
        // Nothing runs until a success result has been handled or reloadNewUrl has been called.
        if (hasLoaded == null) return

        model?.let {
            if (hasLoaded == true) {
                it.onFocus?.forEach {
                    runAction(it)
                }
            } else {
                hasLoaded = true
                // Interstitial conditions are tracked once per onLoad, not on focus.
                adManager.trackInterstitialConditions()
                it.onLoad?.forEach {
                    runAction(it)
                }
            }
        }
    }

    /**
     * Results are ignored unless the screen is loaded and a model exists; a null list ends search
     * and restores the model's components.
     */
    fun showSearchResults(results: List<ComponentModel>?) {
        viewModelScope.launch {
            if (_componentsState.value !is ComponentDetailUiState.Loaded) {
                return@launch
            }

            if (model == null) {
                return@launch
            }

            if (results != null) {
                showingSearchResults = true
                _content.emit(results)
            } else {
                showingSearchResults = false
                // Runs after the flag is cleared, so the view actions are not suppressed.
                triggerOnViewActions()
                _content.emit(model!!.components)
            }
        }
    }
}
