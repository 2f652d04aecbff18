/*
 * Describes an option dialog whose buttons come from the JSON's buttons array. execute does not
 * show anything itself; it hands the action to a callback, and the caller renders it.
 */
package com.jaltetix.jaltetix.compose.domain.model.actions

import com.jaltetix.jaltetix.compose.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.service.util.sliceJSONObjectList
import org.json.JSONObject

data class OptionDialogAction(
    override val jsonObject: JSONObject
) : Action() {
    override val isRootNavigation: Boolean = false

    val buttons: List<ButtonItem>? =
        this.jsonObject.sliceJSONObjectList("buttons")?.map { ButtonItem.map(it) }

    fun execute(updateInViewAction: (Action) -> Unit) {
        updateInViewAction(this)
    }

    data class ButtonItem(val name: String, val destructive: Boolean, val jsonObject: JSONObject, val cancel: Boolean?) {
        companion object {
            /**
             * A missing name becomes an empty string and a missing destructive flag becomes false.
             * cancel stays null, so absent and false remain distinct. The button's whole JSON
             * object is kept on the item.
             */
            fun map(jsonObject: JSONObject) = ButtonItem(
                jsonObject.nullableString("name") ?: "",
                jsonObject.nullableBoolean("destructive") ?: false,
                jsonObject,
                jsonObject.nullableBoolean("cancel"))
        }
    }
}
