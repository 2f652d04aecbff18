/*
 * Reloads the current screen by popping it and navigating again, either to this action's url or to
 * the decoded url argument of the current back stack entry, and does nothing when there is no
 * current route.
 */
package com.jaltetix.jaltetix.compose.domain.model.actions

import androidx.navigation.NavController
import com.jaltetix.core.common.extensions.decodeUrl
import org.json.JSONObject

data class ReloadAction(
    override val jsonObject: JSONObject,
    val url: String?,
) : Action() {
    override val isRootNavigation = false

    fun execute(
        navController: NavController,
        navigate: (navController: NavController, url: String, type: String) -> Unit,
    ) {
        navController.currentBackStackEntry?.destination?.route?.let { currentRoute ->
            val arguments = navController.currentBackStackEntry?.arguments
            val rawUrl = arguments?.getString("url") ?: ""

            val finalUrl =
                url ?: rawUrl.decodeUrl() ?: ""

            val type = if (url == null) {
                // Reuses the first route segment, so route "article/{url}" gives "article", while
                // an explicit url always opens as component_screen.
                currentRoute.split("/")[0]
            } else {
                "component_screen"
            }

            // A blank url leaves the back stack untouched.
            if (finalUrl.isNotBlank()) {
                navController.popBackStack()
                navigate(navController, finalUrl, type)
            }
        }
    }
}
