package com.jaltetix.jaltetix.compose.domain.model.actions

import androidx.navigation.NavController

import com.jaltetix.jaltetix.compose.domain.model.common.ErrorItemModel
import com.jaltetix.jaltetix.compose.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.ui.BaseActivity

import org.json.JSONObject

/**
 * An action handled by the legacy component actions
 * @param jsonObject The JSON object representing the action
 * @property url The url of the action
 */
data class LegacyAction(
    override val jsonObject: JSONObject,
    private val isRootNavigation: Boolean,
    val url: String?,
) : Action() {

    override fun isRootNavigation(): Boolean = isRootNavigation

    /**
     * Executes the action
     * @param activity The activity that is executing the action
     * @param navController The navigation controller
     * @param runAction A lambda function to run an action
     * @param setError A lambda function to set an error
     * @param setLoading A lambda function to set the loading state
     * @param navigate A lambda function to navigate
     */
    fun execute(
        activity: BaseActivity,
        navController: NavController,
        runAction: (JSONObject) -> Unit,
        setError: (ErrorItemModel) -> Unit,
        setLoading: (Boolean) -> Unit,
        navigate: (NavController, String, String) -> Unit
    ) {
        // Compose navigation takes priority, but only when the flag is exactly true and url is
        // non-blank; otherwise the legacy controller path runs.
        if (jsonObject.nullableBoolean("enableJetPackCompose") == true && !url.isNullOrBlank()) {
            navigate(navController, url, "component_screen")
            return
        }
        // Without a controller string, or if create returns null, the action silently does
        // nothing.
        val action =
            getControllerString(
                type(),
                jsonObject
            )?.let { com.jaltetix.jaltetix.component.Action.create(it, null) }
        action?.execute(activity, jsonObject, runAction, setError, setLoading)
    }

    /**
     * Gets the controller string from the action type and JSON object
     * @param type The type of action
     * @param jsonObject The JSON object representing the action
     * @return The controller string
     */
    private fun getControllerString(type: ActionType, jsonObject: JSONObject): String? {
        // A known type's controller always overrides any "controller" field in the JSON; that
        // field is read only for ActionType.Unknown.
        return if (type != ActionType.Unknown) {
            type.controller
        } else {
            jsonObject.nullableString("controller")
        }
    }
}
