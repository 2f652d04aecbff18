/*
 * Adapts ComponentDetailViewModel.runAction into a plain (JSONObject) -> Unit callback for the UI.
 */
package com.jaltetix.jaltetix.compose.ui.componentdetail

import org.json.JSONObject

internal class ComponentDetailRunActionFunction(private val viewModel: ComponentDetailViewModel) :
    (JSONObject) -> Unit {
    override fun invoke(action: JSONObject) {
        viewModel.runAction(action)
    }
}
