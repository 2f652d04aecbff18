/*
 * Unwinds navigation to the bottom two back-stack entries and then runs an optional follow-up
 * action from the "onClose" key. The pops happen before the follow-up, so any navigation the
 * follow-up performs starts from the unwound stack.
 */
package com.jaltetix.jaltetix.compose.domain.model.actions

import androidx.navigation.NavController
import com.jaltetix.jaltetix.compose.service.util.sliceJsonObject
import kotlin.math.max
import org.json.JSONObject

data class CloseAllWindowsAction (
    override val jsonObject: JSONObject,
    override val isRootNavigation: Boolean
) : Action() {

    fun execute (
        navController: NavController,
        runAction: (JSONObject) -> Unit
    ) {

        // Pop all entries except the bottom two of the back stack
        navController.currentBackStack.replayCache.firstOrNull()?.let { backstack ->
            for (i in 0 until max(0, backstack.size - 2)) {
                navController.popBackStack()
            }
        }

        sliceJsonObject(jsonObject, "onClose")?.let(runAction)

    }
}
