package com.jaltetix.jaltetix.compose.common.domain.model.components.fields

import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentModel

/**
 * Common contract for form fields; name and value are non-null, so mappers must substitute
 * defaults for missing keys.
 */
interface FieldModel: ComponentModel {
    override val id: String
    val name: String
    val value: String
    val fieldType: FieldType //so we can confirm the type after it is seen as a fieldModel
    val updateForm: String?
    val label: String?
    val hint: String?
    val readOnly: Boolean
    val validation: ValidationModel?
    val visibleConditions: ConditionsModel?
    val valueConditions: ConditionsModel?
}
