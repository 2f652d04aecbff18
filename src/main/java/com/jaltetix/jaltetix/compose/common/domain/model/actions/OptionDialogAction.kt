/*
 * Parses the action JSON's "buttons" array into ButtonItem values. execute does no work of its
 * own: it passes this action to the callback supplied by the caller.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.actions

import com.jaltetix.jaltetix.compose.common.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import org.json.JSONObject

data class OptionDialogAction(
    override val jsonObject: JSONObject
) : Action() {
    val buttons: List<ButtonItem>? =
        jsonObject.sliceJSONObjectList("buttons")?.map { ButtonItem.map(it) }
    override val isRootNavigation: Boolean = false

    fun execute(updateInViewAction: (action: Action) -> Unit) {
        updateInViewAction(this)
    }

    data class ButtonItem(
        val name: String,
        val destructive: Boolean,
        val jsonObject: JSONObject,
        val cancel: Boolean?
    ) {
        companion object {
            fun map(jsonObject: JSONObject): ButtonItem {
                // A missing name becomes "" and a missing destructive flag becomes false. cancel
                // stays null, so an absent key can be told apart from false. The raw button JSON
                // is kept on the item.
                val name = jsonObject.nullableString("name") ?: ""
                val destructive = jsonObject.nullableBoolean("destructive") ?: false
                val cancel = jsonObject.nullableBoolean("cancel")
                return ButtonItem(name, destructive, jsonObject, cancel)
            }
        }
    }
}
