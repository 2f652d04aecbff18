/*
 * Holds one shared composable lambda that runs inside a lazy list item scope and shows a fixed "No
 * results found" label.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.location.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.typography

@Suppress("ClassName")
object ComposableSingletonsSearchResultsKt {
    /**
     * The label uses labelMedium at normal weight with medium vertical padding, and stays on one
     * line, ending in an ellipsis if it is too wide.
     */
    internal val `lambda-363466761`: @Composable() LazyItemScope.() -> Unit = {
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
}
