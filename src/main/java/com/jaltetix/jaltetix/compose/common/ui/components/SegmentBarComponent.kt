/*
 * Draws a horizontal row of selectable segments from a SegmentBarModel, each an equal-width column
 * with an optional icon and a one-line label. The selected index lives in local Compose state
 * seeded from the model. Tapping an unselected segment updates that state, which moves the
 * highlight, and then passes that segment's url to the caller.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import com.jaltetix.jaltetix.compose.common.domain.model.components.SegmentBarModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultShadowElevation
import com.jaltetix.jaltetix.compose.common.ui.theme.lightShadowColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXXSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel

@Composable
fun SegmentBarComponent(
    model: SegmentBarModel,
    onSegmentClick: ((String) -> Unit)?
) {
    // Remembered without a key, so model.selectedIndex is read only on first composition; a later
    // model with a different selectedIndex does not reset the highlight.
    val selectedSegmentIndex = remember {
        mutableIntStateOf(model.selectedIndex)
    }
    val shape = RoundedCornerShape(paddingMedium)

    Row(
        modifier = Modifier
            .applyPaddingModel(model.margin)
            .shadow(defaultShadowElevation, shape)
            .background(lightShadowColor),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Null segments leave the row empty. Indices count every segment, including skipped ones,
        // so with segments [no url, B, C] and selectedIndex 1, B is highlighted.
        model.segments?.forEachIndexed { index, item ->
            val showSingleItem = item.text != null && item.url != null
            // Segments lacking text or url are not drawn, and this check is what keeps the later
            // !! on both from seeing null.
            if (showSingleItem) {
                // The selected segment ignores taps. Every segment ignores taps when
                // onSegmentClick is null, so the local selection changes only when a caller is
                // listening.
                val isClickable = index != selectedSegmentIndex.intValue && onSegmentClick != null
                val backgroundColor = if (index == selectedSegmentIndex.intValue) {
                    defaultComponentBackgroundColor
                } else {
                    Color.Transparent
                }
                // weight(1f) splits the row width evenly among drawn segments. clip comes before
                // background so the fill follows the rounded shape, and the border is drawn
                // outside the inner padding.
                Column(modifier = Modifier
                    .weight(1f)
                    .clip(shape)
                    .background(backgroundColor)
                    .clickable(isClickable) {
                        selectedSegmentIndex.intValue = index
                        onSegmentClick?.invoke(item.url!!)
                    }
                    .border(paddingXXSmall, lightShadowColor, shape)
                    .padding(paddingMedium),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    item.icon?.let {
                        IconComponent(
                            model = it
                        )
                    }
                    Text(
                        text = item.text!!,
                        color = defaultFontColor,
                        style = typography.labelMedium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
        }
    }
}
