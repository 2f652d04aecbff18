/*
 * Adapts NavBarNavigationGraph.onTabClick to a function object, so tab clicks can be handled
 * without handing out the graph itself.
 */
package com.jaltetix.jaltetix.compose.base.ui.nav

import com.jaltetix.jaltetix.compose.base.domain.model.NavigationBarModel

internal class NavBarTabClickReference(
    private val graph: NavBarNavigationGraph,
) : (NavigationBarModel.TabModel) -> Unit {
    override fun invoke(tab: NavigationBarModel.TabModel) {
        graph.onTabClick(tab)
    }
}
