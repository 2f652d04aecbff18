/*
 * Drops the bottom sheet's detail view model once the sheet state reads null, so a later sheet
 * starts from a fresh model.
 */
package com.jaltetix.jaltetix.compose.base.ui.nav

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.jaltetix.jaltetix.compose.base.ui.componentdetail.ComponentDetailViewModel
import com.jaltetix.jaltetix.compose.common.domain.model.actions.BottomSheetAction

class BottomSheetDismissHandler(
    private val bottomSheetsDelegate: State<BottomSheetAction?>,
    private val bottomSheetViewModelDelegate: MutableState<ComponentDetailViewModel?>
) {
    fun handle() {
        val bottomSheet = bottomSheetsDelegate.value
        // Nothing changes while a sheet is still set. The model's loaded state is reset before its
        // reference is cleared.
        if (bottomSheet == null) {
            bottomSheetViewModelDelegate.value?.resetLoadedState()
            bottomSheetViewModelDelegate.value = null
        }
    }
}
