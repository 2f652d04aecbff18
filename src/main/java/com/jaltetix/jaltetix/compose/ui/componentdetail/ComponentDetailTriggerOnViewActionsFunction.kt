/*
 * Adapts the view model's triggerOnViewActions into a no-argument callback.
 */
package com.jaltetix.jaltetix.compose.ui.componentdetail

internal class ComponentDetailTriggerOnViewActionsFunction(private val viewModel: ComponentDetailViewModel) :
    () -> Unit {
    override fun invoke() {
        viewModel.triggerOnViewActions()
    }
}
