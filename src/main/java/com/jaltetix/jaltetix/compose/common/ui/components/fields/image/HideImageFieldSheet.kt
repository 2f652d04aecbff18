/*
 * Hides the given Material 3 bottom sheet and suspends while it animates, so it must be called
 * from a coroutine.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.image

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun hideImageFieldSheet(sheetState: SheetState) {
    sheetState.hide()
}
