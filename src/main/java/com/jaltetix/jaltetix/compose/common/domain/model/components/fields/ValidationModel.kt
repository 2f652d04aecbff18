/*
 * Holds one field's required and pattern rules and checks a string value against them. map reads
 * the rules from the field's validation JSON, and isValid and errorMessage run the same two checks
 * in the same order. Whether a required value counts as present depends on the FieldType passed to
 * map.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.fields

import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.common.service.util.toJSONOrNull
import com.jaltetix.jaltetix.compose.common.ui.util.toMutableStringList
import org.json.JSONObject

data class ValidationModel(
    private val type: FieldType,
    private val isRequired: Boolean,
    private val requiredErrorMessage: String?,
    private val matchRegex: String?,
    private val regexErrorMessage: String?
) {
    companion object {
        fun map(type: FieldType, jsonObject: JSONObject): ValidationModel {
            val requiredObject = sliceJsonObject(jsonObject, "required")
            // Only the presence of the required object counts, so even an empty {} makes the field
            // required.
            val isRequired = requiredObject != null
            val requiredErrorMessage = requiredObject?.let { nullableString(it, "message") }

            val patternObject = sliceJsonObject(jsonObject, "pattern")
            val matchRegex = patternObject?.let { nullableString(it, "regex") }
            val regexErrorMessage = patternObject?.let { nullableString(it, "message") }

            return ValidationModel(
                type = type,
                isRequired = isRequired,
                requiredErrorMessage = requiredErrorMessage,
                matchRegex = matchRegex,
                regexErrorMessage = regexErrorMessage
            )
        }
    }

    /**
     * Because of &&, the regex check is skipped once the required check fails.
     */
    fun isValid(value: String?): Boolean {
        return validateIsRequired(value) && validateRegex(value)
    }

    /**
     * The required message takes priority over the regex message. If a rule fails but has no
     * configured message, this also returns null, the same result as when every check passes.
     */
    fun errorMessage(value: String?): String? {
        if(!validateIsRequired(value)) {
            return requiredErrorMessage
        }
        if(!validateRegex(value)) {
            return regexErrorMessage
        }
        return null
    }

    private fun validateIsRequired(value: String?): Boolean {
        if(!isRequired) return true
        // Group, hidden, location-pair, quantity and media types, and NotImplemented, always pass
        // here even when marked required.
        return when(type) {
            FieldType.DynamicGroup -> true
            FieldType.Hidden -> true
            FieldType.VisibilityGroup -> true
            FieldType.StoreItemVariation -> {
                // The value is parsed as JSON text, and it passes only with a non-blank quantity.
                // For example, {"quantity":"2"} passes, while {} or text that fails to parse gives
                // a null quantity and fails.
                val quantity = (if(value != null) value.toJSONOrNull() else null)?.let { nullableString(
                    it,
                    "quantity"
                ) }
                !(quantity.isNullOrBlank())
            }
            FieldType.CountryAndState -> true
            FieldType.Quantity -> true
            FieldType.Image -> true
            FieldType.Video -> true
            FieldType.Pdf -> true
            FieldType.NotImplemented -> true
            FieldType.Country -> !value.isNullOrBlank()
            FieldType.State -> !value.isNullOrBlank()
            FieldType.TextField -> !value.isNullOrBlank()
            FieldType.TextArea -> !value.isNullOrBlank()
            // List-valued types pass only when toMutableStringList yields at least one item.
            FieldType.ReorderableList -> !(value?.let { it.toMutableStringList() }.isNullOrEmpty())
            FieldType.SingleSelect -> !value.isNullOrBlank()
            FieldType.MultiSelect -> !(value?.let { it.toMutableStringList() }.isNullOrEmpty())
            FieldType.SingleDynamicSelect -> !value.isNullOrBlank()
            FieldType.MultiDynamicSelect -> !(value?.let { it.toMutableStringList() }.isNullOrEmpty())
            FieldType.RadioButtons -> !value.isNullOrBlank()
            FieldType.DateTime -> !value.isNullOrBlank()
            FieldType.Date -> !value.isNullOrBlank()
            FieldType.Location -> !value.isNullOrBlank()
            FieldType.Number -> !value.isNullOrBlank()
            FieldType.Email -> !value.isNullOrBlank()
            FieldType.Url -> !value.isNullOrBlank()
            FieldType.Password -> !value.isNullOrBlank()
            FieldType.Color -> !value.isNullOrBlank()
            // A required checkbox passes only with the exact string 1, so "0", "true" or blank
            // fail.
            FieldType.Checkbox -> value == "1"
        }
    }

    private fun validateRegex(value: String?): Boolean {
        if(matchRegex == null) return true
        // Null or blank values skip the pattern, which leaves emptiness to the required check.
        if(value.isNullOrBlank()) return true
        return Regex(matchRegex).matches(value)
    }
}
