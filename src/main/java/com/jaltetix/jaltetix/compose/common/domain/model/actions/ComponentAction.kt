/*
 * Holds an action's JSON with no execute step and no root navigation.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import org.json.JSONObject

data class ComponentAction(
    override val jsonObject: JSONObject,
) : Action() {
    override val isRootNavigation: Boolean = false
}
