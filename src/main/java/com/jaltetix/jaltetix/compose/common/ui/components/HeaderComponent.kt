/*
 * Lays out a header model's title above its subtitle in a column aligned to the top and start,
 * drawing both with TextComponent and wrapping the column in the model's margin through
 * applyPaddingModel.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.jaltetix.jaltetix.compose.common.domain.model.components.HeaderModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.TextComponent
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel

@Composable
fun HeaderComponent(model: HeaderModel) {
    // This is the same layout and model as HTMLComponent, differing only in the child text
    // component, so a layout change made here does not reach that function.
    Column(
        modifier = Modifier
            .applyPaddingModel(model.margin),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Title
        TextComponent(model.title)

        // Subtitle
        TextComponent(model.subtitle)
    }
}
