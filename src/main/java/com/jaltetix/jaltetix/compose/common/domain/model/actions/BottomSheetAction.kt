/*
 * Carries a url alongside its JSON and, when run, passes itself to setBottomSheet so the caller
 * can display it.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import org.json.JSONObject

data class BottomSheetAction(
    override val jsonObject: JSONObject,
    val url: String?
) : Action() {

    override val isRootNavigation = false

    fun execute(setBottomSheet: (BottomSheetAction) -> Unit) {
        setBottomSheet(this)
    }
}
