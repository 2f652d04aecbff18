/*
 * Shows place autocomplete predictions from LocationViewModel in an animated list and passes the
 * tapped prediction back to the view model. SearchResults collects the query and results flows as
 * state. The list shows only while the query is non-blank. It renders one clickable row per
 * prediction, a single no-results row when the list is empty, and nothing when results are null.
 * Each row hides the software keyboard before calling setLocation with its prediction.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.location.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.jaltetix.jaltetix.compose.common.ui.components.fields.location.LocationViewModel
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFieldColor
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.typography

@Composable
fun SearchResults(viewModel: LocationViewModel) {
    // Collecting as state makes the list recompose on every query change, and that change drives
    // the visibility below.
    val search by viewModel.searchFlow.collectAsState()
    val searchResults by viewModel.searchResultsFlow.collectAsState()

    // A blank query such as "   " fades and shrinks the list away; any non-blank query expands it,
    // even before results arrive.
    AnimatedVisibility(
        visible = search.isNotBlank(),
        enter = fadeIn().plus(expandVertically()),
        exit = fadeOut().plus(shrinkVertically())
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(defaultComponentBackgroundColor),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Null and empty are separate cases: null leaves the list with no rows, while an empty
            // list shows the no-results row. The explicit casts are needed because a delegated val
            // cannot be smart-cast.
            if (null != searchResults) {
                if ((searchResults as List<AutocompletePrediction>).isNotEmpty()) {
                    // Items get no key, so rows are tracked by position when the results change.
                    items(items = (searchResults as List<AutocompletePrediction>)) {
                        SearchResultsItem(
                            result = it,
                            setLocation = viewModel::setLocation
                        )
                    }
                } else {
                    item {
                        NoLocationItemsFound()
                    }
                }
            }
        }
    }
}

@Composable
private fun SearchResultsItem(result: AutocompletePrediction, setLocation: (AutocompletePrediction)->Unit) {
    // The controller can be null when none is provided, so hide is called through a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                // The keyboard is hidden first and then the choice is passed up, both within the
                // same click.
                keyboardController?.hide()
                setLocation(result)
            }
            .padding(
                horizontal = screenDefaultHorizontalPadding,
                vertical = paddingMedium
            )
    ) {
        // Passing null as the style yields the plain main text; toString flattens the returned
        // CharSequence, and anything past three lines is ellipsized.
        Text(
            text = result.getPrimaryText(null).toString(),
            color = defaultFontColor,
            fontWeight = FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = typography.labelMedium
        )

        // The secondary text sits under the primary text, in the field colour and a smaller style.
        Text(
            text = result.getSecondaryText(null).toString(),
            color = defaultFieldColor,
            fontWeight = FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = typography.labelSmall
        )
    }
}

/**
 * One-line row shown when a search found nothing; side spacing comes from the list.
 */
@Composable
private fun NoLocationItemsFound() {
    Text(
        modifier = Modifier.padding(vertical = paddingMedium),
        text = "No results found",
        style = typography.labelMedium,
        color = defaultFontColor,
        fontWeight = FontWeight.Normal,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}
