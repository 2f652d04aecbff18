/*
 * Draws the field drop-down indicator by passing IconComponent the theme's dropDownIcon model
 * built for the given color.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.theme.dropDownIcon

@Composable
internal fun DropDown(color: Color) {
    IconComponent(
        model = dropDownIcon(color = color)
    )
}
