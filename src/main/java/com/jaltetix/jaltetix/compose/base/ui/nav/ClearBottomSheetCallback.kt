/*
 * Wraps the graph's bottom sheet clearing as a plain no-argument callback.
 */
package com.jaltetix.jaltetix.compose.base.ui.nav

class ClearBottomSheetCallback(private val navigationGraph: NavigationGraph): () -> Unit {
    override fun invoke() {
        navigationGraph.clearBottomSheet()
    }
}
