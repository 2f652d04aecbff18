package com.jaltetix.jaltetix.compose.domain.model.actions

import org.json.JSONObject

/**
 * An action to hide a view
 *
 * @property jsonObject The JSON object representing the action
 */
data class HideViewAction(override val jsonObject: JSONObject) : Action() {
    /**
     * Never reassigned, so this action always reports false for root navigation.
     */
    override var isRootNavigation: Boolean = false
}
