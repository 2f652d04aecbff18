/*
 * Backs a select field whose options come from a URL. onAppear must run first: it stores the URL
 * and field type and fetches the first page, which also supplies the next-page URL and the search
 * parameter name. loadNextPage and onSearch reuse those values. Options, selection, search text
 * and a loading flag are exposed as separate state flows. stateFlow moves from Loading to Loaded
 * or Error, and into Search while a non-blank query is active. Selection changes go back to the
 * caller through a callback as a string.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.dynamicselect

import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.DynamicSelectModel.DynamicSelectOption
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.DynamicSelectModel.DynamicSelectPage
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.FieldType
import com.jaltetix.jaltetix.compose.common.ui.util.toMutableStringList
import dagger.hilt.android.lifecycle.HiltViewModel
import java.net.URLEncoder
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

@HiltViewModel
class DynamicSelectViewModel @Inject constructor(
    private val repository: Repository,
) : ViewModel() {
    private val _stateFlow = MutableStateFlow<DynamicSelectState>(DynamicSelectState.Loading)
    val stateFlow: StateFlow<DynamicSelectState> = _stateFlow.asStateFlow()

    private val _optionsFlow = MutableStateFlow<List<DynamicSelectOption>>(listOf())
    val optionsFlow: StateFlow<List<DynamicSelectOption>> = _optionsFlow.asStateFlow()

    private val _selectedFlow = MutableStateFlow<List<DynamicSelectOption>>(listOf())
    val selectedFlow: StateFlow<List<DynamicSelectOption>> = _selectedFlow.asStateFlow()

    private val _searchFlow = MutableStateFlow("")
    val searchFlow: StateFlow<String> = _searchFlow.asStateFlow()

    private val _isLoadingFlow = MutableStateFlow(false)
    val isLoadingFlow: StateFlow<Boolean> = _isLoadingFlow.asStateFlow()

    private lateinit var url: String
    private lateinit var fieldType: FieldType
    private var searchParam: String? = null
    private var searchJob: Job? = null
    private var nextPageUrl: String? = null
    private var nextPageJob: Job? = null

    fun nextPageUrl() = nextPageUrl

    fun onAppear(url: String?, type: FieldType, value: String) {
        // Only acts while still Loading, so later calls neither refetch nor reset the selection.
        if (_stateFlow.value !is DynamicSelectState.Loading) return
        if (url == null) {
            viewModelScope.launch { _stateFlow.emit(DynamicSelectState.Error()) }
            return
        }
        this@DynamicSelectViewModel.url = url
        this.fieldType = type
        loadList(value)
    }

    private fun loadList(preSelected: String) {
        viewModelScope.launch {
            val response = repository.genericGetNetworkCall(url)
            if (response !is CallResult.Success<*>) {
                _stateFlow.emit(DynamicSelectState.Error())
                return@launch
            }
            val json = response.data as JSONObject
            val page = DynamicSelectPage.map(json, fieldType)
            nextPageUrl = page.nextPageUrl
            searchParam = page.searchParam
            _optionsFlow.emit(page.options)
            // Pre-selection is matched by id against the first page only; a value not on that page
            // selects nothing.
            if (fieldType != FieldType.MultiDynamicSelect) {
                val preSelectedValue = page.options.find { it.id == preSelected }
                if (preSelectedValue != null)
                    _selectedFlow.emit(listOf(preSelectedValue))
            } else {
                // Multi-select values hold several ids; every first-page option whose id appears
                // among them is selected.
                val ids = preSelected.toMutableStringList()
                val preSelectedValue = page.options.filter { ids.contains(it.id) }
                _selectedFlow.emit(preSelectedValue)
            }
            _stateFlow.emit(DynamicSelectState.Loaded)
        }
    }

    fun loadNextPage() {
        // Ignores calls while a page load is in flight, so pages are not appended twice.
        if (nextPageJob?.isActive == true) return
        nextPageJob = viewModelScope.launch {
            val url = nextPageUrl ?: return@launch
            val response = repository.genericGetNetworkCall(url)
            if (response is CallResult.Success<*>) {
                val json = response.data as JSONObject
                val p = DynamicSelectPage.map(json, fieldType)
                val nextPage = p.options
                // An empty page ends paging by clearing nextPageUrl, so later calls return early.
                // A failed response leaves the URL and options unchanged, so the next call retries
                // the same page.
                if (nextPage.isNotEmpty()) nextPageUrl = p.nextPageUrl
                else nextPageUrl = null
                val list = _optionsFlow.value.toMutableList()
                list.addAll(nextPage)
                _optionsFlow.emit(list)
            }
        }
    }

    fun onSearch(query: String) {
        // Cancelling the previous search means only the latest query can emit results.
        searchJob?.cancel()
        // Without onAppear having set the URL there is nothing to search.
        if (!this::url.isInitialized) return
        searchJob = viewModelScope.launch {
            _searchFlow.emit(query)
            // A blank query leaves search mode and returns to the loaded list.
            if (query.isBlank()) {
                _isLoadingFlow.emit(false)
                _stateFlow.emit(DynamicSelectState.Loaded)
                return@launch
            }
            if (_stateFlow.value !is DynamicSelectState.Search)
                // Search(null) marks results as pending. It is emitted only on entering search
                // mode, so earlier results stay shown while a refined query loads.
                _stateFlow.emit(DynamicSelectState.Search(null))
            _isLoadingFlow.emit(true)
            // The query is appended with '&' as an extra parameter, so url must already contain a
            // query string. For example, searchParam "q" and query "a b" append "&q=a+b".
            val requestUrl = "$url&${searchParam}=${URLEncoder.encode(query, "UTF-8")}"
            val response = repository.genericGetNetworkCall(requestUrl)
            _isLoadingFlow.emit(false)
            if (response is CallResult.Success<*>) {
                val json = response.data as JSONObject
                val page = DynamicSelectPage.map(json, fieldType)
                _stateFlow.emit(DynamicSelectState.Search(page.options))
            } else {
                // A failed search shows an empty result list rather than an error state.
                _stateFlow.emit(DynamicSelectState.Search(listOf()))
            }
        }
    }

    fun onSelect(value: DynamicSelectOption, onValueChange: (String) -> Unit) {
        if (fieldType == FieldType.MultiDynamicSelect) {
            val list = _selectedFlow.value.toMutableList()
            // Toggle the option: remove it if already selected, otherwise add it
            val containsValue = list.any { it.id == value.id }
            if (containsValue) {
                // removeIf needs API 24; the Kotlin removeAll predicate gives the same result on
                // older devices.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    list.removeIf { it.id == value.id }
                } else {
                    list.removeAll { it.id == value.id }
                }
            } else {
                list.add(value)
            }
            viewModelScope.launch {
                _selectedFlow.emit(list)
                // The callback receives the list's toString form; for example, ids "3" and "7"
                // give "[3, 7]".
                onValueChange(list.map { it.id }.toString())
            }
        } else {
            viewModelScope.launch {
                _selectedFlow.emit(listOf(value))
                onValueChange(value.id)
            }
        }
    }

    fun onClear(onValueChange: (String) -> Unit) {
        viewModelScope.launch {
            _selectedFlow.emit(listOf())
            // The emit has already cleared the selection, so multi-select reports "[]" while
            // single-select reports "".
            if (fieldType == FieldType.MultiDynamicSelect) onValueChange(selectedFlow.value.toString())
            else onValueChange("")
        }
    }

    fun onDismiss() {
        // Dismissing clears the search text and returns to the Loaded state.
        onSearch("")
    }
}
