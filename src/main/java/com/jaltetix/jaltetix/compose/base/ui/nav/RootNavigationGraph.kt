/*
 * Root Compose navigation for the activity: it picks a start destination from the start URL and
 * hosts the launch, component and navigation-bar destinations in one NavHost. When the launch view
 * model emits a navigation bar, it moves to the nav-bar destination, and any pending app link URL
 * is then routed once, either inside this graph or to another activity. Results from activities
 * started through taRichActivityResultLauncher are parsed as JSON and passed to runAction. Start
 * assigns navController, coroutineScope and snackBarHostState, and the navigation methods here use
 * them.
 */
package com.jaltetix.jaltetix.compose.base.ui.nav

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.navigation.compose.composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.core.common.config.Build
import com.jaltetix.core.common.extensions.decodeUrl
import com.jaltetix.core.common.extensions.encodeUrl
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.view.TaActivityResult
import com.jaltetix.jaltetix.component.controller.form.FormScreen
import com.jaltetix.jaltetix.compose.base.ui.BaseActivity
import com.jaltetix.jaltetix.compose.base.ui.launch.LaunchScreen
import com.jaltetix.jaltetix.compose.base.ui.launch.LaunchViewModel
import com.jaltetix.jaltetix.compose.chat.ui.ChatActivity
import com.jaltetix.jaltetix.compose.common.ui.components.common.CommonCircularProgressIndicator
import com.jaltetix.jaltetix.compose.common.ui.components.common.CommonErrorScreen
import com.jaltetix.jaltetix.compose.common.ui.util.AppLinksUtil
import com.jaltetix.jaltetix.compose.common.ui.util.ScreenType
import com.jaltetix.jaltetix.screen.ComponentDetailScreen
import com.jaltetix.jaltetix.screen.ListScreen
import org.json.JSONException
import org.json.JSONObject

/**
 * appLinkUrl is mutable so navigateDeeplink can clear it once the link has been handled.
 */
class RootNavigationGraph(
    activity: BaseActivity,
    private var appLinkUrl: String?
) : NavigationGraph(activity) {

    companion object {
        private const val NAV_DESTINATION_LAUNCH = "launch"
        private const val NAV_DESTINATION_NAV_BAR = "bottom_bar"

        private const val HOME_LAUNCH_URL = "/users/current/clubs.json?_detail=v1"
        /**
         * Start and navigate match this with contains, so any route that includes it goes to the
         * launch destination, whether or not it has the path prefix.
         */
        const val TABS_LAUNCH_URL = "/app_launch/new.json?_detail=v1"
        /**
         * Build.INSTANCE.pathPrefix is prepended, so only TABS_LAUNCH_URL is matched against routes.
         */
        val LAUNCH_URL = Build.INSTANCE.pathPrefix + TABS_LAUNCH_URL
    }

    /**
     * This is scoped to the activity through activity.viewModels(), so the launch screen, the
     * nav-bar destination and the collector in Start all share one instance.
     */
    internal val launchViewModel: LaunchViewModel by activity.viewModels()

    /**
     * This is registered in the constructor because the Activity Result API needs registration
     * before the activity reaches STARTED.
     */
    val taRichActivityResultLauncher: ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only a RESULT_OK result with an intent and a non-empty jsonString reaches
                // runAction; any other result is ignored.
                result.data
                    ?.let { data ->
                        val taActivityResult = try {
                            // API 33 and above use the typed overload. Older versions cast with
                            // as?, so an extra of another type yields null.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                                data.getSerializableExtra("_result", TaActivityResult::class.java)
                            } else {
                                @Suppress("DEPRECATION")
                                data.getSerializableExtra("_result") as? TaActivityResult
                            }
                        } catch (_: Exception) {
                            // Any failure while reading the extra is treated as having no result.
                            null
                        }
                        taActivityResult?.jsonString
                    }
                    ?.takeUnless { it.isNullOrEmpty() }
                    ?.let {
                        // A JSONException, from the parse or from runAction, is logged to
                        // Crashlytics and not rethrown.
                        try {
                            runAction(JSONObject(it))
                        } catch (e: JSONException) {
                            FirebaseCrashlytics.getInstance().log(e.stackTraceToString())
                        }
                    }
            }
        }

    @Composable
    override fun Start(startUrl: String) {
        // remember keeps the same controller, scope and snackbar state across recompositions. The
        // fields are reassigned to those instances each time.
        navController = rememberNavController()
        coroutineScope = rememberCoroutineScope()
        snackBarHostState = remember { SnackbarHostState() }

        val isLoading by isLoadingFlow.collectAsState()

        // The Unit key starts a single collector for this composition. Every non-null emission
        // calls navigateToNavBarGraph again, which clears the whole back stack.
        LaunchedEffect(Unit) {
            // Switches to the navigation bar graph once its model is available
            launchViewModel.navBarFlow.collect { navBar ->
                if (navBar != null) {
                    navigateToNavBarGraph()
                }
            }
        }

        Surface {
            Scaffold(
                snackbarHost = { SnackbarHost(snackBarHostState) }
            ) { scaffoldPadding ->
                Box(modifier = Modifier.fillMaxSize()) {
                    HandleInViewActions()

                    // A startUrl of "/x/app_launch/new.json?_detail=v1" gives "launch". Any other
                    // URL gives the component route pattern, whose url argument defaults to the
                    // encoded startUrl.
                    val startDestination = when {
                        startUrl.contains(TABS_LAUNCH_URL) -> NAV_DESTINATION_LAUNCH
                        else -> "component_screen/{url}"
                    }

                    // The cast relies on navController holding the NavHostController created by
                    // rememberNavController above.
                    NavHost(
                        navController = navController as NavHostController,
                        startDestination = startDestination,
                    ) {
                        // All three destinations are registered whatever the start destination is,
                        // so navigate can reach each of them later.
                        addLaunchScreen()
                        addComponentsScreen(startUrl, scaffoldPadding)
                        addNavBarGraph(startUrl, scaffoldPadding)
                    }

                    if (isLoading) {
                        CommonCircularProgressIndicator()
                    }
                }
            }
        }
    }

    private fun NavGraphBuilder.addLaunchScreen() {
        composable(
            route = NAV_DESTINATION_LAUNCH,
        ) {
            // setupLaunchScreen runs once each time the launch destination enters composition.
            LaunchedEffect(Unit) {
                setupLaunchScreen()
            }
            LaunchScreen(viewModel = launchViewModel)
        }
    }

    private fun NavGraphBuilder.addComponentsScreen(
        startUrl: String,
        scaffoldPadding: PaddingValues,
    ) {
        composable(
            route = "component_screen/{url}",
            arguments = listOf(navArgument("url") {
                type = NavType.StringType
                // The default lets the start destination, given as the bare pattern, resolve to
                // startUrl.
                defaultValue = startUrl.encodeUrl()
            })
        ) { backStackEntry ->
            val url = backStackEntry.arguments?.getString("url")?.decodeUrl() ?: ""
            ComponentDetailScreenHandler(url, scaffoldPadding)
        }
    }

    private fun NavGraphBuilder.addNavBarGraph(
        startUrl: String,
        scaffoldPadding: PaddingValues,
    ) {
        composable(NAV_DESTINATION_NAV_BAR) {
            // While the nav bar is null this shows the generic error screen, and its retry calls
            // reload.
            launchViewModel.navBarFlow.collectAsState().value?.let { navBarResponse ->
                LaunchedEffect(navBarResponse) { launchViewModel.triggerOnViewActions() }
                // rootNavigate is this class's navigate, so routes from the child graph also get
                // the tabs-launch check.
                NavBarNavigationGraph(
                    activity = activity,
                    rootNavController = navController,
                    rootSnackbarHostState = snackBarHostState,
                    navBar = navBarResponse,
                    rootPaddingValues = scaffoldPadding,
                    rootNavigate = this@RootNavigationGraph::navigate
                ).Start(startUrl)
            } ?: CommonErrorScreen(
                stringResource(R.string.error_generic_message),
                Icons.Default.Error,
                { launchViewModel.reload() }
            )
        }
    }

    override fun navigate(
        navController: NavController,
        route: String,
        destinationTitle: String,
        clearBackStack: Boolean,
    ) {
        when {
            // A tabs-launch route resets the loaded state and replaces the entire back stack,
            // including the graph root, with the launch screen.
            route.contains(TABS_LAUNCH_URL) -> {
                launchViewModel.resetLoadedState()
                navController.navigate(NAV_DESTINATION_LAUNCH) {
                    popUpTo(navController.graph.id) {
                        inclusive = true
                    }
                }
            }
            else -> {
                // The route is encoded so it fits as one path segment. "component_screen" plus the
                // route gives "component_screen/<encoded route>", which matches the component
                // destination.
                val url = route.encodeUrl()
                navController.navigate("$destinationTitle/$url") {
                    // Without clearBackStack, the new destination is pushed on top of the existing
                    // stack.
                    if (clearBackStack) {
                        popUpTo(navController.graph.id) {
                            inclusive = true
                        }
                    }
                }
            }
        }
    }

    internal fun navigateToNavBarGraph() {
        try {
            // Popping the graph inclusively means back does not return to the launch screen.
            navController.navigate(NAV_DESTINATION_NAV_BAR) {
                popUpTo(navController.graph.id) {
                    inclusive = true
                }
            }
            // The deep link is handled after the nav-bar destination is in place, so an in-graph
            // link lands on top of it.
            appLinkUrl?.let { navigateDeeplink(it) }
        } catch (_: IllegalStateException) {
            launchViewModel.reload()
        }
    }

    private fun navigateDeeplink(url: String) {
        try {
            // The when yields an Intent for links that open another activity. It yields null for
            // compose links, which are handled inline, and for unknown types.
            when {
                AppLinksUtil.isChatUrl(url) -> {
                    Intent(activity, ChatActivity::class.java)
                        .putExtra("CHAT_CONTENT_KEY", url.replace("_list=v1", "_chat=v1"))
                }
                AppLinksUtil.isComposeEnabled(url) -> {
                    // The back stack is cleared when this activity is not the task root.
                    navigate(navController, url, "component_screen", !activity.isTaskRoot)
                    null
                }
                else -> {
                    when (ScreenType.getType(url)) {
                        ScreenType.DETAIL -> ComponentDetailScreen.intent(url)
                        ScreenType.LIST -> ListScreen.intent(url, true)
                        ScreenType.FORM -> FormScreen.intent(url)
                        // A URL with no recognised screen type starts nothing.
                        null -> null
                    }
                }
            }?.apply {
                // The target activity starts in a new task. This activity finishes only when it is
                // not the task root.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(this)
                if (!activity.isTaskRoot) {
                    activity.finish()
                }
            }
        } catch (_: IllegalStateException) {
            // no-op
        }
        // The URL is cleared even after a caught failure, so each app link is tried at most once.
        appLinkUrl = null
    }
}
