/*
 * Reloads one detail view model when the graph's pending reload URL equals the URL this handler
 * was built for.
 */
package com.jaltetix.jaltetix.compose.base.ui.nav

import androidx.compose.runtime.State
import com.jaltetix.jaltetix.compose.base.ui.componentdetail.ComponentDetailViewModel

class ComponentDetailReloadHandler(
    private val url: String,
    private val viewModel: ComponentDetailViewModel,
    private val navigationGraph: NavigationGraph,
    private val reloadUrlDelegate: State<String?>
) {
    fun handle() {
        val reloadUrl = reloadUrlDelegate.value
        // Resetting the reload URL to null afterwards stops the reload from repeating on the next
        // check. A null or different URL does nothing.
        if (reloadUrl == url) {
            viewModel.reload()
            navigationGraph.setReloadUrl(null)
        }
    }
}
