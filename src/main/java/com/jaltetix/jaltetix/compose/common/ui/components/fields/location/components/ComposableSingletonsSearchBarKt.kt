/*
 * Holds one shared composable lambda that shows a progress spinner when its Boolean argument is
 * true and a search icon when it is false.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.location.components

import androidx.compose.runtime.Composable

import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.components.common.CommonCircularProgressIndicator
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultIconColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXXSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.searchIcon

@Suppress("ClassName")
object ComposableSingletonsSearchBarKt {
    internal val lambdaLoadingOrSearchIcon: @Composable() (Boolean) -> Unit = { showSearchLoadingIndicator ->
        if (showSearchLoadingIndicator) {
            // The spinner is drawn in the default icon color, and its stroke width reuses the
            // smallest padding value.
            CommonCircularProgressIndicator(
                color = defaultIconColor,
                strokeWidth = paddingXXSmall
            )
        } else {
            IconComponent(
                model = searchIcon()
            )
        }
    }
}
