/*
 * Drops the modal's detail view model once the modal state reads null, so a later modal starts
 * from a fresh model.
 */
package com.jaltetix.jaltetix.compose.base.ui.nav

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.jaltetix.jaltetix.compose.base.ui.componentdetail.ComponentDetailViewModel
import com.jaltetix.jaltetix.compose.common.domain.model.actions.ModalAction

class ModalDismissHandler(
    private val modalsDelegate: State<ModalAction?>,
    private val modalViewModelDelegate: MutableState<ComponentDetailViewModel?>
) {
    fun handle() {
        val modal = modalsDelegate.value
        // Nothing happens while a modal is still set. The loaded state is reset before the
        // reference is cleared.
        if (modal == null) {
            modalViewModelDelegate.value?.resetLoadedState()
            modalViewModelDelegate.value = null
        }
    }
}
