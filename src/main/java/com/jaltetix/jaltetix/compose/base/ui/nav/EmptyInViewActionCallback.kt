/*
 * Turns the graph's in-view action emptying into a no-argument callback.
 */
package com.jaltetix.jaltetix.compose.base.ui.nav

class EmptyInViewActionCallback(private val navigationGraph: NavigationGraph): () -> Unit {
    override fun invoke() {
        navigationGraph.emptyInViewAction()
    }
}
