/*
 * Runs a nested action after a delay. It reads interval (0 when missing) and maps onTimeout to an
 * action. When that works, it launches a coroutine on the activity's lifecycle scope that waits
 * and then passes the action's JSON to runAction.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import androidx.lifecycle.lifecycleScope
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import com.jaltetix.jaltetix.compose.common.service.mapper.mapAction
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

data class SetTimeoutAction(override val jsonObject: JSONObject) : Action() {
    override val isRootNavigation = false

    fun execute(activity: BaseActivity, runAction: (jsonObject: JSONObject) -> Unit) {
        // delay takes milliseconds, so an interval of 1500 waits 1.5 seconds; zero or a negative
        // value continues at once.
        val interval = jsonObject.nullableInt("interval")?.toLong() ?: 0L
        val onTimeout = jsonObject.sliceJsonObject("onTimeout")
        val action = onTimeout?.mapAction()

        // If onTimeout is missing or does not map to an action, nothing is scheduled.
        if (action != null) {
            // Because it is tied to the activity lifecycle, a pending timeout is dropped if the
            // activity is destroyed first.
            activity.lifecycleScope.launch {
                delay(interval)
                runAction(action.jsonObject)
            }
        }
    }
}
