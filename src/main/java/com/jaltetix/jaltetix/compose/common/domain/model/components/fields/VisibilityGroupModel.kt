/*
 * Groups nested components under one visibleIf condition, so that they can be shown or hidden
 * together. The companion map reads the id, tags and condition, then maps each entry of
 * "components" through FieldType.getFieldModel and flattens the results into fields. The group
 * carries no input of its own, so its remaining FieldModel properties are fixed constants.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.fields

import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject

import java.util.UUID

import org.json.JSONObject

data class VisibilityGroupModel(
    override val tags: List<String>?,
    override val id: String,
    override val name: String,
    override val visibleConditions: ConditionsModel?,
    val fields: List<ComponentModel>
) : FieldModel {

    override val type: ComponentType = ComponentType.NotImplemented
    override val fieldType: FieldType = FieldType.VisibilityGroup
    /**
     * An empty value, no validation, no label or hint, and readOnly false all follow from the
     * group holding no input of its own.
     */
    override val value: String = ""

    override val validation: ValidationModel? = null
    override val valueConditions: ConditionsModel? = null
    override val updateForm: String? = null
    override val label: String? = null
    override val hint: String? = null
    override val readOnly: Boolean = false

    companion object {
        fun map(jsonObject: JSONObject): VisibilityGroupModel {
            // A missing id becomes a random UUID, and name below reuses whichever id results.
            val id = jsonObject.nullableString("id") ?: UUID.randomUUID().toString()
            return VisibilityGroupModel(
                tags = jsonObject.nullableStringList("tags"),
                id = id,
                // The group has no own name; its id is used instead
                name = id,
                visibleConditions = jsonObject.sliceJsonObject("visibleIf")?.let { ConditionsModel.map(it) },
                fields = jsonObject.sliceJSONObjectList("components")?.flatMap { FieldType.getFieldModel(it) } ?: listOf()
            )
        }
    }
}
