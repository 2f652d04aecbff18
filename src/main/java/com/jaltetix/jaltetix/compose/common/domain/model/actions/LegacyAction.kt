/*
 * Runs a server-described action in one of two ways: it navigates to a Compose component screen,
 * or it hands the action to the older component Action system. Navigation happens only when the
 * JSON flag enableJetPackCompose is true and url is non-blank. Otherwise the controller name comes
 * from the action type, or from the JSON "controller" field when the type is Unknown. The
 * component action created from it then runs with the same callbacks.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import androidx.navigation.NavController
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import com.jaltetix.jaltetix.compose.common.domain.model.ErrorItemModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import org.json.JSONObject
import com.jaltetix.jaltetix.component.Action as ComponentAction

data class LegacyAction(
    override val jsonObject: JSONObject,
    override val isRootNavigation: Boolean,
    val url: String?,
): Action() {

    fun execute(
        activity: BaseActivity,
        navController: NavController,
        runAction: (JSONObject) -> Unit,
        setError: (ErrorItemModel) -> Unit,
        setLoading: (Boolean) -> Unit,
        navigate: (navController: NavController, uri: String, route: String, popUpTo: Boolean) -> Unit,
    ) {
        val legacyActionAdditionEnableJetPackCompose = jsonObject.nullableBoolean("enableJetPackCompose")
        // A missing flag counts as false, so payloads without it always take the legacy path.
        val isLegacyActionAdditionEnableJetPackCompose = legacyActionAdditionEnableJetPackCompose ?: false
        if (isLegacyActionAdditionEnableJetPackCompose && !url.isNullOrBlank()) {
            navigate(navController, url, "component_screen", false)
        }
        else {
            val controller = getControllerString(type(), jsonObject)
            // When no controller name is found, no action is created and the call does nothing,
            // with no error reported.
            val action = controller?.let {
                ComponentAction.create(it, null)
            }
            action?.execute(
                activity,
                jsonObject,
                runAction,
                setError,
                setLoading,
            )
        }
    }

    private fun getControllerString(actionType: ActionType, jsonObject: JSONObject): String? {
        return if (actionType != ActionType.Unknown) {
            actionType.controller
        } else {
            jsonObject.nullableString("controller")
        }
    }
}
