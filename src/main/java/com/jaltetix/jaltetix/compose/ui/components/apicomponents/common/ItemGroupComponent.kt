/*
 * Renders each item of the group in order through ComponentMapper, passing the click callback and
 * screen URL down unchanged so nested components report actions to the same handler.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents.common

import androidx.compose.runtime.Composable
import com.jaltetix.jaltetix.compose.domain.model.components.common.ItemGroupModel
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.ComponentMapper
import org.json.JSONObject

@Composable
internal fun ItemGroupComponent(
    containerHeight: Float,
    model: ItemGroupModel?,
    onClick: (JSONObject) -> Unit,
    screenUrl: String
) {
    // A null model or null item list renders nothing.
    model?.items?.forEach {
        ComponentMapper(
            screenWidth = containerHeight,
            model = it,
            onActionComplete = onClick,
            screenUrl = screenUrl
        )
    }
}
