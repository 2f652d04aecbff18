/*
 * Closes every window above the bottom two back-stack entries, then runs the action found under
 * the "onClose" key, if there is one.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import androidx.navigation.NavController
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject

data class CloseAllWindowsAction(
    override val jsonObject: JSONObject,
    override val isRootNavigation: Boolean
) : Action() {

    fun execute(
        navController: NavController,
        runAction: (JSONObject) -> Unit,
    ) {
        // Takes the current back-stack snapshot without suspending; a null snapshot skips popping
        // but still runs the onClose step.
        val currentBackStack = navController.currentBackStack.replayCache.firstOrNull()

        currentBackStack?.let { backStackEntries ->

            val backStackSize = backStackEntries.size
            // Keeps the bottom two entries: a stack of 5 pops 3, while a stack of 2 or fewer pops
            // nothing.
            val pages = maxOf(0, backStackSize - 2)

            repeat(pages) {
                navController.popBackStack()
            }
        }
        sliceJsonObject(jsonObject, "onClose")?.let {
            runAction(it)
        }
    }
}
