/*
 * Draws a circular, clickable cross icon whose click handler is built from the given value-change
 * callback; invoke takes an AnimatedVisibilityScope but does not use it in its body.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.theme.crossIcon

internal class SearchClearIcon(
    private val onValueChange: (String) -> Unit
) {
    @Composable
    fun invoke(scope: AnimatedVisibilityScope) {
        // clip comes before clickable so the click area and ripple stay circular; the handler is
        // remembered with onValueChange as its key, so it is rebuilt only when that callback
        // changes.
        Box(
            modifier = Modifier
                .clip(CircleShape)
                .clickable(onClick = remember(onValueChange) { ClearSearchAction(onValueChange) })
        ) {
            IconComponent(crossIcon())
        }
    }
}
