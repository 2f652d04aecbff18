/*
 * Drives a search field: each text change is stored in a state flow and, once long enough or
 * empty, starts a debounced network query whose JSON reply is mapped to component models for the
 * onFinish callback. One job is kept, and each new search cancels the previous one;
 * SearchResultCollector clears the loading flag and routes successes to handleSuccess.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.common.domain.model.components.SearchBarModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.SectionModel
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import org.json.JSONObject

@HiltViewModel
class SearchBarViewModel @Inject constructor(
    private val repository: Repository
): ViewModel() {
    /**
     * Pending debounced request, cancelled by each newer search.
     */
    private var job: Job? = null

    private val _searchText = MutableStateFlow("")
    val searchText = _searchText.asStateFlow()

    /**
     * Internal so SearchResultCollector can reset it.
     */
    internal val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading.asStateFlow()

    fun onValueChanged(
        value: String,
        model: SearchBarModel,
        onFinish: (List<ComponentModel>?) -> Unit
    ) {
        viewModelScope.launch {
            _searchText.emit(value)
            // With minSearchCharLength 3, "ab" takes the else branch while "abc" and "" reach
            // search, where empty text yields null.
            if (value.length >= model.minSearchCharLength || value.isEmpty()) {
                // call search server method
                search(model, onFinish)
            } else {
                // onFinish is not called here, so the caller keeps whatever it last received.
                job?.cancel()
                _isLoading.emit(false)
            }
        }
    }

    fun clearText(model: SearchBarModel, onFinish: (List<ComponentModel>?) -> Unit) {
        onValueChanged("", model, onFinish)
    }

    /**
     * send request to search
     * */
    private suspend fun search(
        model: SearchBarModel,
        onFinish: (List<ComponentModel>?) -> Unit
    ) {
        job?.cancel()
        // Trimmed, so "  " is blank below though its length passed the check in onValueChanged.
        val text = _searchText.value.trim()
        // Builds url&param=text. For example, url "s?a=1", param "q" and text "ab" give
        // "s?a=1&q=ab".
        val url = model.url?.let { "$it&" }
        val param = model.param?.let { "$it=" }

        if (url == null || param == null) {
            _isLoading.emit(false)
            onFinish.invoke(null)
            return
        }

        if (text.isBlank()) {
            _isLoading.emit(false)
            onFinish.invoke(null)
            return
        }
        _isLoading.emit(true)

        job = viewModelScope.launch {
            // Debounce: another search within 500 ms cancels this job before the request starts.
            delay(500L)
            repository.genericGetNetworkCallFlow(
                url = "$url$param${Uri.encode(text)}",
                persistToCache = false
            ).collect(SearchResultCollector(this@SearchBarViewModel, onFinish))
        }
    }

    internal fun handleSuccess(
        response: JSONObject,
        onFinish: (List<ComponentModel>?) -> Unit
    ) {
        // Sections are tried first; top-level "components" objects are mapped only when that gives
        // nothing, and with neither the caller gets an empty list, not null.
        var sections: List<ComponentModel> = SectionModel.mapList(response)
        if(sections.isEmpty()) {
            sections =
                response.sliceJSONObjectList("components")?.map {
                    ComponentType.getComponentModel(jsonObject = it)
                } ?: emptyList()
        }
        onFinish.invoke(sections)
    }

}
