/*
 * Renders an empty vertical gap whose height comes from the model's size, read as
 * density-independent pixels.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jaltetix.jaltetix.compose.domain.model.components.SpacerModel

@Composable
fun SpacerComponent(spacerModel: SpacerModel) {
    // Only the height is set, so a size of 16 yields a 16.dp gap.
    Spacer(modifier = Modifier.height(spacerModel.size.dp))
}
