/*
 * Holds a paged list of image items and exposes it, with loading and more-pages flags, as
 * StateFlows. setItems seeds the list and the next-page URL. loadNextPage fetches that URL through
 * the repository, and LoadNextPageCollector hands each result to handleSuccess. handleSuccess
 * appends the images and stores the page's own next URL, so loading follows the chain until it is
 * null.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltetix.core.data.repository.Repository
import com.jaltetix.jaltetix.compose.common.domain.model.components.ImageListModel
import com.jaltetix.jaltetix.compose.common.ui.util.containsSubList
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

@HiltViewModel
class ImageListViewModel @Inject constructor(
    private val repository: Repository
) : ViewModel() {

    /**
     * Null means there is no further page; setNextPageUrl keeps shouldLoadMoreFlow in step with
     * it.
     */
    private var nextPageUrl: String? = null

    private val _itemsFlow = MutableStateFlow<List<ImageListModel.ImageListItemModel>>(listOf())
    val itemsFlow: StateFlow<List<ImageListModel.ImageListItemModel>> = _itemsFlow.asStateFlow()

    /**
     * Internal rather than private so that LoadNextPageCollector can reset it after each result.
     */
    internal val _isLoadingFlow = MutableStateFlow(false)
    val isLoadingFlow: StateFlow<Boolean> = _isLoadingFlow.asStateFlow()

    private val _shouldLoadMoreFlow = MutableStateFlow(false)
    val shouldLoadMoreFlow: StateFlow<Boolean> = _shouldLoadMoreFlow.asStateFlow()

    fun setItems(items: List<ImageListModel.ImageListItemModel>, nextPageUrl: String?) {
        // If containsSubList returns true for the incoming items, the call does nothing, leaving
        // both the list and the next-page URL unchanged.
        val isSubList = this._itemsFlow.value.containsSubList(items)
        if (!isSubList) {
            setNextPageUrl(nextPageUrl)
            viewModelScope.launch {
                _itemsFlow.emit(items)
            }
        }
    }

    fun loadNextPage() {
        // Only load new pages if we have a next page url and are not loading
        nextPageUrl?.let {
            // While a fetch is running, further calls start no duplicate request.
            if (!_isLoadingFlow.value) {
                viewModelScope.launch {
                    _isLoadingFlow.emit(true)
                    val flow = repository.genericGetNetworkCallFlow(it, false)
                    flow.collect(LoadNextPageCollector(this@ImageListViewModel))
                }
            }
        }
    }

    internal fun handleSuccess(jsonObject: JSONObject) {
        val page = ImageListModel.ImageListPage.map(jsonObject)
        setNextPageUrl(page.nextPageUrl)
        page.images?.let {
            viewModelScope.launch {
                // Copies the list and appends to it: 20 held items plus a 10-image page emit a new
                // 30-item list. A page with null images adds nothing.
                val newItems = _itemsFlow.value.toMutableList()
                newItems.addAll(it)
                _itemsFlow.emit(newItems)
            }
        }
    }

    private fun setNextPageUrl(url: String?) {
        nextPageUrl = url
        viewModelScope.launch {
            _shouldLoadMoreFlow.emit(url != null)
        }
    }

}
