/*
 * Collects the search request's results: every emission ends the loading state, successful JSON
 * replies go to the view model's handleSuccess, and any other outcome shows a short error toast.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import android.widget.Toast

import com.jaltetix.core.data.helper.CallResult
import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentModel

import kotlinx.coroutines.flow.FlowCollector

import org.json.JSONObject

class SearchResultCollector(
    private val viewModel: SearchBarViewModel,
    private val onFinish: (List<ComponentModel>?) -> Unit
): FlowCollector<CallResult<JSONObject>> {
    override suspend fun emit(value: CallResult<JSONObject>) {
        // Cleared before branching so the loading flag also drops on errors.
        viewModel._isLoading.emit(false)
        when(value) {
            is CallResult.Success -> {
                viewModel.handleSuccess(
                    response = value.data,
                    onFinish = onFinish
                )
            }
            else -> {
                // onFinish is not called on failure, so the caller keeps its previous results.
                Toast.makeText(
                    App.context(),
                    "Sorry. There was an error while searching.",
                    Toast.LENGTH_SHORT,
                ).show()
            }
        }
    }
}
