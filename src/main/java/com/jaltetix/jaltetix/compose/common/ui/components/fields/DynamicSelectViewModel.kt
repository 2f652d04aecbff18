/*
 * A view model for a selection field whose options come from a paged network endpoint. onAppear
 * must come first: it stores the url and field type and fetches the first page, which fills the
 * options, restores the preselected ids and sets the state to Loaded or Error. loadNextPage
 * appends further pages, onSearch switches the state to Search with results from a query on the
 * same url, and onSelect and onClear change the selection and report it as a string through a
 * callback.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.DynamicSelectModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.FieldType
import com.jaltetix.jaltetix.compose.common.ui.util.toMutableIntList
import java.net.URLEncoder
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class DynamicSelectViewModel @Inject constructor(
    private val repository: Repository
) : ViewModel() {

    /**
     * The state starts as Loading, and onAppear only acts while it is Loading, so repeated
     * onAppear calls do not refetch once a load has finished.
     */
    private val _stateFlow = MutableStateFlow<DynamicSelectState>(DynamicSelectState.Loading)
    val stateFlow: StateFlow<DynamicSelectState> = _stateFlow.asStateFlow()

    private val _optionsFlow = MutableStateFlow<List<DynamicSelectModel.DynamicSelectOption>>(listOf())
    val optionsFlow: StateFlow<List<DynamicSelectModel.DynamicSelectOption>> = _optionsFlow.asStateFlow()

    private val _selectedFlow = MutableStateFlow<List<DynamicSelectModel.DynamicSelectOption>>(listOf())
    val selectedFlow: StateFlow<List<DynamicSelectModel.DynamicSelectOption>> = _selectedFlow.asStateFlow()

    /**
     * fieldType and url are lateinit, so onSelect, onClear and a non-blank search need onAppear to
     * have set them first.
     */
    private lateinit var fieldType: FieldType
    /**
     * A null value means no further page is known, and loadNextPage then does nothing.
     */
    private var nextPageUrl: String? = null
    /**
     * This holds the running search so that a newer query cancels it, and the latest query wins.
     */
    private var searchJob: Job? = null
    private lateinit var url: String
    private var searchParam: String? = null

    private val _searchFlow = MutableStateFlow("")
    val searchFlow: StateFlow<String> = _searchFlow.asStateFlow()

    private val _isLoadingFlow = MutableStateFlow(false)

    val isLoadingFlow: StateFlow<Boolean> = _isLoadingFlow.asStateFlow()



    fun onAppear(url: String?, type: FieldType, value: String) {
        if (stateFlow.value is DynamicSelectState.Loading){
            if (url != null){
                this.url = url
                fieldType = type
                loadList(value)
            }
            else {
                viewModelScope.launch {
                    _stateFlow.emit(DynamicSelectState.Error())
                }
            }
        }
    }

    private fun loadList(preSelected: String) {
        viewModelScope.launch {
            when (val result = repository.genericGetNetworkCall(url = url)){
                is CallResult.Success -> {
                    val page = DynamicSelectModel.DynamicSelectPage.map(data = result.data, fieldType = fieldType)
                    nextPageUrl = page.nextPageUrl
                    searchParam = page.searchParam
                    _optionsFlow.emit(page.options)
                    // For a single select, the value is matched against each id's string, so "42"
                    // selects the option with id 42. If that option is not on the first page,
                    // nothing is selected.
                    if (fieldType != FieldType.MultiDynamicSelect){
                        page.options.find { option ->
                            option.id.toString() == preSelected
                        }?.let { model ->
                            _selectedFlow.emit(listOf(model))
                        }
                    }
                    else {
                        // For a multi select, only options from the first page whose ids are in
                        // the parsed list become selected.
                        val list = preSelected.toMutableIntList()
                        _selectedFlow.emit(
                            page.options.filter { option -> list.contains(option.id) }
                        )
                    }
                    _stateFlow.emit(DynamicSelectState.Loaded)
                }
                else -> _stateFlow.emit(DynamicSelectState.Error())
            }
        }
    }

     fun loadNextPage() {
        viewModelScope.launch {
            val nextUrl = nextPageUrl ?: return@launch
            when (val result = repository.genericGetNetworkCall(url = nextUrl)){
                is CallResult.Success -> {
                    val page = DynamicSelectModel.DynamicSelectPage.map(data = result.data, fieldType = fieldType)
                    // An empty page ends the paging
                    nextPageUrl = if (page.options.isNotEmpty()) page.nextPageUrl else null
                    // The list is copied so that a new list is emitted and the one already
                    // published is left unchanged.
                    val list = optionsFlow.value.toMutableList()
                    list.addAll(page.options)
                    _optionsFlow.emit(list)
                }
                else -> return@launch
            }
        }
    }

    fun onSearch(query: String){
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            _searchFlow.emit(query)
            // A blank query leaves search mode and shows the paged options again.
            if (query.isBlank()){
                _isLoadingFlow.emit(false)
                _stateFlow.emit(DynamicSelectState.Loaded)
                return@launch
            }
            // Search(null) marks a search in progress with no results yet. It is only emitted on
            // entering search mode.
            if (stateFlow.value !is DynamicSelectState.Search)
                _stateFlow.emit(DynamicSelectState.Search(null))
            _isLoadingFlow.emit(true)
            // The query is appended with '&', so the stored url already carries a query string.
            // For example, "a b" is encoded as "a+b".
            val result = repository.genericGetNetworkCall(url = "$url&$searchParam=${URLEncoder.encode(query, "UTF-8")}")
            _isLoadingFlow.emit(false)
            if (result is CallResult.Success) {
                val page = DynamicSelectModel.DynamicSelectPage.map(data = result.data, fieldType = fieldType)
                _stateFlow.emit(DynamicSelectState.Search(results = page.options))
            } else
                _stateFlow.emit(DynamicSelectState.Search(results = listOf()))
        }
    }

    fun onSelect(value: DynamicSelectModel.DynamicSelectOption, onValueChange: (String) -> Unit){
        if (fieldType == FieldType.MultiDynamicSelect) {
            val list = selectedFlow.value.toMutableList()
            // Selecting an option that is already chosen toggles it off; otherwise it is added.
            if (list.any { it.id == value.id }) {
                // removeIf needs API 24, and Kotlin's removeAll covers older devices.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    list.removeIf { it.id == value.id }
                else
                    list.removeAll { it.id == value.id }
            } else
                list.add(value)
            viewModelScope.launch {
                _selectedFlow.emit(list)
                // The ids are reported in list form, so ids 3 and 7 give "[3, 7]".
                onValueChange(list.map { it.id}.toString())
            }
        } else{
            viewModelScope.launch {
                _selectedFlow.emit(listOf(value))
                onValueChange(value.id.toString())
            }
        }
    }

    fun onClear(onValueChange: (String) -> Unit){
        viewModelScope.launch {
            _selectedFlow.emit(listOf())
            if (fieldType == FieldType.MultiDynamicSelect)
                // The list has just been emptied, so a multi select reports "[]", while a single
                // select reports "".
                onValueChange(selectedFlow.value.toString())
            else
                onValueChange("")
        }
    }

    fun nextPageUrl(): String?{
        return nextPageUrl
    }

    /**
     * Dismissing goes through the blank-query path, which clears the search text and returns to
     * Loaded.
     */
    fun onDismiss(){
        onSearch("")
    }
}
