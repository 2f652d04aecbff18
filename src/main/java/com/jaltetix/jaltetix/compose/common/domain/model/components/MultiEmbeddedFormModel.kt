/*
 * Builds a MultiEmbeddedFormModel component from a JSON object. The outer map reads tags, an id,
 * the current form id and a forms array, and passes each forms entry to FormModel.map.
 * FormModel.map reads that form's title, url, action buttons and nested components, and returns
 * null when the form has no id. The outer mapNotNull then drops any such form.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.FieldType
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import org.json.JSONObject
import java.util.UUID

data class MultiEmbeddedFormModel(
    override val tags: List<String>?,
    override val id: String,
    val currentFormId: String?,
    val forms: List<FormModel>?,
) : ComponentModel {
    override val type: ComponentType = ComponentType.MultiEmbeddedForm

    data class FormModel(
        val id: String,
        val title: String?,
        val url: String?,
        val buttons: List<ButtonModel>?,
        val components: List<ComponentModel>?,
    ) {
        companion object {
            fun map(jsonObject: JSONObject): FormModel? {
                // A form with no id returns null here, so every form that reaches the outer list
                // has a non-null id.
                val embeddedId = jsonObject.nullableString("id") ?: return null
                val title = jsonObject.nullableString("title")
                val url = jsonObject.nullableString("url")
                val buttons = jsonObject.sliceJSONObjectList("actionButtons")
                    ?.map { ButtonModel.map(it) }
                // flatMap rather than map: getFieldModel can return zero or more models for one
                // JSON entry, and all of them are flattened into a single components list.
                val components = jsonObject.sliceJSONObjectList("components")?.flatMap {
                    FieldType.getFieldModel(it)
                }
                return FormModel(embeddedId, title, url, buttons, components)
            }
        }
    }


    companion object {
        fun map(jsonObject: JSONObject): MultiEmbeddedFormModel {
            val tags: List<String>? = jsonObject.nullableStringList("tags")
            // When no id is given, a random UUID is used, so mapping the same JSON twice gives two
            // different ids.
            val id: String = jsonObject.nullableString("id") ?: UUID.randomUUID().toString()
            // This value is not checked against the ids of the parsed forms, so it may name a form
            // that is absent or was dropped.
            val currentEmbeddedFormId: String? = jsonObject.nullableString("current")
            val embeddedForms: List<FormModel>? = jsonObject.sliceJSONObjectList("forms")
                ?.mapNotNull { FormModel.map(it) }

            return MultiEmbeddedFormModel(tags, id, currentEmbeddedFormId, embeddedForms)
        }
    }
}
