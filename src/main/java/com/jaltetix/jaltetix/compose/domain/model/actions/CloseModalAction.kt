package com.jaltetix.jaltetix.compose.domain.model.actions

import com.jaltetix.jaltetix.compose.service.util.sliceJsonObject
import org.json.JSONObject

data class CloseModalAction (
    override val jsonObject: JSONObject
) : Action() {
    override val isRootNavigation: Boolean = false

    /**
     * Both the in-view dialog and the bottom sheet are cleared before onClose runs. Because of
     * this order, a dialog or sheet opened by the follow-up action is not wiped out by these
     * calls.
     */
    fun execute (
        updateInViewAction: (Action?) -> Unit,
        setBottomSheet: (BottomSheetAction?) -> Unit,
        runAction: (JSONObject) -> Unit
    ) {
        updateInViewAction(null)
        setBottomSheet(null)

        sliceJsonObject(jsonObject, "onClose")?.let { action ->
            runAction(action)
        }
    }
}
