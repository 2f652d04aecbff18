/*
 * Declares the POST variant of HttpRequestAction. It shows loading and is not root navigation.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import org.json.JSONObject

data class PostAction(
    override val jsonObject: JSONObject,
    override val url: String?
) : HttpRequestAction() {
    companion object {
        /**
         * Builds the JSON for a POST action: the Post controller tag, the url, and formData nested
         * as an object. Code that reads jsonObject later finds the same url that is passed to the
         * constructor.
         */
        fun build(url: String, formData: JSONObject): PostAction {
            val postAction = JSONObject()
            postAction.put("controller", ActionType.Post.controller)
            postAction.put("url", url)
            postAction.put("formData", formData)

            return PostAction(
                jsonObject = postAction,
                url = url
            )
        }
    }

    override val isRootNavigation: Boolean = false
    override val showLoading: Boolean = true
    override var method: HttpRequestMethod = HttpRequestMethod.POST
}
