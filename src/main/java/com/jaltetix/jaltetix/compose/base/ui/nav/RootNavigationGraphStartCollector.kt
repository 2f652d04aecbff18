/*
 * Collects the graph's nullable navigation-bar model and moves to the nav-bar graph each time a
 * non-null model arrives.
 */
package com.jaltetix.jaltetix.compose.base.ui.nav

import com.jaltetix.jaltetix.compose.base.domain.model.NavigationBarModel

import kotlinx.coroutines.flow.FlowCollector

internal class RootNavigationGraphStartCollector(
    private val graph: RootNavigationGraph,
) : FlowCollector<NavigationBarModel?> {
    override suspend fun emit(value: NavigationBarModel?) {
        // Null emissions are ignored.
        if (value != null) {
            graph.navigateToNavBarGraph()
        }
    }
}
