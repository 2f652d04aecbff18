/*
 * Keeps one text flow and one validation-message flow per input field, keyed by field name and
 * seeded from the embedded form model. Call setupForm first: it stores the model and fills both
 * maps from its input fields. getFieldFlow can also add a missing key on demand. validateFields
 * writes error messages for blank required fields through updateValidation. Implementers supply
 * submit, updateField and updateValidation.
 */
package com.jaltetix.jaltetix.compose.ui.form

import com.jaltetix.jaltetix.compose.domain.model.components.EmbeddedFormModel
import com.jaltetix.jaltetix.compose.domain.model.components.fields.FieldModel
import kotlinx.coroutines.flow.MutableStateFlow

interface FormViewModel {

    val fields: HashMap<String, MutableStateFlow<String>>
    val fieldsValidation: HashMap<String, MutableStateFlow<String?>>

    var formModel: EmbeddedFormModel?

    fun getFieldFlow(key: String): MutableStateFlow<String> {
        // On a miss, the flow starts from the value of the field model with this name, or from ""
        // if there is none, and its validation flow is reset to null.
        if (!fields.containsKey(key)) {
            val field = fieldModels()?.find { it.name == key }
            val value = field?.value ?: ""
            insertField(key, value)
        }
        return fields[key] ?: MutableStateFlow("")
    }

    fun getValidationFlow(key: String): MutableStateFlow<String?> {
        // Unlike getFieldFlow, a missing key returns a new flow that is never stored, so nothing
        // written to it reaches the map.
        return fieldsValidation[key] ?: MutableStateFlow(null)
    }

    /**
     * Initialise the fields from the given form model.
     */
    fun FormViewModel.setupForm(form: EmbeddedFormModel) {
        fields.clear()
        formModel = form
        fieldModels()?.forEach {
            insertField(it.name, it.value)
        }
    }

    fun FormViewModel.validateFields(): Boolean {
        var hasErrors = false
        fieldModels()?.forEach { field ->
            val validation = field.validation ?: return@forEach
            val fieldName = field.name
            if (validation.isRequired) {
                val fieldValue = fields[fieldName]?.value
                // A field with no stored flow is skipped. Only an existing blank value, such as "
                // ", counts as an error.
                if (fieldValue != null && fieldValue.isBlank()) {
                    hasErrors = true
                    updateValidation(fieldName, validation.errorMessage)
                }
            }
        }
        // Fields that pass do not have earlier messages cleared here.
        return !hasErrors
    }

    fun submit()

    fun updateField(key: String, value: String)

    fun updateValidation(key: String, message: String?)

    // Only the form's components that are input fields
    private fun fieldModels(): List<FieldModel>? =
        formModel?.fields?.filterIsInstance<FieldModel>()

    private fun insertField(key: String, value: String) {
        fields[key] = MutableStateFlow(value)
        fieldsValidation[key] = MutableStateFlow(null)
    }
}
