/*
 * Maps the name string in an action JSON to one of two form actions, and getProp reads the one
 * prop each action needs.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject

enum class MultiEmbeddedFormAction(private val id: String) {
    SUBMIT("submit"),
    GO_TO("goTo"),
    ;

    companion object {
        @Suppress("MemberVisibilityCanBePrivate", "FunctionName")
        fun fromId(id: String): MultiEmbeddedFormAction? {
            return entries.firstOrNull { it.id == id }
        }

        fun fromAction(action: JSONObject): MultiEmbeddedFormAction? {
            val name = action.sliceJsonObject("action")?.nullableString("name")
            return entries.firstOrNull { it.id == name }
        }

        /**
         * For {"action":{"name":"goTo","props":{"id":"step2"}}} this returns "step2". A submit
         * action returns props.url instead, and an unknown or missing name returns null.
         */
        fun getProp(action: JSONObject): String? {
            return when (fromAction(action)) {
                SUBMIT -> action.sliceJsonObject("action")?.sliceJsonObject("props")?.nullableString("url")
                GO_TO -> action.sliceJsonObject("action")?.sliceJsonObject("props")?.nullableString("id")
                else -> null
            }
        }
    }
}
