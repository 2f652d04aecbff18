package com.jaltetix.jaltetix.compose.common.ui.components.fields

import com.jaltetix.jaltetix.compose.common.domain.model.components.EmbeddedScrollListModel
import com.jaltetix.jaltetix.compose.common.ui.components.EmbeddedListViewModel
import kotlinx.coroutines.CoroutineScope

// Coroutine body that pushes the model's first page of items into the list view model.
private class EmbeddedItemsSetter3(
    private val model: EmbeddedScrollListModel,
    private val listViewModel: EmbeddedListViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Items are read once. When they are null, setItems is skipped and the list keeps its
        // current contents.
        val items = model.items
        if (items != null) {
            listViewModel.setItems(items, model.nextPageUrl)
        }
    }
}
