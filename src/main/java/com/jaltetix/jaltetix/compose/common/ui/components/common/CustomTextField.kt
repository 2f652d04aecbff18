/*
 * Wraps BasicTextField in a rounded, vertically padded row that puts the caller's leading icon,
 * the editing area and the trailing icon side by side. The theme fixes the text color, the cursor
 * color and the background, while the caller chooses the font size, single-line mode and both
 * icons. value is only passed through, so typing changes the shown text only when the caller
 * stores the string given to onValueChange and passes it back.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultSearchBarColor
import com.jaltetix.jaltetix.compose.common.ui.theme.formColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.roundCornerMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.subtitleFontColor

/**
 * Search-style text field: the caller owns the text, and the placeholder shows while it is empty.
 */
@Composable
fun CustomTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    leadingIcon: @Composable () -> Unit,
    trailingIcon: @Composable () -> Unit,
    placeholder: String?,
    fontSize: TextUnit,
    singleLine: Boolean,
) {
    // BasicTextField hands its editable area to decorationBox as innerTextField, and the row below
    // must call it exactly once or the field cannot show text or take input.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        singleLine = singleLine,
        textStyle = TextStyle(color = defaultFontColor, fontSize = fontSize),
        cursorBrush = SolidColor(formColor),
        decorationBox = { innerTextField ->
            Row(
                modifier = Modifier
                    .background(defaultSearchBarColor, RoundedCornerShape(roundCornerMedium))
                    .padding(vertical = paddingSmall),
                horizontalArrangement = Arrangement.spacedBy(paddingSmall),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icons take only their own width, and spacedBy puts paddingSmall between each
                // of the three slots.
                leadingIcon()
                // weight(1f) gives the text area all the width the icons leave, so a long
                // placeholder ellipsizes inside it and does not push the trailing icon out of the
                // row.
                Box(modifier = Modifier.weight(1f)) {
                    // A null placeholder shows nothing for an empty value, and any typed character
                    // hides the placeholder at once.
                    if (value.isEmpty() && placeholder != null) {
                        Text(
                            text = placeholder,
                            color = subtitleFontColor,
                            fontSize = fontSize,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                    // Drawn after the placeholder in the same Box, so the cursor and text sit over
                    // the placeholder's start.
                    innerTextField()
                }
                trailingIcon()
            }
        }
    )
}
