/*
 * Exposes RootNavigationGraph.navigate as a four-argument function object, passing controller,
 * route, target and flag through unchanged and in order.
 */
package com.jaltetix.jaltetix.compose.base.ui.nav

import androidx.navigation.NavController

internal class RootNavigateReference(
    private val graph: RootNavigationGraph,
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
