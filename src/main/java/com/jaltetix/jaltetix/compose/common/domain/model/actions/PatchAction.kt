/*
 * Declares the PATCH variant of HttpRequestAction. It shows loading and is not root navigation.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import org.json.JSONObject

data class PatchAction(
    override val jsonObject: JSONObject,
    override val url: String?
) : HttpRequestAction() {
    override val isRootNavigation: Boolean = false
    override val showLoading: Boolean = true
    override var method: HttpRequestMethod = HttpRequestMethod.PATCH
}
