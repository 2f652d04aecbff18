/*
 * Shows the shared error screen with its button wired to retry. Only when onBack is given, it
 * takes over the system back press and calls onBack instead.
 */
package com.jaltetix.jaltetix.compose.chat.ui.components

import androidx.activity.compose.BackHandler
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.runtime.Composable
import com.jaltetix.jaltetix.compose.common.ui.components.common.CommonErrorScreen

@Composable
fun ErrorState(retry: () -> Unit, onBack: (() -> Unit)? = null) {
    CommonErrorScreen(
        errorText = "Something went wrong. \nWe couldn't load what you're looking for.",
        vectorIcon = Icons.Default.Error,
        buttonCallback = retry
    )
    onBack?.let { onBack ->
        BackHandler(enabled = true) {
            onBack()
        }
    }
}
