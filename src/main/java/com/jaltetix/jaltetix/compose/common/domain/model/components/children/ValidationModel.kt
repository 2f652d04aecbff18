/*
 * Builds a field's validation rules from JSON, where the presence of a nested "required" object
 * alone decides the requirement.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.children

import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject

data class ValidationModel(
    val isRequired: Boolean,
    val errorMessage: String?,
) {
    companion object {
        fun map(jsonObject: JSONObject): ValidationModel {
            val requiredObject = jsonObject.sliceJsonObject("required")
            return ValidationModel(
                isRequired = requiredObject != null,
                errorMessage = requiredObject?.nullableString("message")
            )
        }
    }
}
