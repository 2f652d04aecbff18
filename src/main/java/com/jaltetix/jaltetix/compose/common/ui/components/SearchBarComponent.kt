/*
 * Renders a search text field whose text and loading flag come from the view model's state, while
 * every edit and clear request goes back to that view model along with the model and the
 * onSearchResult callback. The field only displays what the view model emits, so results reach the
 * caller through onSearchResult rather than from this composable. The leading icon crossfades on
 * the loading flag, and both a trailing cross button and the back action clear the text.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.SearchBarModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.components.common.CustomTextField
import com.jaltetix.jaltetix.compose.common.ui.theme.crossIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding

@Composable
fun SearchBarComponent(
    viewModel: SearchBarViewModel,
    model: SearchBarModel,
    onSearchResult: (List<ComponentModel>?) -> Unit,
) {
    // Collecting as state recomposes this function on each new text value, which keeps the field,
    // the clear button and showClear in step.
    val searchText = viewModel.searchText.collectAsState().value
    val isLoading = viewModel.isLoading.collectAsState().value
    // With minSearchCharLength 3, "ab" gives false and "abc" gives true, but only while no search
    // is loading.
    val showClear = searchText.length >= model.minSearchCharLength && !isLoading

    // While showClear is false the handler is disabled, so back presses pass to the enclosing
    // navigation instead of clearing.
    BackHandler(enabled = showClear) { viewModel.clearText(model, onSearchResult) }

    CustomTextField(
        value = searchText,
        onValueChange = { updatedText ->
            viewModel.onValueChanged(updatedText, model, onSearchResult)
        },
        modifier = Modifier
            .padding(
                horizontal = screenDefaultHorizontalPadding,
                vertical = paddingMedium,
            )
            .fillMaxWidth(),
        leadingIcon = {
            Crossfade(
                isLoading,
                modifier = Modifier.size(paddingXLarge)
            ) {
                ComposableSingletonsSearchBarComponentKt.searchBarLoadingOrIcon(it)
            }
        },
        trailingIcon = {
            AnimatedVisibility(
                visible = searchText.isNotEmpty(),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // Unlike the back handler, this button appears for any non-empty text, even below
                // the minimum length or during loading.
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .clickable {
                            // Uses the same clearText path as the back handler, so both ways of
                            // clearing report through onSearchResult alike.
                            viewModel.clearText(model, onSearchResult)
                        }
                ) {
                    IconComponent(model = crossIcon())
                }
            }
        },
        placeholder = model.text,
        fontSize = 12.sp,
        singleLine = true
    )
}
