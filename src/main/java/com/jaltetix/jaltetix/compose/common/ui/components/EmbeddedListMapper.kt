/*
 * Renders an embedded scrolling list or grid, with an optional row of filter chips above it. Items
 * come from the view model's flows and are seeded from the model once per model id. The selected
 * tags live in local remembered state and are replaced on each chip click. Each new selection
 * crossfades to a freshly filtered list. That list goes, with the paging callback, loading flag
 * and next page URL, to the scroll or grid component picked by the model's type.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.jaltetix.jaltetix.compose.common.domain.model.components.EmbeddedGridModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.EmbeddedListModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.EmbeddedScrollListModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.FilterChipComponent
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel

import org.json.JSONObject

@Composable
fun EmbeddedListMapper(
    viewModel: EmbeddedListViewModel,
    containerHeight: Dp,
    model: EmbeddedListModel,
    onClick: (JSONObject) -> Unit,
    screenUrl: String
) {
    val itemsState = viewModel.itemsFlow.collectAsState()
    val isLoadingState = viewModel.isLoadingFlow.collectAsState()
    // The selection survives recomposition, but the effect below resets it whenever model.id
    // changes.
    val selectedFilters = remember {
        mutableStateOf(listOf<String>())
    }
    // Keyed on model.id, so a new model reseeds the items and restores the tags its filter marks
    // as selected; a model with no filter clears the selection.
    LaunchedEffect(model.id) {
        model.items?.let { viewModel.setItems(it, model.nextPageUrl) }
        selectedFilters.value = model.filter?.filters?.mapNotNull {
            if (it.selected) it.tag else null
        } ?: listOf()
    }
    Column {
        model.filter?.let {
            FilterChips(it, selectedFilters.value) { clickedTag ->
                selectedFilters.value =
                    selectedFilters.value.updateFilters(it.isSingleSelect, clickedTag)
            }
        }
        // The selection list is the crossfade target, so each chip click animates between lists.
        // Once a non-empty selection without "" is active, items with null tags are hidden.
        Crossfade(selectedFilters.value, label = "") { filters ->
            // No selection or an empty tag shows every item
            val filteredList = itemsState.value.filter {
                (filters.isEmpty() || filters.contains("") || it.tags?.intersect(filters.toSet()).isNullOrEmpty().not())
            }
            // A model that is neither a scroll list nor a grid renders nothing here.
            if (model is EmbeddedScrollListModel) EmbeddedScrollListComponent(
                containerHeight, model, filteredList, onClick, screenUrl, viewModel::loadNextPage,
                isLoadingState.value, viewModel.nextPageUrl()
            )
            else if (model is EmbeddedGridModel) EmbeddedGridComponent(
                containerHeight, model, filteredList, onClick, screenUrl, viewModel::loadNextPage,
                isLoadingState.value, viewModel.nextPageUrl()
            )
        }
    }
}

@Composable
private fun FilterChips(
    model: EmbeddedListModel.FilterModel,
    selectedTags: List<String>,
    onChipClick: (String) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .applyPaddingModel(model.margin),
        horizontalArrangement = Arrangement.spacedBy(model.itemSpacing.dp)
    ) {
        // Null filters give an empty row; a chip shows as selected when its tag is in the current
        // selection.
        model.filters?.forEach { filter ->
            FilterChipComponent(
                filter,
                selectedTags.contains(filter.tag),
                onChipClick,
                model.itemHeight
            )
        }
    }
}

/**
 * Multi-select toggles the tag: ["a"] plus "b" gives ["a","b"], then "a" again gives ["b"].
 * Single-select always yields just the clicked tag, even if it was already selected. A new list is
 * returned, so the receiver is unchanged.
 */
private fun List<String>.updateFilters(
    isSingleSelect: Boolean,
    newTag: String
): List<String> {
    return if (isSingleSelect) listOf(newTag)
    else {
        if (this.contains(newTag)) this.toMutableList().apply { remove(newTag) }
        else this.toMutableList().apply { add(newTag) }
    }
}
