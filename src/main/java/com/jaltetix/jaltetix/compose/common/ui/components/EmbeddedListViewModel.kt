package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.EmbeddedListModel
import com.jaltetix.jaltetix.compose.common.ui.util.containsSubList
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Adds support for loading new 'pages' of an embedded list when needed.
 * Responsible for handling the request itself, as well as adding new list items.
 */
@HiltViewModel
class EmbeddedListViewModel @Inject constructor(
    private val repository: Repository,
) : ViewModel() {
    private val _itemsFlow = MutableStateFlow<List<ComponentModel>>(emptyList())
    val itemsFlow: StateFlow<List<ComponentModel>> = _itemsFlow.asStateFlow()

    private val _isLoadingFlow = MutableStateFlow(false)
    val isLoadingFlow: StateFlow<Boolean> = _isLoadingFlow.asStateFlow()

    private var nextPageUrl: String? = null
    fun nextPageUrl() = nextPageUrl

    /**
     * Triggers a request to load the next page.
     * Does nothing if next page URL is null or we're loading another page.
     *
     * When a new page is loaded, items are added to [itemsFlow].
     *
     * @param onFinish callback invoked with the new items when a page is loaded successfully.
     */
    fun loadNextPage(onFinish: ((newItems: List<ComponentModel>) -> Unit)? = null) {
        // A null URL means there is no further page.
        val nextPageUrl = nextPageUrl ?: return
        // Skips while a page is in flight, so a repeated call does not request the same URL again.
        if (_isLoadingFlow.value) return
        viewModelScope.launch {
            _isLoadingFlow.emit(true)
            val flow = repository.genericGetNetworkCallFlow(nextPageUrl, false)
            flow.collect { result ->
                if (result is CallResult.Success) {
                    handleSuccess(result.data, onFinish)
                }
                // Cleared after every result, failures included, so a failed page can be retried.
                _isLoadingFlow.emit(false)
            }
        }
    }

    fun setItems(
        items: List<ComponentModel>,
        nextPageUrl: String?,
    ) {
        // Returns when the current list already holds these items, so re-setting the first page
        // keeps appended pages and the stored next-page URL.
        if (_itemsFlow.value.containsSubList(items)) return

        this.nextPageUrl = nextPageUrl
        viewModelScope.launch {
            _itemsFlow.emit(items)
        }
    }

    internal fun handleSuccess(json: JSONObject, onFinish: ((List<ComponentModel>) -> Unit)?) {
        val page = EmbeddedListModel.ListPage.map(json)
        // Replaced even when the page has no items; a null value ends paging.
        nextPageUrl = page.nextPageUrl
        page.items?.let { newItems ->
            viewModelScope.launch {
                // Appends to a copy, e.g. 20 shown plus 10 new emits 30.
                val updatedList = _itemsFlow.value.toMutableList().apply {
                    addAll(newItems)
                }
                _itemsFlow.emit(updatedList)

                // Receives only this page's items, after they are emitted.
                onFinish?.invoke(newItems)
            }
        }
    }
}
