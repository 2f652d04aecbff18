/*
 * Sets up the launch ViewModel with the graph's three shared flows, LAUNCH_URL and a false flag.
 */
package com.jaltetix.jaltetix.compose.base.ui.nav

internal fun RootNavigationGraph.setupLaunchScreen() {
    launchViewModel.setup(
        actionFlow,
        inViewActionFlow,
        isLoadingFlow,
        RootNavigationGraph.LAUNCH_URL,
        false
    )
}
