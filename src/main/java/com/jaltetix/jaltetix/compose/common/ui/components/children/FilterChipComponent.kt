/*
 * Renders a selectable chip from a filter model and reports the chip's tag when tapped. When
 * selected, the chip uses the theme's selected background and font colour in place of the model's
 * colours. Its single-line title starts at 15sp and shrinks by 10% on each layout that ellipsizes
 * it.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.children

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.compose.common.domain.model.components.EmbeddedListModel
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.selectedChipBackground
import com.jaltetix.jaltetix.compose.common.ui.theme.selectedFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import com.jaltetix.jaltetix.compose.common.ui.util.applyBorderModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyShadowModel

@Composable
fun FilterChipComponent(
    model: EmbeddedListModel.FilterModel.FilterChipModel,
    selected: Boolean = false,
    onClick: (String) -> Unit,
    height: Int? = null

) {

    // The same shape is passed to the shadow, so the shadow follows the border's outline.
    val shape = model.border?.toShape() ?: RectangleShape

    // Modifier order matters: background and clickable come before padding, so the padded area is
    // both coloured and tappable. An explicit height is applied first and bounds everything after
    // it.
    val modifier = run {
        height?.let {
            Modifier.height(it.dp)
        } ?: Modifier
    }.applyShadowModel(
        shape = shape,
        model = model.shadow
    ).applyBorderModel(
        model.border
    ).background(
        if (selected) selectedChipBackground
        else model.backgroundColor
    ).clickable {
        // The chip reports only its tag, not the model or its selected state.
        onClick(model.tag)
    }.applyPaddingModel(
        model.padding
    )
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // With no title the column is empty but still keeps its background and click handling.
        model.title?.let {
            Title(
                text = it,
                selected = selected
            )
        }
    }

}


/**
 * Holds its own font size, so each chip shrinks its title independently of the other chips.
 */
@Composable
private fun Title(
    text: String,
    selected: Boolean
) {

    // Remembered per Title and text, so a reduced size survives recomposition instead of resetting to
    // 15.sp.
    var fontSize by remember(text) {
        mutableStateOf(15.sp)
    }
    Text(
        text = text,
        color = if (selected) selectedFontColor else defaultFontColor,
        fontSize = fontSize,
        fontWeight = FontWeight.Medium,
        maxLines = 1,
        onTextLayout = {
            // Shrink the text until it fits on one line
            if (it.isLineEllipsized(0)) {
                // Each ellipsized layout lowers the size and triggers another layout: 15sp becomes
                // 13.5sp, then 12.15sp, until the line fits.
                fontSize *= 0.9f
            }
        },
        style = typography.displayLarge,
    )

}
