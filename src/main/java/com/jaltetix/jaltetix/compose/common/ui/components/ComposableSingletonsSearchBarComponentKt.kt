/*
 * Holds one shared composable for the search bar's leading or trailing slot, driven by a single
 * flag: true shows a small spinner while a search runs, false shows the search icon.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.runtime.Composable

import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.components.common.CommonCircularProgressIndicator
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXXSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultIconColor
import com.jaltetix.jaltetix.compose.common.ui.theme.searchIcon

object ComposableSingletonsSearchBarComponentKt {
    val searchBarLoadingOrIcon: @Composable ((Boolean) -> Unit) = { showSearchLoader ->
        if (showSearchLoader) {
            // The extra-small padding size doubles as the stroke width, and the spinner takes the
            // default icon color to match the icon it replaces.
            CommonCircularProgressIndicator(
                color = defaultIconColor,
                strokeWidth = paddingXXSmall
            )
        } else {
            IconComponent(model = searchIcon())
        }
    }
}
