/*
 * Hosts the gallery's Compose navigation: one destination, the image scroller, drawn inside a
 * full-screen scaffold on the gallery background color. The scroller screen and the
 * first-appearance setup share one view model scoped to the activity. A shared back-press flow is
 * handed to that view model and is collected from construction; each event pops the navigation
 * back stack or, when the pop returns false, finishes the activity. Start must run before anything
 * emits on the flow, because the collector reads the late-initialised controller.
 */
package com.jaltetix.jaltetix.compose.gallery.ui.nav

import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.jaltetix.jaltetix.compose.common.ui.theme.galleryBackgroundColor
import com.jaltetix.jaltetix.compose.gallery.domain.model.GalleryModel
import com.jaltetix.jaltetix.compose.gallery.ui.GalleryActivity
import com.jaltetix.jaltetix.compose.gallery.ui.imagescroller.GalleryScrollerScreen
import com.jaltetix.jaltetix.compose.gallery.ui.imagescroller.GalleryScrollerViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class GalleryNavigationGraph(
        private val activity: GalleryActivity
) {
    private lateinit var navController: NavController
    /**
     * Lazily resolved from the activity's view model store, so the screen and onAppear get the
     * same instance.
     */
    private val viewModel: GalleryScrollerViewModel by activity.viewModels()

    /**
     * Has no replay or buffer, so an emission made while nothing is collecting is dropped.
     */
    private val onBackPressedFlow = MutableSharedFlow<Unit>()

    init {
        activity.lifecycleScope.launch {
            // Pop the back stack on back press; finish the activity when nothing is left to pop
            onBackPressedFlow.collect {
                val hasMoreBackStack = navController.popBackStack()
                if (!hasMoreBackStack) {
                    activity.finish()
                }
            }
        }
    }



    @Composable
    fun Start(model: GalleryModel?
    ) {
        // The remembered controller is reassigned on each recomposition, so the field keeps
        // pointing at the same instance.
        navController = rememberNavController()

        val view = LocalView.current

        // Keyed on Unit, so this runs once when Start enters composition, not on recomposition.
        LaunchedEffect(Unit) {
            viewModel.onAppear(model, onBackPressedFlow)

            // Status Bar
            activity.window.statusBarColor = galleryBackgroundColor.toArgb()
            WindowCompat.getInsetsController(activity.window, view).isAppearanceLightStatusBars = false

            // Navigation Bar
            activity.window.navigationBarColor = galleryBackgroundColor.toArgb()
            WindowCompat.getInsetsController(activity.window, view).isAppearanceLightNavigationBars = false
        }

        Scaffold {
            Box(modifier = Modifier.fillMaxSize()
                    .background(galleryBackgroundColor)
                    .padding(it)
            ) {
                // The cast holds because the field is only ever set from rememberNavController.
                NavHost(
                        navController = (navController as NavHostController),
                        startDestination = Screens.Images.route,
                        builder = { addImageScrollerScreen(this) }
                )
            }
        }
    }

    private fun addImageScrollerScreen(builder: NavGraphBuilder) {
        builder.composable(Screens.Images.route) {
            GalleryScrollerScreen(
                    viewModel = viewModel
            )
        }
    }

    enum class Screens(val route: String) {
        Images("ImageScroller");

        companion object {

            /**
             * Matches by exact route string: "ImageScroller" gives Images, while null or any
             * unknown route gives null.
             */
            fun fromRoute(route: String?): Screens? {
                return Screens.entries.find { screen -> screen.route == route }
            }
        }
    }
}
