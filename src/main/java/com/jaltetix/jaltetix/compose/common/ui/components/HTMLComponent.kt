/*
 * Lays out a header model's title above its subtitle in a column aligned to the top and start,
 * drawing each text with HTMLTextComponent and wrapping the whole column in the model's margin
 * through applyPaddingModel.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.jaltetix.jaltetix.compose.common.domain.model.components.HeaderModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.HTMLTextComponent
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel

@Composable
fun HTMLComponent(model: HeaderModel) {
    // The margin modifier is set on the column and not on each child, so one spacing surrounds
    // both texts together.
    Column(
        modifier = Modifier
            .applyPaddingModel(model.margin), // Apply margin
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Title
        HTMLTextComponent(model.title)

        // Subtitle
        HTMLTextComponent(model.subtitle)
    }
}
