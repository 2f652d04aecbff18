/*
 * Feeds every Action emitted by a flow back into the navigation graph, so each action runs itself
 * against the graph's activity and state setters.
 */
package com.jaltetix.jaltetix.compose.base.ui.nav

import com.jaltetix.jaltetix.compose.common.domain.model.actions.Action
import kotlinx.coroutines.flow.FlowCollector

class ActionCollector(private val navigationGraph: NavigationGraph): FlowCollector<Action> {

    override suspend fun emit(action: Action) {
        // The nav controller is chosen per action, and graph methods are passed as bound
        // references, so the action updates this same graph instance.
        action.execute(
            navigationGraph.activity,
            navigationGraph.provideNavController(action),
            navigationGraph::runAction,
            navigationGraph::setReloadUrl,
            navigationGraph::setError,
            navigationGraph::setLoading,
            navigationGraph::updateInViewAction,
            navigationGraph::setBottomSheet,
            navigationGraph::setModal,
            navigationGraph::navigate
        )
    }
}
