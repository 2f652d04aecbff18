/*
 * HTTP request action fixed to DELETE, with a loading indicator shown while it runs.
 */
package com.jaltetix.jaltetix.compose.domain.model.actions

import org.json.JSONObject

data class DeleteAction (
    override val jsonObject: JSONObject,
    override val url: String?
): HttpRequestAction() {
    override val showLoading: Boolean = true
    /**
     * Declared as var, so the method can be reassigned after construction.
     */
    override var method: HttpRequestMethod = HttpRequestMethod.DELETE
    override val isRootNavigation: Boolean = false
}
