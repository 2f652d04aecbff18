/*
 * Draws a centred row of circular dots, one per page, when there is more than one page. The dot at
 * index current is fully opaque and the others are at half alpha. When current changes, each dot
 * animates its alpha to the new target.
 */
package com.jaltetix.jaltetix.compose.gallery.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultVerticalPadding

@Composable
fun GalleryIndicator(
    current: Int,
    pages: Int
) {
    // Since MIN_PAGES is 1, a gallery with 0 or 1 pages shows no indicator, while pages = 3 draws
    // three dots.
    if (pages > GalleryIndicatorConstants.MIN_PAGES) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = screenDefaultHorizontalPadding)
                .padding(bottom = screenDefaultVerticalPadding),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            for (index in 0 until pages) {
                // Each loop pass keeps its own animated alpha, so moving current from 0 to 1 fades
                // dot 0 from 1.0 to 0.5 and dot 1 from 0.5 to 1.0.
                val alpha by animateFloatAsState(
                    targetValue = when (index) {
                        // If current is outside 0 until pages, every dot stays at 0.5.
                        current -> 1.0f
                        else -> 0.5f
                    }
                )
                // The Spacer acts as the dot. It is paddingXMedium square, clipped to a circle,
                // and has paddingSmall on each side.
                Spacer(
                    modifier = Modifier
                        .padding(horizontal = paddingSmall)
                        .size(paddingXMedium)
                        .clip(CircleShape)
                        .background(color = defaultComponentBackgroundColor.copy(alpha = alpha))
                )
            }
        }
    }
}
