/*
 * Renders the components list as lazy list rows, passing each item to ComponentMapper with a
 * visibility flag, the list height, the action callback and the screen URL. The class is a
 * function of LazyListScope, so an instance can be passed wherever a lazy list content lambda is
 * expected.
 */
package com.jaltetix.jaltetix.compose.ui.componentdetail

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.jaltetix.jaltetix.compose.domain.model.components.BasicListItemModel
import com.jaltetix.jaltetix.compose.domain.model.components.ComponentModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.CacheKey
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.ComponentMapper
import org.json.JSONObject

internal class ComponentBodyLazyListContent(
    private val components: List<ComponentModel>,
    private val checkComponentVisibility: (CacheKey) -> Boolean,
    private val height: Float,
    private val runAction: (JSONObject) -> Unit,
    private val screenUrl: String
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // items is called without a key, so rows are tracked by their position in the list.
        lazyListScope.items(components) { item ->
            // Only list items with a cache key can be hidden; everything else is shown.
            val visible = (item as? BasicListItemModel)
                ?.cacheKey?.let { checkComponentVisibility(it) } ?: true

            // A row is emitted for every item, hidden or not; only the isVisible flag differs.
            ComponentMapper(
                listViewHeight = height,
                component = item,
                runAction = runAction,
                screenUrl = screenUrl,
                isVisible = visible
            )
        }
    }
}
