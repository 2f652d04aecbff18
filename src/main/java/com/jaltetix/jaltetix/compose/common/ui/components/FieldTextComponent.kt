/*
 * Draws one full-width row holding a single line of text from a FieldTextModel, centred vertically
 * and inset on both sides; when the model's text is null the row is still laid out but stays
 * empty.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.jaltetix.jaltetix.compose.common.domain.model.components.FieldTextModel
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding

@Composable
fun FieldTextComponent(fieldTextModel : FieldTextModel){
    // The two padding calls stack, so each side is inset by the model's horizontalPadding in dp
    // plus screenDefaultHorizontalPadding; a horizontalPadding of 0 leaves only the default inset.
    Row (
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = fieldTextModel.horizontalPadding.dp)
            .padding(horizontal =  screenDefaultHorizontalPadding),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
        ){
        val text = fieldTextModel.text
        // Copying text into a local val lets the null check smart-cast it to a non-null value for
        // Text.
        if (text != null ) {
            // Colour comes from the model, while the font weight is always Normal.
            Text(
                text = text,
                color = fieldTextModel.textColor,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis

            )
        }
    }
}
