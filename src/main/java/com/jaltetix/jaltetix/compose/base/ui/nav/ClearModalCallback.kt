/*
 * Wraps the graph's modal clearing as a plain no-argument callback.
 */
package com.jaltetix.jaltetix.compose.base.ui.nav

class ClearModalCallback(private val navigationGraph: NavigationGraph): () -> Unit {
    override fun invoke() {
        navigationGraph.clearModal()
    }
}
