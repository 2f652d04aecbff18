/*
 * Runs a modal action by passing itself, with its url, to the setModal callback the caller
 * supplies.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import org.json.JSONObject

data class ModalAction(
    override val jsonObject: JSONObject,
    val url: String?,
): Action() {
    override val isRootNavigation: Boolean = false

    fun execute(
        setModal: (ModalAction) -> Unit,
    ) {
        setModal(this)
    }
}
