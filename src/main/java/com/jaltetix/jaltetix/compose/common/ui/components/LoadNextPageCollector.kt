/*
 * Receives each network result for a next-page load and passes successful JSON to the view model.
 * It then clears the loading flag, whether the load succeeded or not.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import com.jaltetix.core.data.helper.CallResult
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

internal class LoadNextPageCollector(val viewModel: ImageListViewModel) : FlowCollector<CallResult<out JSONObject>> {
    override suspend fun emit(value: CallResult<out JSONObject>) {
        if (value is CallResult.Success) {
            viewModel.handleSuccess(value.data)
        }

        viewModel._isLoadingFlow.emit(false)
    }
}
