/*
 * Suspends until the given sheet state finishes hiding its sheet.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.video

import androidx.compose.material3.SheetState

internal suspend fun hideSheet(sheetState: SheetState) {
    sheetState.hide()
}
