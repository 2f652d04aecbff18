/*
 * Turns a JSON component description into a consent card model with a title, subtitle, consent
 * message, optional margin and one button's text and actions. The companion map reads each key
 * through the shared JSON helpers and hands margin parsing to PaddingModel and action parsing to
 * mapAction.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import com.jaltetix.jaltetix.compose.common.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.service.mapper.mapAction
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject

data class ConsentCardModel(
    override val tags: List<String>?,
    override val id: String?,
    val margin: PaddingModel?,
    val title: String?,
    val subtitle: String?,
    val consentMessage: String?,
    val buttonText: String?,
    val buttonActions: List<Action>?,
): ComponentModel {
    override val type: ComponentType
        get() = ComponentType.ConsentCard

    companion object{
        /**
         * Absent keys give null fields rather than errors. consentMessage comes from the "message"
         * key, and both button fields come from the nested "button" object, so a missing button
         * leaves text and actions null.
         */
        fun map(jsonObject: JSONObject): ConsentCardModel {
            // For buttonActions, an object-valued onClick becomes a one-element list. Only when
            // that object lookup gives null is onClick read as a list of objects, each mapped in
            // order.
            return ConsentCardModel(
                tags = jsonObject.nullableStringList("tags"),
                id = jsonObject.nullableString("id"),
                title = jsonObject.nullableString("title"),
                subtitle = jsonObject.nullableString("subtitle"),
                margin = jsonObject.sliceJsonObject("margin")?.let {  PaddingModel.map(it) },
                consentMessage = jsonObject.nullableString("message"),
                buttonText = jsonObject.sliceJsonObject("button")?.nullableString("text"),
                // "onClick" may be a single action object or a list of action objects
                buttonActions = jsonObject.sliceJsonObject("button")?.sliceJsonObject("onClick")?.let { mapAction(it) }?.let { listOf(it) } ?: jsonObject.sliceJsonObject("button")?.sliceJSONObjectList("onClick")?.map { mapAction(it) }
            )
        }
    }
}
