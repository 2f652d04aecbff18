/*
 * Draws a circular, clickable cross icon that clears the search text by passing an empty string to
 * onValueChange when tapped.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip

import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.theme.crossIcon

class SearchBarClearIcon(
    private val onValueChange: (String) -> Unit
) {
    /**
     * Takes an AnimatedVisibilityScope so the call matches the shape of AnimatedVisibility
     * content, letting the icon be shown or hidden with animation.
     */
    @Composable
    fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // Clipping to CircleShape before clickable keeps the touch ripple and hit area inside the
        // circle rather than the square bounds.
        Box(modifier = Modifier
            .clip(CircleShape)
            .clickable {
                onValueChange("")
            }) {
            IconComponent(crossIcon())
        }
    }
}
