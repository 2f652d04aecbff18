/*
 * Draws the header row for a group: the group's label on the left and, only when deletion is
 * allowed, a red-tinted delete icon on the right. The row holds no state of its own. A tap on the
 * icon is simply passed back through onDelete, so the caller decides what deleting means and
 * whether the row stays.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.dynamicgroup

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.destructiveFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXXSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.typography

/**
 * A null label shows as empty text; the Text is still composed. isDeleteAllowed adds or leaves out
 * the icon entirely rather than hiding it.
 */
@Composable
internal fun GroupLabel(
    label: String?,
    isDeleteAllowed: Boolean,
    onDelete: () -> Unit,
) {
    // Top alignment keeps the text and the icon lined up along their top edges when their heights
    // differ.
    Row(
        modifier = Modifier
            .padding(horizontal = screenDefaultHorizontalPadding, vertical = paddingSmall)
            .fillMaxWidth(),
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) gives the text whatever width the icon leaves, so a long label is cut to one
        // line with an ellipsis instead of pushing the icon out of the row. Setting lineHeight to
        // the font size keeps the line box tight.
        Text(
            modifier = Modifier.weight(1f),
            text = label?:"",
            color = defaultFontColor,
            style = typography.labelLarge,
            lineHeight = typography.labelLarge.fontSize,
            maxLines = 1,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis
        )
        if (isDeleteAllowed) {
            // Modifier order matters here. The first padding spaces the icon from the text. size
            // and clip then make a circular touch target of paddingXLarge, so the click ripple
            // stays inside that circle. The last padding shrinks the drawn glyph within the
            // circle.
            Image(
                modifier = Modifier
                    .padding(start = paddingSmall)
                    .size(paddingXLarge)
                    .clip(CircleShape)
                    .clickable { onDelete() }
                    .padding(paddingXXSmall),
                painter = painterResource(R.drawable.delete_24px),
                contentDescription = null,
                colorFilter = ColorFilter.tint(destructiveFontColor),
                contentScale = ContentScale.FillBounds
            )
        }
    }
}
