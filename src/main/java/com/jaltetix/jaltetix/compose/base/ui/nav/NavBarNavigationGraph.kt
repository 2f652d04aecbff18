/*
 * Shows a bottom-navigation screen. Start builds a Scaffold whose bottom bar lists the tabs of a
 * NavigationBarModel and whose NavHost holds one destination for each tab with a url, plus a
 * component_screen destination seeded with the start url. Each tab destination runs its own
 * TabNavigationGraph and passes it this class's provideNavController and navigate, so nested
 * graphs can reach the root controller and the root navigation callback. Start assigns
 * navController, coroutineScope and snackBarHostState, and onTabClick and navigateTab use them, so
 * Start must run first. A tab click switches tabs through the inner controller, saving and
 * restoring each tab's state, then emits the tab's actions.
 */
package com.jaltetix.jaltetix.compose.base.ui.nav

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.compose.NavHost
import androidx.navigation.navArgument
import com.jaltetix.core.common.extensions.decodeUrl
import com.jaltetix.core.common.extensions.encodeUrl
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.base.domain.model.NavigationBarModel
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import com.jaltetix.jaltetix.compose.base.ui.launch.NavBar
import com.jaltetix.jaltetix.compose.common.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.common.domain.model.actions.ActionType
import com.jaltetix.jaltetix.compose.common.ui.components.common.CommonCircularProgressIndicator
import com.jaltetix.jaltetix.compose.common.ui.components.common.CommonErrorScreen
import kotlinx.coroutines.launch

class NavBarNavigationGraph(
    activity: BaseActivity,
    private val rootNavController: NavController,
    private val rootSnackbarHostState: SnackbarHostState,
    private val navBar: NavigationBarModel,
    private val rootPaddingValues: PaddingValues,
    private val rootNavigate: (NavController, String, String, Boolean) -> Unit,
) : NavigationGraph(activity) {

    companion object {
        /**
         * Route prefix for tab destinations; a tab with id "home" gets the route
         * "component_tab/home".
         */
        const val NAV_DESTINATION_COMPONENT_TAB = "component_tab"
    }

    override fun navigate(
        navController: NavController,
        route: String,
        destinationTitle: String,
        clearBackStack: Boolean,
    ) {
        // Hands every request to rootNavigate along with whichever controller the caller chose, so
        // this graph adds no routing of its own.
        rootNavigate(
            navController,
            route,
            destinationTitle,
            clearBackStack
        )
    }

    /**
     * A null url makes the safe call yield null, which fails the == true check, so such actions
     * stay on the tab-level controller unless they are ReloadApp.
     */
    override fun provideNavController(action: Action): NavController =
        // App reloads and app launch requests are handled by the root NavController.
        if (action.type() == ActionType.ReloadApp ||
            action.url()?.contains("/app_launch/new.json?_detail=v1") == true
        ) {
            rootNavController
        } else {
            navController
        }


    @Composable
    override fun Start(startUrl: String) {
        // Assigning the remembered instances to inherited fields on each composition keeps the
        // same controller and scope across recompositions.
        navController = rememberNavController()
        coroutineScope = rememberCoroutineScope()
        snackBarHostState = rootSnackbarHostState

        val isLoading by isLoadingFlow.collectAsState()
        // Observed as state so NavBar recomposes and highlights the tab whose route matches the
        // current destination.
        val navBackStackEntry by navController.currentBackStackEntryAsState()
        Surface {
            Scaffold(
                bottomBar = {
                    NavBar(
                        model = navBar,
                        route = navBackStackEntry?.destination?.route,
                        onClick = ::onTabClick
                    )
                }
            ) { scaffoldPaddingValues ->
                Box(modifier = Modifier.fillMaxSize()) {
                    HandleInViewActions()
                    // If tabs is null or initialTabIndex is out of range, getOrNull yields null
                    // and the start route becomes "component_tab/null".
                    NavHost(
                        navController = navController as NavHostController,
                        startDestination = "$NAV_DESTINATION_COMPONENT_TAB/${navBar.tabs?.getOrNull(navBar.initialTabIndex)?.id}"
                    ) {
                        // Tabs with a null or empty url get no destination; onTabClick likewise
                        // skips navigation for those tabs.
                        navBar.tabs?.forEach { tab ->
                            if (!tab.url.isNullOrEmpty()) {
                                addComponentsTab(this, tab, scaffoldPaddingValues)
                            }
                        }
                        // The detail screen uses the root padding, while tab destinations get the
                        // Scaffold's padding.
                        addComponentsScreen(this, startUrl, rootPaddingValues)
                    }

                    // Drawn after the NavHost inside the Box, so the spinner sits on top of the
                    // content while loading.
                    if (isLoading) {
                        CommonCircularProgressIndicator()
                    }
                }
            }
        }
    }

    private fun addComponentsScreen(
        builder: NavGraphBuilder,
        url: String,
        rootPaddingValues: PaddingValues
    ) {
        builder.composable(
            route = "component_screen/{url}",
            arguments = listOf(navArgument("url") {
                type = NavType.StringType
                // The url is encoded because it fills a route segment; the reader decodes it and
                // falls back to "" when the argument is absent.
                defaultValue = url.encodeUrl()
            })
        ) { backStackEntry ->
            ComponentDetailScreenHandler(
                url = backStackEntry.arguments?.getString("url")?.decodeUrl() ?: "",
                values = rootPaddingValues
            )
        }
    }

    private fun addComponentsTab(
        builder: NavGraphBuilder,
        tabModel: NavigationBarModel.TabModel,
        paddingValues: PaddingValues
    ) {
        builder.composable("$NAV_DESTINATION_COMPONENT_TAB/${tabModel.id}") {
            tabModel.url?.let {
                val tabNavGraph = TabNavigationGraph(
                    activity = activity,
                    provideRootNavController = ::provideNavController,
                    rootSnackbarHostState = snackBarHostState,
                    rootPaddingValues = paddingValues,
                    rootNavigate = ::navigate,
                )
                tabNavGraph.Start(it)
            } ?: CommonErrorScreen(
                stringResource(R.string.error_generic_message),
                Icons.Default.Error
            )

        }
    }

    internal fun onTabClick(tabModel: NavigationBarModel.TabModel) {
        if (!tabModel.url.isNullOrBlank()) {
            navigateTab(tabModel.id)
        }
        // Actions are emitted even when the tab has no url. They run on the activity's
        // lifecycleScope rather than a composition scope.
        activity.lifecycleScope.launch {
            emitTabActions(tabModel)
        }
    }

    private fun navigateTab(tabId: String) {
        // Popping to the graph's start destination with saveState, plus launchSingleTop and
        // restoreState, keeps one entry per tab above the start. Reselecting a tab restores its
        // saved stack instead of stacking a duplicate.
        navController.navigate("$NAV_DESTINATION_COMPONENT_TAB/$tabId") {
            navController.graph.findStartDestination().id.let { tabGraphId ->
                popUpTo(tabGraphId) {
                    saveState = true
                }
            }
            launchSingleTop = true
            restoreState = true
        }
    }
}
