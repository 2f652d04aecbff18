/*
 * Shows a centered loading image with a shimmer overlay, and once per composition sets the system
 * bar colors to match the given background. A full-width outer box takes a fraction of the parent
 * height. An inner box sized to the image bounds the overlay so it covers only the picture.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.common

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.util.isLightColor
import com.jaltetix.jaltetix.compose.common.ui.util.shimmerEffect

@Composable
fun CommonLoadingIcon(weight: Float = 1f, backgroundColor: Color = defaultComponentBackgroundColor) {
    val view = LocalView.current

    // Set status bar and navigation bar colors when composable is first launched
    LaunchedEffect(Unit) {
        // The effect is keyed on Unit, so it runs once when the composable enters composition; a
        // later change to backgroundColor does not recolor the bars. The window is found only when
        // the view's context is an Activity, otherwise nothing is changed.
        val window = view.context.let { context ->
            if (context is Activity) context.window else null
        }

        if (window != null) {
            val argbColor = backgroundColor.toArgb()

            // Set the status bar color
            window.statusBarColor = argbColor
            val isLight = argbColor.isLightColor()
            // When true, Android draws dark status bar icons, which keeps them readable on a light
            // background.
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = isLight

            // Set the navigation bar color
            window.navigationBarColor = if (isLight) Color.White.toArgb() else Color.Black.toArgb()
            WindowCompat.getInsetsController(window, view).isAppearanceLightNavigationBars = isLight
        }
    }

    // fillMaxHeight takes a fraction of the parent height, so the default 1f fills it and 0.5f
    // would use half.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(weight),
        contentAlignment = Alignment.Center
    ) {
        // Min intrinsic width and height shrink this box to the 150dp image, so fillMaxSize on the
        // overlay matches the image rather than the screen.
        Box(
            modifier = Modifier
                .height(IntrinsicSize.Min)
                .width(IntrinsicSize.Min),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(id = R.drawable.loading_icon),
                contentDescription = null,
                modifier = Modifier.size(150.dp),
                contentScale = ContentScale.Fit
            )
            // Declared after the Image, so it is drawn on top of it.
            Box(modifier = Modifier
                .fillMaxSize()
                .shimmerEffect(Color.Transparent, backgroundColor)
            )
        }
    }
}
