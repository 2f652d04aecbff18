/*
 * Keeps a paged list of components and exposes the items and a loading flag as state flows.
 * setItems seeds the list and the next-page URL; loadNextPage fetches that URL through the
 * repository, and handleSuccess parses the reply, replaces the URL and appends the new items. Call
 * setItems first, because loadNextPage does nothing until a URL is stored.
 */
package com.jaltetix.jaltetix.compose.ui.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.compose.domain.model.components.ComponentModel
import com.jaltetix.jaltetix.compose.domain.model.components.EmbeddedListModel
import com.jaltetix.jaltetix.compose.ui.util.containsSubList
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

class ListViewModel @Inject constructor(
    private val repository: Repository
) : ViewModel() {
    /**
     * A null value means there is no further page, so loadNextPage does nothing.
     */
    private var nextPageUrl: String? = null

    private val _itemsFlow = MutableStateFlow<List<ComponentModel>>(emptyList())
    val itemsFlow: StateFlow<List<ComponentModel>> = _itemsFlow.asStateFlow()

    private val _isLoadingFlow = MutableStateFlow(false)
    val isLoadingFlow: StateFlow<Boolean> = _isLoadingFlow.asStateFlow()

    fun loadNextPage(onFinish: ((List<ComponentModel>) -> Unit)? = null) {
        // The field is copied to a local so the null check covers the value the coroutine uses.
        val nextPageUrl = nextPageUrl
        // Skip when there is no further page or a page is already being loaded
        if (nextPageUrl != null && !_isLoadingFlow.value) {
            viewModelScope.launch {
                _isLoadingFlow.emit(true)
                repository.genericGetNetworkCallFlow(nextPageUrl, false)
                    .collect { result ->
                        if (result is CallResult.Success) {
                            handleSuccess(result.data, onFinish)
                        }
                        // The flag is cleared after every emitted result, success or not, so a
                        // failed call can be retried.
                        _isLoadingFlow.emit(false)
                    }

            }
        }
    }

    fun setItems(items: List<ComponentModel>, nextPageUrl: String?) {
        // Passing items already in the list leaves the appended pages and the stored URL
        // unchanged.
        if (!_itemsFlow.value.containsSubList(items)) {
            this@ListViewModel.nextPageUrl = nextPageUrl
            viewModelScope.launch {
                _itemsFlow.emit(items)
            }
        }
    }

    private fun handleSuccess(jsonObject: JSONObject, onFinish: ((List<ComponentModel>) -> Unit)?) {
        val listPage = EmbeddedListModel.ListPage.map(jsonObject)
        // A null here ends paging.
        nextPageUrl = listPage.nextPageUrl
        listPage.items?.let { list ->
            viewModelScope.launch {
                // Append the new page to the items already shown
                val newList = _itemsFlow.value.toMutableList()
                newList.addAll(list)
                _itemsFlow.emit(newList)
                // The callback gets only the new page, not the whole list.
                onFinish?.invoke(list)
            }
        }
    }

    fun nextPageUrl(): String? = nextPageUrl
}
