/*
 * Opens a bottom sheet by passing this action, including its nullable url, to the host's
 * bottom-sheet setter.
 */
package com.jaltetix.jaltetix.compose.domain.model.actions

import org.json.JSONObject

data class BottomSheetAction (
    override val jsonObject: JSONObject,
    val url: String?,
): Action() {

    override val isRootNavigation: Boolean = false

    fun execute (
        setBottomSheet: (BottomSheetAction?) -> Unit
    ) {
        setBottomSheet(this)
    }
}
