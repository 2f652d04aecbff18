/*
 * Renders an embedded scrolling list or grid whose items come from a ListViewModel, with an
 * optional row of filter chips above it. On first composition, the model's initial items and
 * next-page URL are handed to the view model, and the preselected filter tags are gathered. Chip
 * taps rebuild that selection through updateFilters. Each selection change crossfades to the items
 * filtered by tag overlap. Those items, the paging callback and the loading state then go to the
 * scroll or grid component that matches the model's subtype.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jaltetix.jaltetix.compose.domain.model.components.EmbeddedGridModel
import com.jaltetix.jaltetix.compose.domain.model.components.EmbeddedListModel
import com.jaltetix.jaltetix.compose.domain.model.components.EmbeddedScrollListModel
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.common.FilterChipComponent
import com.jaltetix.jaltetix.compose.ui.list.ListViewModel
import com.jaltetix.jaltetix.compose.ui.util.applyPaddingModel
import org.json.JSONObject

@Composable
fun EmbeddedListMapper(
    viewModel: ListViewModel,
    containerHeight: Float,
    model: EmbeddedListModel,
    onClick: (JSONObject) -> Unit,
    screenUrl: String
) {
    // embedded list component which needs access components inside of it (handle next page)
    // because it has access to list viewmodel and handle click action

    val items by viewModel.itemsFlow.collectAsState()
    val isLoading by viewModel.isLoadingFlow.collectAsState()

    var selectedFilters by remember { mutableStateOf(emptyList<String>()) }
    // The key never changes, so this runs once while the composable stays in composition; a later
    // change to model does not reseed the items or the selection.
    LaunchedEffect(null) {
        model.items?.let {
            // Skipped when model.items is null, leaving whatever items the view model already
            // holds.
            viewModel.setItems(it, model.nextPageUrl)
        }
        // Tags are collected in the order of model.filter.filters; with no filter model, the
        // selection stays empty and every item is shown.
        selectedFilters = mutableListOf<String>().also { list ->
            model.filter?.filters?.forEach {
                if (it.selected) {
                    list.add(it.tag)
                }
            }
        }
    }

    Column (
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        model.filter?.let {
            FilterChips(
                model = it,
                selectedFilters
            ) { tag ->
                selectedFilters = updateFilters(selectedFilters, it.isSingleSelect, tag)
            }
        }

        // Items are read inside this lambda, so pages loaded later are filtered with the current
        // selection too.
        Crossfade(
            targetState = selectedFilters,
            label = ""
        ) {
            // passes filter result to the list
            val filteredItems = items.filterNot { c ->
                if (it.contains("") || it.isEmpty()) {
                    // An empty selection, or one containing the empty tag, keeps every item.
                    false
                } else {
                    // Otherwise an item is dropped when its tags are null or share no tag with the
                    // selection: a selection of [a, b] keeps an item tagged [b, c] but drops one
                    // tagged [c] or untagged.
                    val intersect = c.tags?.intersect(it.toSet())
                    intersect.isNullOrEmpty()
                }
            }

            // A model that is neither subtype renders nothing below the chips.
            if (model is EmbeddedScrollListModel) {
                EmbeddedScrollListComponent(
                    containerHeight.dp,
                    model = model,
                    items = filteredItems,
                    onClick = onClick,
                    screenUrl = screenUrl,
                    loadNextPage = { viewModel.loadNextPage() },
                    isLoading = isLoading,
                    nextPageUrl = viewModel.nextPageUrl()
                )
            } else if (model is EmbeddedGridModel) {
                EmbeddedGridComponent(
                    containerHeight.dp,
                    model = model,
                    items = filteredItems,
                    onClick = onClick,
                    screenUrl = screenUrl,
                    loadNextPage = { viewModel.loadNextPage() },
                    isLoading = isLoading,
                    nextPageUrl = viewModel.nextPageUrl()
                )
            }
        }
    }
}

@Composable
private fun FilterChips(model: EmbeddedListModel.FilterModel, selectedFilters: List<String>, onClick: (String) -> Unit) {
    // Chips keep no state of their own; selection comes from the caller

    Row (
        modifier = Modifier
            .fillMaxWidth()
            .applyPaddingModel(model.margin),
        horizontalArrangement = Arrangement.spacedBy(model.itemSpacing.dp),
        verticalAlignment = Alignment.Top
    ) {
        model.filters?.forEach {
            // A chip is drawn as selected when its tag is in the caller's list, so two filters
            // sharing a tag always show the same state.
            FilterChipComponent(
                filterModel = it,
                selected = selectedFilters.contains(it.tag),
                onClick = onClick,
                itemHeight = model.itemHeight
            )
        }
    }
}

/**
 * Builds a new list and never mutates existingFilters. In single-select mode a tap replaces the
 * selection, so tapping the selected chip again keeps it selected. In multi-select mode a tap
 * toggles the tag: [a] plus b gives [a, b], then tapping a gives [b].
 */
private fun updateFilters(existingFilters: List<String>, isSingleSelect: Boolean, newTag: String): List<String> {
    val updatedFilters: List<String>

    if (isSingleSelect) {
        updatedFilters = listOf(newTag)
    } else {
        val list = existingFilters.toMutableList()
        if (existingFilters.contains(newTag)) {
            list.remove(newTag)
        } else {
            list.add(newTag)
        }
        updatedFilters = list
    }

    return updatedFilters
}
