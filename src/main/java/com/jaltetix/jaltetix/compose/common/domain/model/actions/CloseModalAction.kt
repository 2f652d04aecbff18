package com.jaltetix.jaltetix.compose.common.domain.model.actions

import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject

data class CloseModalAction(
    override val jsonObject: JSONObject,
) : Action() {
    override val isRootNavigation: Boolean = false

    fun execute(
        updateInViewAction: (Action?) -> Unit,
        setBottomSheet: (BottomSheetAction?) -> Unit,
        setModal: (ModalAction?) -> Unit,
        runAction: (JSONObject) -> Unit,
    ) {
        // Clears the in-view action, the bottom sheet and the modal before the onClose follow-up runs.
        updateInViewAction(null)
        setBottomSheet(null)
        setModal(null)
        sliceJsonObject(jsonObject, "onClose")?.let {
            runAction(it)
        }
    }
}
