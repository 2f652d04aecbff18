/*
 * Shows a full-width screen of ComponentModel items, each drawn by ComponentMapper in a scrolling
 * list over a solid background colour. When the screen enters composition, an effect recolours the
 * system bars to match that background.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.common

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentModel
import com.jaltetix.jaltetix.compose.common.ui.components.ComponentMapper
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.util.isLightColor

/**
 * height is the fraction of the available height the screen fills, so the default 1f fills it all;
 * a null components list leaves the list empty but still draws the coloured background.
 */
@Composable
fun MaintenanceErrorScreen(
    backgroundColor: Color,
    components: List<ComponentModel>?,
    height: Float = 1f,
){
    val currentView = LocalView.current

    // Match the system bars to the screen background
    LaunchedEffect(key1 = Unit) {
        // When the view's context is not itself an Activity, the bars are left unchanged.
        val window = (currentView.context as? Activity)?.window ?: return@LaunchedEffect
        val backgroundArgb = backgroundColor.toArgb()
        window.statusBarColor = backgroundArgb
        val wic = WindowCompat.getInsetsController(window, currentView)
        // A light background asks for dark status bar icons so they stay readable.
        wic.isAppearanceLightStatusBars = backgroundArgb.isLightColor()

        val isLightColor = backgroundArgb.isLightColor()
        // The navigation bar is reduced to pure white or black according to the background's
        // lightness, rather than taking the exact colour.
        window.navigationBarColor = (if (isLightColor) Color.White else Color.Black).toArgb()
        WindowCompat.getInsetsController(window, currentView).isAppearanceLightNavigationBars = isLightColor
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(height)
            .background(backgroundColor)
            .padding(horizontal = screenDefaultHorizontalPadding),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BoxWithConstraints(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
            // Remembered, so the scroll position survives recomposition.
            val state = rememberLazyListState()
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = state,
            ) {
                if (components != null) {
                    // No item keys are given, so the lazy list identifies rows by their position
                    // in components.
                    items(components){ component ->
                        ComponentMapper(
                            width = maxHeight,
                            componentModel = component,
                            onClick = {},
                            screenUrl = "",
                            visible = true,
                        )
                    }
                }
            }
        }
    }

}
