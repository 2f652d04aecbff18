/*
 * Closes the current window and runs the action under "onClose", choosing the order and timing
 * from that action's type. A chat-window follow-up runs first, and the pop waits 500 ms. A
 * detail-window follow-up runs first with a 1000 ms wait, unless its enableJetPackCompose flag is
 * true, in which case the pop comes first. Every other type, and a missing onClose, pops first and
 * then runs the follow-up. When nothing is left to pop, the activity is finished.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import com.jaltetix.jaltetix.compose.common.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

data class CloseWindowAction(
    override val jsonObject: JSONObject,
) : Action() {
    override val isRootNavigation: Boolean = false

    fun execute(activity: BaseActivity, navController: NavController, runAction: (JSONObject) -> Unit) {

        // Null when there is no onClose object, which sends execution to the else branch.
        val onCloseObject = sliceJsonObject(jsonObject, "onClose")
        val onCloseActionType = onCloseObject?.let {
            ActionType.fromJsonObject(it)
        }

        when (onCloseActionType) {
            ActionType.ChatWindow -> {
                activity.lifecycleScope.launch {
                    onClose(onCloseObject, runAction)
                    delay(500)
                }.invokeOnCompletion {
                    popBackStack(activity, navController)
                }
            }

            ActionType.DetailWindow -> {
                val enableJetPackCompose = onCloseObject?.nullableBoolean("enableJetPackCompose")
                // Only an explicit true takes the immediate path; false or a missing key uses the
                // delayed one.
                if (enableJetPackCompose == true) {
                    popBackStack(activity, navController)
                    onClose(onCloseObject, runAction)
                } else {
                    activity.lifecycleScope.launch {
                        onClose(onCloseObject, runAction)
                        delay(1000)
                    }.invokeOnCompletion {
                        popBackStack(activity, navController)
                    }
                }
            }

            else -> {
                popBackStack(activity, navController)
                onClose(onCloseObject, runAction)
            }
        }
    }

    companion object {
        /**
         * The built object holds only the controller key and no onClose, so its execute only pops
         * or finishes.
         */
        fun buildCloseWindowAction(
        ): CloseWindowAction {
            val jsonObject = JSONObject()
            jsonObject.put(
                "controller",
                ActionType.CloseWindow.controller,
            )
            return CloseWindowAction(
                jsonObject = jsonObject,
            )
        }
    }

    private fun popBackStack(activity: BaseActivity, navController: NavController) {
        // popBackStack returns false when there is no entry to pop, so the activity is closed
        // instead.
        if (navController.popBackStack().not()) {
            activity.finish()
        }
    }

    private fun onClose(closeAction: JSONObject?, runAction: (JSONObject) -> Unit) {
        closeAction?.let { runAction(it) }
    }
}
