/*
 * Supplies the app's Compose theme: JalteTixTheme wraps its content in MaterialTheme with the
 * light color scheme and the shared typography.
 */
package com.jaltetix.jaltetix.compose.common.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

private val DarkColorScheme = darkColorScheme(
    primary = purple80,
    secondary = purpleGrey80,
    tertiary = pink80
)

private val LightColorScheme = lightColorScheme(
    primary = purple40,
    secondary = purpleGrey40,
    tertiary = pink40,
    background = defaultComponentBackgroundColor
)

@Composable
fun JalteTixTheme(
    content: @Composable () -> Unit
) {
    // The light scheme is used whatever the system dark mode setting, so the background always
    // comes from defaultComponentBackgroundColor.
    MaterialTheme(
        colorScheme = LightColorScheme,
        typography = typography,
        content = content
    )
}
