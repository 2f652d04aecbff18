/*
 * Describes an HTTP GET request read from JSON, which shows loading and is not root navigation.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import org.json.JSONObject

data class GetAction(override val jsonObject: JSONObject, override val url: String?) :
    HttpRequestAction() {
    private val rootNavigation = false

    override val isRootNavigation: Boolean
        get() = rootNavigation

    /**
     * Starts as GET, but updateMethod can switch the verb later.
     */
    override var method: HttpRequestMethod = HttpRequestMethod.GET
    override val showLoading = true


}
