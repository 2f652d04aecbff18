/*
 * Inserts empty vertical space whose height is spacerModel.size in dp; no width is set, so it
 * separates content only vertically.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jaltetix.jaltetix.compose.common.domain.model.components.SpacerModel

@Composable
fun SpacerComponent(spacerModel: SpacerModel) {
    Spacer(modifier = Modifier.height(spacerModel.size.dp))
}
