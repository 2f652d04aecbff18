/*
 * Renders an item group by passing each child item, in order, to ComponentMapper with the same
 * spacing, click handler and screen URL.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.children

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.ItemGroupModel
import com.jaltetix.jaltetix.compose.common.ui.components.ComponentMapper
import org.json.JSONObject

@Composable
fun ItemGroupComponent(model: ItemGroupModel?, spacing: Dp, onClick: (JSONObject) -> Unit, screenUrl: String) {

    (model?.items)?.forEach {

        ComponentMapper(
            spacing,
            it,
            onClick,
            screenUrl = screenUrl
        )


    }


}
