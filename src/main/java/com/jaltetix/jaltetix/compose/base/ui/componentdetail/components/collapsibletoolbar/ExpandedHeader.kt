/*
 * Draws a full-width, fixed-height header block in the component background colour, with an
 * optional bold title above an optional smaller subtitle. Each text is cut to one line with an
 * ellipsis. Callers set the height and the start inset.
 */
package com.jaltetix.jaltetix.compose.base.ui.componentdetail.components.collapsibletoolbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.subtitleFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.typography

/**
 * Only height and leftMargin are required. The end inset is always screenDefaultHorizontalPadding.
 */
@Composable
fun ExpandedHeader(
    title: String? = null,
    subtitle: String? = null,
    height: Dp,
    leftMargin: Dp,
) {
    // The background comes before the padding, so the colour fills the whole area and the text
    // sits inside both insets. The lines are then centred vertically within the padded height.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .background(defaultComponentBackgroundColor)
            .padding(start = leftMargin, end = screenDefaultHorizontalPadding)
            .padding(vertical = paddingSmall),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // A null title emits no Text at all, so a lone subtitle is centred by itself.
        title?.let {
            Text(
                text = it,
                color = defaultFontColor,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = typography.displaySmall,
            )
        }
        // When both texts are null, the header is an empty coloured block.
        subtitle?.let {
            Text(
                text = it,
                color = subtitleFontColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = typography.labelSmall,
            )
        }
    }
}
