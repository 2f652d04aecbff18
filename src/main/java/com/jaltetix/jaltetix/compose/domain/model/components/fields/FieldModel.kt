package com.jaltetix.jaltetix.compose.domain.model.components.fields

import com.jaltetix.jaltetix.compose.domain.model.components.ComponentModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.ValidationModel

sealed interface FieldModel: ComponentModel {
    val name:String
    val fieldType: FieldType
    /**
     * Value is always a string; MultiSelectModel stores its selected list's toString() form here.
     */
    val value: String
    val validation: ValidationModel? // TODO Should this be nullable, could have a default implementation
}
