/*
 * Draws a selectable filter chip from a chip model and passes the model's tag to onClick when
 * tapped. FilterChipComponent builds one modifier chain for height, shadow, background, border,
 * click and padding, then shows the model's title, if any, through Title. Title keeps its font
 * size as remembered state and lowers it after each layout that cuts off its single line.
 * Selection only swaps colours, and the caller owns isSelected.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents.common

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
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.compose.domain.model.components.EmbeddedListModel
import com.jaltetix.jaltetix.compose.ui.theme.DefaultFontColor
import com.jaltetix.jaltetix.compose.ui.theme.SelectedChipBackground
import com.jaltetix.jaltetix.compose.ui.theme.SelectedFontColor
import com.jaltetix.jaltetix.compose.ui.theme.Typography
import com.jaltetix.jaltetix.compose.ui.util.applyBorderModel
import com.jaltetix.jaltetix.compose.ui.util.applyPaddingModel
import com.jaltetix.jaltetix.compose.ui.util.applyShadowModel

@Composable
fun FilterChipComponent(
    model: EmbeddedListModel.FilterModel.FilterChipModel,
    isSelected: Boolean = false,
    onClick: (String) -> Unit,
    height: Int? = null
) {
    // A null height leaves the chip sized by its content. The shadow comes before the background
    // so it is drawn beneath it. Padding comes after clickable, so the padded area still takes
    // taps.
    Column(
        modifier = (if (height != null) Modifier.height(height.dp) else Modifier)
            .applyShadowModel(
                model.border?.shape ?: RectangleShape,
                model.shadow
            )
            .background(if (isSelected) SelectedChipBackground else model.backgroundColor)
            .applyBorderModel(model.border)
            .clickable { onClick.invoke(model.tag) }
            .applyPaddingModel(model.padding),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        model.title?.let {
            Title(it, isSelected)
        }
    }
}


@Composable
private fun Title(text: String, isSelected: Boolean) {

    var fontSize by remember { mutableStateOf(15.sp) }
    val color = if (isSelected) SelectedFontColor else DefaultFontColor
    Text(
        text, color = color,
        style = Typography.displayLarge,
        fontSize = fontSize,
        fontWeight = FontWeight.Medium,
        maxLines = 1,


        // Shrinks the font until the title fits on a single line
        onTextLayout = { result: TextLayoutResult ->
            if (result.isLineEllipsized(0)) {
                fontSize *= 0.9f
            }
        }
    )
}
