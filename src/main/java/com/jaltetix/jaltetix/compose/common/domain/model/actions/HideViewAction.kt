/*
 * Wraps a JSON object as an action that is not root navigation and adds no behaviour here.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import org.json.JSONObject

data class HideViewAction(override val jsonObject: JSONObject) : Action() {

    private val rootNavigation = false

    override val isRootNavigation: Boolean
        get() = rootNavigation


}
