/*
 * Refreshes what is on screen. A non-blank url replaces the current screen with that url on
 * component_screen as non-root navigation. Otherwise the current page is reloaded from its own url
 * argument.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import androidx.navigation.NavController
import com.jaltetix.core.common.extensions.decodeUrl
import org.json.JSONObject

data class ReloadAction(override val jsonObject: JSONObject, val url: String?) : Action() {
    override val isRootNavigation = false
    fun execute(
        navController: NavController,
        navigate: (navController: NavController, url: String, route: String, isRootNavigation: Boolean) -> Unit,
        reloadCurrentPage: (String) -> Unit
    ) {
        // Decoded url argument of the top back-stack entry, or "" when there is no entry or
        // argument, so reloadCurrentPage may receive an empty string.
        val component_url =
            navController.currentBackStackEntry?.arguments?.getString("url")?.decodeUrl() ?: ""

        if (url?.isNotBlank() == true) {
            // Popping first makes the new page replace the current one instead of stacking above
            // it.
            navController.popBackStack()
            navigate(navController, url, "component_screen", false)
        } else {
            reloadCurrentPage.invoke(component_url)
        }
    }
}
