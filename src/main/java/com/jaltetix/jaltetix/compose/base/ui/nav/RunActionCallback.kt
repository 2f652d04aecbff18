/*
 * Adapts the graph's runAction into a callback that takes the action as a JSONObject.
 */
package com.jaltetix.jaltetix.compose.base.ui.nav

import org.json.JSONObject

class RunActionCallback(private val navigationGraph: NavigationGraph): (JSONObject) -> Unit {
    override fun invoke(action: JSONObject) {
        navigationGraph.runAction(action)
    }
}
