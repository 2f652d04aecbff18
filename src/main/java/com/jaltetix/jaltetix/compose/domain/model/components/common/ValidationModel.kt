/*
 * Builds a field's validation rule from its JSON: a field counts as required exactly when a
 * "required" object is present, and that object's optional message becomes the error text.
 */
package com.jaltetix.jaltetix.compose.domain.model.components.common

import com.jaltetix.jaltetix.compose.service.util.nullableString
import com.jaltetix.jaltetix.compose.service.util.sliceJsonObject

import org.json.JSONObject

data class ValidationModel(
    val isRequired: Boolean,
    val errorMessage: String?
){
    companion object{
        fun map(jsonObject: JSONObject): ValidationModel{
            val required = jsonObject.sliceJsonObject("required")
            return ValidationModel(isRequired = required!=null, errorMessage = required?.nullableString("message"))
        }
    }
}
