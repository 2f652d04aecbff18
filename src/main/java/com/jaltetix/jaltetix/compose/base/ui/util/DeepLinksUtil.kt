/*
 * Switches the app's deep-linking activity on or off at runtime through PackageManager.
 */
package com.jaltetix.jaltetix.compose.base.ui.util

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager

fun setDeepLinkingState(
    context: Context,
    state: Int,
) {
    // The class name is the package name plus a fixed suffix.
    val componentName = ComponentName(context.packageName, "${context.packageName}.compose.base.ui.DeeplinkingActivity")
    val pm = context.packageManager
    // DONT_KILL_APP keeps the app process running while the setting changes.
    pm.setComponentEnabledSetting(
        componentName,
        state,
        PackageManager.DONT_KILL_APP,
    )
}
