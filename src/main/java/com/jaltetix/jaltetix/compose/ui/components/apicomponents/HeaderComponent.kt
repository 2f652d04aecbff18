/*
 * Renders a header model as a column with its title above its subtitle, padded by the model's
 * margin.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.jaltetix.jaltetix.compose.domain.model.components.HeaderModel
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.common.TextComponent
import com.jaltetix.jaltetix.compose.ui.util.applyPaddingModel

@Composable
fun HeaderComponent(model: HeaderModel) {
    // The margin pads the column itself, so it lies outside both texts.
    Column(
        modifier = Modifier.applyPaddingModel(model.margin)
    ) {
        TextComponent(model.title)
        TextComponent(model.subtitle)
    }
}
