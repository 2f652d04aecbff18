/*
 * Pops the top navigation entry and then runs an optional follow-up action read from the "onClose"
 * key.
 */
package com.jaltetix.jaltetix.compose.domain.model.actions

import androidx.navigation.NavController
import com.jaltetix.jaltetix.compose.service.util.sliceJsonObject
import org.json.JSONObject

data class CloseWindowAction (
    override val jsonObject: JSONObject
) : Action() {

    override val isRootNavigation: Boolean = false

    fun execute (
        navController: NavController,
        runAction: (JSONObject) -> Unit
    ) {
        // Only one entry is popped; use CloseAllWindowsAction to unwind further.
        navController.popBackStack()

        sliceJsonObject(jsonObject, "onClose")?.let { action ->
            runAction(action)
        }
    }
}
