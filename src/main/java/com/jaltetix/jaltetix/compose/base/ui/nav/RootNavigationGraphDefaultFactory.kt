/*
 * Supplies the activity's default ViewModelProvider.Factory on demand, reading it from the
 * activity on each call rather than storing it.
 */
package com.jaltetix.jaltetix.compose.base.ui.nav

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

private class RootNavigationGraphDefaultFactory(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
