/*
 * Lays out a full-width header column inside the model's margin: an optional hairline divider with
 * an 18 dp gap, then the header text drawn by TextComponent.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jaltetix.jaltetix.compose.common.domain.model.components.FieldHeaderModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.TextComponent
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel

@Composable
fun FieldHeaderComponent(model: FieldHeaderModel) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .applyPaddingModel(model.margin)) {
        // The divider and spacer are added together or not at all, so without them the text starts
        // right at the top margin.
        if (model.showDivider) {
            HorizontalDivider(thickness = Dp.Hairline)
            Spacer(modifier = Modifier.height(18.dp))
        }
        TextComponent(model = model.text)
    }
}
