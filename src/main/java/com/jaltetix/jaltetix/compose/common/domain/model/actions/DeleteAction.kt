/*
 * Describes an HTTP DELETE request read from JSON, which shows loading while it runs and is never
 * root navigation.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import org.json.JSONObject

data class DeleteAction(override val jsonObject: JSONObject, override val url: String?) :
    HttpRequestAction() {
    private val rootNavigation = false

    override val isRootNavigation: Boolean
        get() = rootNavigation

    override var method: HttpRequestMethod = HttpRequestMethod.DELETE
    override val showLoading = true
}
