/*
 * Provides CreationExtras for ViewModel creation, preferring the caller's producer and otherwise
 * using the activity's default extras.
 */
package com.jaltetix.jaltetix.compose.base.ui.nav

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

private class RootNavigationGraphExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    /**
     * When extrasProducer is null, the activity's default extras are returned instead.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
