/*
 * Draws a gallery screen's top bar: a back button, a centered page counter and a download button
 * in one row. GalleryHeader passes index and count down to the counter, and binds the download
 * button to saveItem with the current index, so SaveItemMenu never sees the index itself. The
 * counter appears only when count is above GalleryHeaderConstants.TRACKER_MIN_PAGES.
 */
package com.jaltetix.jaltetix.compose.gallery.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultVerticalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import com.jaltetix.jaltetix.compose.common.ui.theme.backIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.downloadIcon

@Composable
fun GalleryHeader(
    index: Int,
    count: Int,
    saveItem: (index: Int) -> Unit,
    goBack: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = screenDefaultHorizontalPadding)
            .padding(top = screenDefaultVerticalPadding)
            // To make the icons & Text centered in the row correctly,
            // row should be at least the size of the largest component.
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Children are laid out left to right in this order: back button, weighted counter box,
        // then save button.
        BackButton(goBack)

        // The Box keeps its weight even when PageTracker draws nothing, so the save button stays
        // at the right edge.
        Box(
            // weight Modifier forces `Text` to be in the center of the other two buttons.
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.Center
        ) {
            PageTracker(index, count)
        }

        // The lambda captures the index from this composition; a new index recomposes with a new
        // lambda.
        SaveItemMenu { saveItem(index) }
    }
}

@Composable
private fun BackButton(goBack: () -> Unit) {
    // Clipping comes before clickable, so the press ripple is drawn inside the circle.
    Box(
        modifier = Modifier
            .clip(CircleShape)
            .clickable { goBack() },
        contentAlignment = Alignment.TopStart
    ) {
        IconComponent(
            backIcon(color = defaultComponentBackgroundColor)
        )
    }
}

@Composable
private fun PageTracker(index: Int, count: Int) {
    // When count is not above the constant, nothing is emitted and the row shows only the two
    // buttons.
    if (count > GalleryHeaderConstants.TRACKER_MIN_PAGES) {
        Text(
            text = "${index.plus(1)} of $count",
            color = defaultComponentBackgroundColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = typography.displaySmall,
        )
    }
}

@Composable
private fun SaveItemMenu(
    onClick: () -> Unit
) {
    // Same shape as BackButton; onClick is bound by GalleryHeader to saveItem(index).
    Box(
        modifier = Modifier
            .clip(CircleShape)
            .clickable { onClick() },
        contentAlignment = Alignment.TopStart,
    ) {
        IconComponent(
            downloadIcon(color = defaultComponentBackgroundColor)
        )
    }
}
