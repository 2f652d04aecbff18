/*
 * Wraps NavBarNavigationGraph.provideNavController as a plain function object, so callers get the
 * NavController the graph picks for each Action.
 */
package com.jaltetix.jaltetix.compose.base.ui.nav

import androidx.navigation.NavController
import com.jaltetix.jaltetix.compose.common.domain.model.actions.Action

internal class NavBarNavControllerReference(
    private val graph: NavBarNavigationGraph,
) : (Action) -> NavController {
    override fun invoke(action: Action): NavController = graph.provideNavController(action)
}
