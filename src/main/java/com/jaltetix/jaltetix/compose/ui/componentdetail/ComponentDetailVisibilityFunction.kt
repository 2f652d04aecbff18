/*
 * Adapts the view model's checkComponentVisibility into the (CacheKey) -> Boolean check that
 * ComponentBodyLazyListContent takes.
 */
package com.jaltetix.jaltetix.compose.ui.componentdetail

import com.jaltetix.jaltetix.compose.domain.model.components.common.CacheKey

internal class ComponentDetailVisibilityFunction(private val viewModel: ComponentDetailViewModel) :
    (CacheKey) -> Boolean {
    override fun invoke(cacheKey: CacheKey): Boolean {
        return viewModel.checkComponentVisibility(cacheKey)
    }
}
