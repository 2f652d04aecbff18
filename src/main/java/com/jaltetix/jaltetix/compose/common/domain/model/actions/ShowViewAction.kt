/*
 * Declares a non-root navigation action carrying only its JSON payload.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import org.json.JSONObject

data class ShowViewAction(override val jsonObject: JSONObject) : Action() {
    override val isRootNavigation = false

}
