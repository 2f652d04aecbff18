/*
 * Resolves a component's JSON type string to a field kind and builds the matching model.
 * getFieldModel reads the kind, resolves it through fromString and calls that kind's map. Anything
 * unrecognised goes to ComponentType.getComponentModel, so callers can pass any component JSON
 * here.
 */
package com.jaltetix.jaltetix.compose.domain.model.components.fields

import com.jaltetix.jaltetix.compose.domain.model.components.ComponentModel
import com.jaltetix.jaltetix.compose.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.domain.model.components.EmbeddedScrollListModel
import com.jaltetix.jaltetix.compose.service.util.nullableString

import org.json.JSONObject

enum class FieldType(val type:String) {
    TextField("fields/text"),
    ReorderableList("embeddedList"),
    MultiSelect("fields/multiSelect"),

    // NOTE Not an actual field type, has been created for fallback when component is not implemented
    NotImplemented("component not implemented");

    companion object{

        fun fromString(typeName: String?): FieldType{
            // Null or unknown names fall back to NotImplemented: "fields/text" gives TextField,
            // while "fields/textarea" gives NotImplemented.
            return entries.firstOrNull { it.type == typeName } ?: NotImplemented
        }

        fun getFieldModel( jsonObject: JSONObject): ComponentModel {
            // The "template" key is consulted only when "type" yields null.
            val fieldType = fromString(jsonObject.nullableString("type") ?: jsonObject.nullableString("template"))

            return when (fieldType) {
                TextField -> TextFieldModel.map(jsonObject)
                ReorderableList -> EmbeddedScrollListModel.map(jsonObject)
                MultiSelect -> MultiSelectModel.map(jsonObject)
                NotImplemented -> ComponentType.getComponentModel(jsonObject = jsonObject)
            }
        }

    }
}
