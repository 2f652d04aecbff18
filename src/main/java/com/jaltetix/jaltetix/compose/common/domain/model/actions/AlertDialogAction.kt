/*
 * Shows nothing itself; instead it hands itself to updateInViewAction so the caller can render the
 * dialog.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import org.json.JSONObject

data class AlertDialogAction(override val jsonObject: JSONObject) : Action() {

    override val isRootNavigation = false

    fun execute(updateInViewAction: (Action) -> Unit) {
        updateInViewAction(this)
    }
}
