/*
 * Exposes NavBarNavigationGraph.navigate as a four-argument function object, passing controller,
 * route, target and flag through unchanged and in the same order.
 */
package com.jaltetix.jaltetix.compose.base.ui.nav

import androidx.navigation.NavController

internal class NavBarNavigateReference(
    private val graph: NavBarNavigationGraph,
) : (NavController, String, String, Boolean) -> Unit {
    override fun invoke(
        controller: NavController,
        route: String,
        target: String,
        flag: Boolean,
    ) {
        graph.navigate(controller, route, target, flag)
    }
}
