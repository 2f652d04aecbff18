/*
 * Builds a screen with a bottom navigation bar whose tabs each open a component screen for the
 * tab's URL, plus a default component screen for the start URL. Start assigns the inherited
 * navController, coroutine scope, snackbar host and pull-to-refresh state before composing the
 * NavHost, so tab clicks and action routing depend on Start having run. A tab click navigates
 * inside this nested controller and then runs the tab's action. ReloadApp actions go to the root
 * controller instead. A centered spinner covers the content while isLoadingFlow reports loading.
 */
package com.jaltetix.jaltetix.compose.ui.nav

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.jaltetix.core.common.extensions.decodeUrl
import com.jaltetix.jaltetix.compose.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.domain.model.actions.ActionType
import com.jaltetix.jaltetix.compose.domain.model.launch.NavigationBarModel
import com.jaltetix.jaltetix.compose.ui.BaseActivity
import com.jaltetix.jaltetix.compose.ui.launch.NavBar
import kotlinx.coroutines.launch

class NavBarNavigationGraph(
    private val activity: BaseActivity,
    private val rootNavController: NavController,
    private val rootSnackbarHostState: SnackbarHostState,
    private val navBar: NavigationBarModel,
    private val rootPaddingValues: PaddingValues

) : NavigationGraph(activity) {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun Start(startUrl: String) {
        // rememberNavController keeps the same instance across recompositions, so reassigning the
        // field here does not reset navigation.
        navController = rememberNavController()
        coroutineScope = rememberCoroutineScope()
        snackBarHostState = rootSnackbarHostState
        pullToRefreshState = rememberPullToRefreshState()
        val isLoading by isLoadingFlow().collectAsState()
        // Observing the back stack recomposes the bar on every navigation, so the selected tab
        // follows the current route, e.g. "component_tab/home".
        val navBackStackEntry by navController.currentBackStackEntryAsState()

        Surface {
            Scaffold(
                bottomBar = {
                    NavBar(
                        data = navBar,
                        selectedTabRoute = navBackStackEntry?.destination?.route,
                        onTabClick = ::onTabClick
                    )
                },
                content = { paddingValues ->
                    Box(modifier = Modifier.fillMaxSize()) {
                        // The cast holds because the value assigned above comes from
                        // rememberNavController, which returns a NavHostController.
                        NavHost(
                            navController = navController as NavHostController,
                            startDestination = "component_screen/{url}"
                        ) {
                            // Only tabs that point to a URL get their own destination
                            navBar.tabs?.forEach {
                                // A tab with a null or empty URL gets no destination, so clicking
                                // it only runs its action.
                                if (!it.url.isNullOrEmpty()) {
                                    addComponentsTab(this, it, paddingValues)
                                }
                            }

                            // Tab destinations use the inner Scaffold's padding, while the start
                            // screen uses the root padding passed in.
                            addComponentsScreen(this, startUrl, rootPaddingValues)
                        }
                        if (isLoading) {
                            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                        }
                    }
                }
            )
        }
    }

    private fun addComponentsScreen(
        builder: NavGraphBuilder,
        startUrl: String,
        rootPaddingValues: PaddingValues
    ) =
        builder.composable(
            route = "component_screen/{url}",
            arguments = listOf(
                navArgument("url") {
                    type = NavType.StringType
                    // The default lets the start destination open with no argument in the route
                    // and show startUrl.
                    defaultValue = startUrl
                }
            )
        ) {
            // The argument is decoded before use, and a missing argument becomes an empty URL.
            val url = it.arguments?.getString("url")?.decodeUrl() ?: ""
            ComponentDetailScreenHandler(
                url = url,
                rootPaddingValues = rootPaddingValues,
            )
        }

    private fun addComponentsTab(
        builder: NavGraphBuilder,
        tab: NavigationBarModel.TabModel,
        paddingValues: PaddingValues
    ) =
        builder.composable(
            route = "$NAV_DESTINATION_COMPONENT_TAB/${tab.id}"
        ) {
            // The tab's URL is read once, when the graph is built, not from a route argument.
            ComponentDetailScreenHandler(
                url = tab.url ?: "",
                rootPaddingValues = paddingValues,
            )
        }

    private fun navigateTab(tabId: String) {
        navController.navigate("$NAV_DESTINATION_COMPONENT_TAB/${tabId}") {
            // Popping to the graph root with saveState, then restoring on arrival, keeps a
            // separate back stack per tab. launchSingleTop stops a second copy from stacking when
            // the current tab is tapped again.
            popUpTo(navController.graph.id) {
                saveState = true
            }
            launchSingleTop = true
            restoreState = true
        }
    }

    // Reloading the app has to happen on the root navigation
    override fun provideNavController(action: Action) =
        if (action.type() == ActionType.ReloadApp) rootNavController else navController

    private fun onTabClick(tab: NavigationBarModel.TabModel) {
        if (!tab.url.isNullOrBlank()) navigateTab(tab.id)
        // The action runs even when the tab has no URL. It runs on the activity's lifecycle scope,
        // so it is cancelled if the activity is destroyed.
        activity.lifecycleScope.launch {
            tab.action?.let { performAction(it) }
        }
    }

    companion object {
        /**
         * Route prefix shared by addComponentsTab and navigateTab. A tab with id "home" maps to
         * "component_tab/home" in both, so they must stay in step.
         */
        const val NAV_DESTINATION_COMPONENT_TAB = "component_tab"
    }
}
