/*
 * Runs a tab's own navigation host inside the root screen, sharing the root's snackbar host and
 * padding. Each action is sent either to the root controller or to this tab's controller. Every
 * navigate call is forwarded to the root's navigate callback, whichever controller it is given.
 * The tab's controller, coroutine scope and snackbar are set only when Start is composed, so the
 * tab controller only exists once Start has run.
 */
package com.jaltetix.jaltetix.compose.base.ui.nav

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.PaddingValues
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument

import com.jaltetix.core.common.extensions.decodeUrl
import com.jaltetix.core.common.extensions.encodeUrl
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import com.jaltetix.jaltetix.compose.common.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.common.domain.model.actions.ActionType
import com.jaltetix.jaltetix.compose.common.ui.components.common.CommonCircularProgressIndicator
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor

class TabNavigationGraph(
    activity: BaseActivity,
    private val provideRootNavController: (action: Action) -> NavController,
    private val rootSnackbarHostState: SnackbarHostState,
    private val rootPaddingValues: PaddingValues,
    private val rootNavigate: (navController: NavController, route: String, title: String, popBackStack: Boolean) -> Unit,
) : NavigationGraph(activity) {

    // Root navigation, app reloads and app launch requests go to the root graph; everything else stays in this tab
    override fun provideNavController(action: Action): NavController {
        // The URL test is a substring match, so any URL containing that launch path and query also
        // goes to the root controller.
        return if (
            action.isRootNavigation
            || action.type() == ActionType.ReloadApp
            || action.url()?.contains("/app_launch/new.json?_detail=v1") == true
        ) {
            provideRootNavController(action)
        } else {
            navController
        }
    }

    override fun navigate(
        navController: NavController,
        route: String,
        destinationTitle: String,
        clearBackStack: Boolean
    ) {
        // The clearBackStack flag is passed on as the callback's popBackStack argument.
        rootNavigate(navController, route, destinationTitle, clearBackStack)
    }

    @Composable
    override fun Start(startUrl: String) {
        // provideNavController returns this field for tab-local actions, so it stays unset until
        // Start has been composed.
        navController = rememberNavController()
        coroutineScope = rememberCoroutineScope()
        // Snackbars raised from this tab appear in the root's host rather than in a host owned by
        // the tab.
        snackBarHostState = rootSnackbarHostState

        val isLoading by isLoadingFlow.collectAsState()

        Surface {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(defaultComponentBackgroundColor),
                contentAlignment = Alignment.TopStart
            ) {
                HandleInViewActions()
                // rememberNavController returns a NavHostController, so this cast matches what
                // Start itself assigned above.
                NavHost(
                    navController = navController as NavHostController,
                    startDestination = "component_screen/{url}"
                ) {
                    addComponentsScreen(
                        navGraphBuilder = this,
                        startUrl = startUrl,
                        rootPaddingValues = rootPaddingValues
                    )
                }

                // The spinner is drawn after NavHost in the Box, so it sits on top of the screen
                // while loading.
                if (isLoading) {
                    CommonCircularProgressIndicator()
                }
            }
        }
    }

    private fun addComponentsScreen(
        navGraphBuilder: NavGraphBuilder,
        startUrl: String,
        rootPaddingValues: PaddingValues
    ) = navGraphBuilder.composable(
        route = "component_screen/{url}",
        arguments = listOf(navArgument("url") {
            type = NavType.StringType
            // The start URL is stored encoded and decoded again when read, so it round-trips the
            // same way as urls passed in routes.
            defaultValue = startUrl.encodeUrl()
        })
    ) {
        // A missing url argument becomes an empty string through orEmpty.
        ComponentDetailScreenHandler(
            url = it.arguments?.getString("url")?.decodeUrl().orEmpty(),
            values = rootPaddingValues,
        )
    }

}
