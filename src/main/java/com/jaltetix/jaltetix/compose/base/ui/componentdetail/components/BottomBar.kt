/*
 * Draws a full-width bottom area on the given background color. The area holds a divider followed
 * by the model's child components, each handed to ComponentMapper in list order.
 */
package com.jaltetix.jaltetix.compose.base.ui.componentdetail.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

import com.jaltetix.jaltetix.compose.common.domain.model.components.children.BottomDetailModel
import com.jaltetix.jaltetix.compose.common.ui.components.ComponentMapper
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultDividerColor

import org.json.JSONObject

@Composable
fun BottomBar(
    spacing: Dp,
    model: BottomDetailModel,
    backgroundColor: Color,
    runAction: (JSONObject) -> Unit,
    onUrl: ((url: String) -> Unit)?,
    screenUrl: String
) {
    val components = model.components
    // A null list draws nothing at all, not even the divider or background, while an empty list
    // still draws the divider on the background.
    if (components != null) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundColor),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The divider is the first item in the column, so it sits on top of every child
            // component.
            HorizontalDivider(
                color = defaultDividerColor
            )
            components.forEach {
                // Each child gets the same spacing, callbacks and screenUrl, and a null onUrl is
                // passed on unchanged.
                ComponentMapper(spacing, it, runAction, onUrl, screenUrl = screenUrl)
            }
        }
    }
}
