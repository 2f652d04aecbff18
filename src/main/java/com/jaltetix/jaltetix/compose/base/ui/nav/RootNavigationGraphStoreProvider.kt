/*
 * Returns the activity's ViewModelStore on each call, so ViewModels obtained through it live in
 * that activity's store.
 */
package com.jaltetix.jaltetix.compose.base.ui.nav

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

private class RootNavigationGraphStoreProvider(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
