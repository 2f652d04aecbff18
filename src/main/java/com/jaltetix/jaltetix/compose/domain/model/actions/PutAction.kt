/*
 * Marks an HTTP request action as a PUT and sets showLoading to true. method is a var, so it can
 * be reassigned after construction.
 */
package com.jaltetix.jaltetix.compose.domain.model.actions

import org.json.JSONObject

data class PutAction(
    override val jsonObject: JSONObject,
    override val url: String?
) : HttpRequestAction() {
    override val isRootNavigation: Boolean = false
    override val showLoading: Boolean = true

    override var method: HttpRequestMethod = HttpRequestMethod.PUT
}
