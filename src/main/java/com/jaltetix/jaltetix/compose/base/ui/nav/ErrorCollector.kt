/*
 * Shows the message of each emitted error as a snackbar through the graph's snackbar host.
 */
package com.jaltetix.jaltetix.compose.base.ui.nav

import com.jaltetix.jaltetix.compose.common.domain.model.ErrorItemModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ErrorCollector(
    private val navigationGraph: NavigationGraph
): FlowCollector<ErrorItemModel> {
    override suspend fun emit(model: ErrorItemModel) {
        // Launching keeps the suspending snackbar from blocking collection. The error is dropped
        // if the scope is null.
        navigationGraph.coroutineScope?.launch {
            navigationGraph.snackBarHostState.showSnackbar(model.errorMessage)
        }
    }
}
