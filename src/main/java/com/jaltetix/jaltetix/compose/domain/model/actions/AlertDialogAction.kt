/*
 * Shows an alert dialog by handing this action to the host as the current in-view action, which
 * the host then renders.
 */
package com.jaltetix.jaltetix.compose.domain.model.actions

import org.json.JSONObject

data class AlertDialogAction (
    override val jsonObject: JSONObject
) : Action() {
    override val isRootNavigation: Boolean = false

    fun execute (
        updateInViewAction: (Action?) -> Unit
    ) {
        updateInViewAction(this)
    }

}
