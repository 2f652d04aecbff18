/*
 * Builds the activity's top-level Compose navigation host, which starts on the launch destination
 * and switches to the nav bar destination once the launch view model's navBarFlow emits a non-null
 * model. Start must be composed before navigate or navigateToNavBarGraph run, because it assigns
 * the navController, coroutine scope, snackbar host and pull-to-refresh state those methods use.
 * Routes containing the tabs launch URL reset the launch model and return to the launch screen,
 * while all other routes go to the base class. An activity result launcher reads a serialized
 * result from returned intents and passes its JSON to runAction.
 */
package com.jaltetix.jaltetix.compose.ui.nav

import android.app.Activity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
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
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.core.common.config.Build
import com.jaltetix.core.common.extensions.decodeUrl
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.app.view.TaActivityResult
import com.jaltetix.jaltetix.compose.ui.BaseActivity
import com.jaltetix.jaltetix.compose.ui.components.common.CommonErrorScreen
import com.jaltetix.jaltetix.compose.ui.launch.LaunchScreen
import com.jaltetix.jaltetix.compose.ui.launch.LaunchViewModel

import org.json.JSONException
import org.json.JSONObject

class RootNavigationGraph(private val activity: BaseActivity) : NavigationGraph(activity) {

    /**
     * Scoped to the activity, so the launch screen, the nav bar destination and navigate all share
     * one instance across recompositions.
     */
    private val launchViewModel by activity.viewModels<LaunchViewModel>()

    override fun navigate(navController: NavController, route: String, destinationTitle: String) {
        // Matches by substring, so LAUNCH_URL with its path prefix counts as a launch route as
        // well as the bare constant.
        if (route.contains(TABS_LAUNCH_URL)) {
            launchViewModel.resetLoadedState()
            navController.navigate(route = NAV_DESTINATION_LAUNCH) {
                // Popping up to the graph id inclusively removes every back stack entry, so Back
                // cannot return to screens from before the relaunch.
                popUpTo(navController.graph.id) { inclusive = true }
            }
        } else super.navigate(navController, route, destinationTitle)
    }

    @Composable
    override fun Start(startUrl: String) {
        navController = rememberNavController()
        coroutineScope = rememberCoroutineScope()
        snackBarHostState = remember { SnackbarHostState() }
        pullToRefreshState = rememberPullToRefreshState()
        val isLoading by isLoadingFlow().collectAsState()
        // Keyed on Unit, so one collector runs for as long as Start stays composed, and each
        // non-null emission triggers a fresh navigation to the nav bar destination.
        LaunchedEffect(Unit) {
            launchViewModel.navBarFlow.collect {
                if (it != null) navigateToNavBarGraph()
            }
        }
        Surface {
            Scaffold(
                snackbarHost = {
                    SnackbarHost(hostState = snackBarHostState)
                }
            ) { innerPadding ->
                Box {
                    NavHost(
                        navController = navController,
                        startDestination = NAV_DESTINATION_LAUNCH,
                        modifier = Modifier,
                        enterTransition = { EnterTransition.None },
                        exitTransition = { ExitTransition.None }
                    ){
                        addLaunchScreen(builder = this)
                        addComponentsScreen(this, startUrl, innerPadding)
                        addNavBarGraph(this, startUrl, innerPadding)
                    }
                    // Drawn after the NavHost inside the same Box, so the bar overlays the top of
                    // whatever destination is showing.
                    if (isLoading) {
                        LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                    }
                }
            }
        }
    }

    private fun addLaunchScreen(builder: NavGraphBuilder){
        builder.composable(
            route = NAV_DESTINATION_LAUNCH
        ){
            // Runs once each time the launch destination enters composition, not on every
            // recomposition of LaunchScreen.
            LaunchedEffect(Unit) {
                launchScreenEffect()
            }
            LaunchScreen(
                model = launchViewModel
            )
        }
    }

    private fun addComponentsScreen(builder: NavGraphBuilder, startUrl: String, paddingValues: PaddingValues) {
        builder.composable(
            route = "component_screen/{url}",
            arguments = listOf(navArgument("url") {
                type = NavType.StringType
                // The default applies when the argument is absent, so this destination shows the
                // activity's start URL.
                defaultValue = startUrl
            })
        ){ navBackStackEntry ->
            val url = navBackStackEntry.arguments?.getString("url")?.decodeUrl() ?: ""
            // The url is decoded before use and becomes an empty string when the bundle or
            // argument is null.
            ComponentDetailScreenHandler(
                url = url,
                paddingValues = paddingValues,
            )
        }
    }

    private fun addNavBarGraph(builder: NavGraphBuilder, startUrl: String, paddingValues: PaddingValues){
        builder.composable(
            route = NAV_DESTINATION_NAV_BAR,
        ){
            // While the flow holds null, for example before loading succeeds, an error screen with
            // a retry button is shown instead of the nested graph.
            launchViewModel.navBarFlow.collectAsState().value?.let { navBarModel ->
                NavBarNavigationGraph(
                    activity = activity,
                    navController = navController,
                    snackbarHostState = snackBarHostState,
                    model = navBarModel,
                    paddingValues = paddingValues
                ).Start(startUrl)
            } ?: CommonErrorScreen(
                message = stringResource(R.string.error_generic_message),
                icon = Icons.Default.Error,
                buttonAction = { navBarErrorAction() }
            )

        }
    }

    private fun navigateToNavBarGraph() {
        // NavController throws IllegalStateException when its graph is not yet set or the route is
        // unknown, and in that case the launch model reloads instead.
        try {
            navController.navigate(route = NAV_DESTINATION_NAV_BAR) {
                popUpTo(navController.graph.id) { inclusive = true }
            }
        }catch (exception: IllegalStateException){
            launchViewModel.reload()
        }
    }

    /**
     * Registered in a property initializer so registration happens at construction, because
     * registering after the activity reaches STARTED throws.
     */
    val taRichActivityResultLauncher = activity.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let { intent ->
                var taActivityResult: TaActivityResult? = null
                try {
                    // On API 33 and above the typed overload is used; older versions need the
                    // deprecated call plus a cast, and any failure leaves the result null.
                    taActivityResult = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                        intent.getSerializableExtra("_result", TaActivityResult::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        intent.getSerializableExtra("_result") as TaActivityResult?
                    }
                } catch (ex: Exception) { }
                var taResultString: String? = null
                taActivityResult?.let { taResultString = it.jsonString }
                // Null or empty strings are skipped, and malformed JSON is only logged to
                // Crashlytics, so runAction never sees invalid input.
                taResultString?.let {
                    if (it.isNotEmpty()) {
                        try {
                            runAction(JSONObject(it))
                        } catch (e: JSONException) {
                            FirebaseCrashlytics.getInstance().log(e.stackTraceToString())
                        }
                    }
                }
            }
        }
    }

    companion object{
        const val NAV_DESTINATION_LAUNCH = "launch"
        private const val NAV_DESTINATION_NAV_BAR = "bottom_bar"
        const val TABS_LAUNCH_URL = "/app_launch/new.json?_detail=v1"
        private const val HOME_LAUNCH_URL = "/users/current/clubs.json?_detail=v1"
        /**
         * Built from the configured path prefix followed by TABS_LAUNCH_URL, so navigate routes it
         * to the launch screen.
         */
        val LAUNCH_URL = Build.INSTANCE.pathPrefix + TABS_LAUNCH_URL
    }
}
