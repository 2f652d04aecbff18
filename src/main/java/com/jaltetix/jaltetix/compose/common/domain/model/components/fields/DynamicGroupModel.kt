/*
 * Builds a repeatable group field from a JSON description. map reads the id, visibility
 * conditions, add-button text, a group template and any already-filled groups, and bounds the
 * group counts. mapExistingGroups turns each stored group into name/value pairs. GroupTemplate.map
 * turns the template items into component models through FieldType.getFieldModel. map never sets
 * the field-level properties such as validation and label, so they keep their defaults.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.fields

import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONArrayList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.common.service.util.toJSONObjectList
import org.json.JSONObject
import java.util.UUID

data class DynamicGroupModel(
        override val tags: List<String>?,
        override val id: String,
        override val name: String,
        override val visibleConditions: ConditionsModel?,
        val addText: String?,
        val template: GroupTemplate?,
        val existingGroups: List<List<Pair<String, String?>>>?,
        val minGroups: Int,
        val maxGroups: Int
) : FieldModel {
    /**
     * These properties have private setters, so only code inside this class can change them; a
     * model built by map keeps these initial values.
     */
    override var validation: ValidationModel? = null
        private set
    override var valueConditions: ConditionsModel? = null
        private set
    override var updateForm: String? = null
        private set
    override var label: String? = null
        private set
    override var readOnly: Boolean = false
        private set
    override var hint: String? = null
        private set
    override val type = ComponentType.NotImplemented
    override val fieldType = FieldType.DynamicGroup
    /**
     * The field exposes no single value of its own; filled-in data is carried by existingGroups
     * instead.
     */
    override val value : String = ""

    companion object {

        /**
         * Returns null when groupFieldProperties is absent. Each inner array becomes one group,
         * and inner items that cannot be read as an object list are dropped by mapNotNull.
         */
        fun mapExistingGroups(jsonObject: JSONObject): List<List<Pair<String, String?>>>? {
            return jsonObject.sliceJSONArrayList("groupFieldProperties")?.mapNotNull {
                it.toJSONObjectList()?.mapNotNull {
                    val name = it.nullableString("name")
                    if (name != null) {
                        // A plain value takes precedence over nested groups, and an entry with
                        // neither keeps its name with a null value. For example,
                        // {"name":"a","value":"1"} gives ("a","1").
                        val tempValue = it.nullableString("value")
                        val tempGroups = it.nullableString("groupFieldProperties")
                        // Nested groups are passed on wrapped as a JSON object string
                        val value = tempValue ?: if (tempGroups != null) "{\"groupFieldProperties\":$tempGroups}" else null
                        Pair(name, value)
                    } else  {
                        null
                    }
                }
            }
        }

        fun map(jsonObject: JSONObject): DynamicGroupModel {
            // A missing id gets a fresh random UUID, so each call of map on id-less JSON yields a
            // different id. Negative counts are raised to 0, so minGroups -3 becomes 0, and an
            // absent maxGroups means Int.MAX_VALUE.
            return DynamicGroupModel(
                tags = jsonObject.nullableStringList("tags"),
                id = jsonObject.nullableString("id") ?: UUID.randomUUID().toString(),
                name = jsonObject.nullableString("name") ?: "",
                visibleConditions = jsonObject.sliceJsonObject("visibleIf")?.let { ConditionsModel.map(it) },
                addText = jsonObject.nullableString("addButtonText"),
                template = jsonObject.sliceJsonObject("template")?.let { GroupTemplate.map(it) },
                existingGroups = this.mapExistingGroups(jsonObject),
                minGroups = maxOf(0, jsonObject.nullableInt("minGroups") ?: 0),
                maxGroups = maxOf(0, jsonObject.nullableInt("maxGroups") ?: Int.MAX_VALUE),
            )
        }

    }

    data class GroupTemplate(
        val title: String?,
        val fields: List<ComponentModel>
    ) {
        companion object {
            /**
             * A missing items array gives an empty field list. flatMap joins the list that
             * getFieldModel returns for each item into one flat list.
             */
            fun map(jsonObject: JSONObject): GroupTemplate {
                return GroupTemplate(
                    jsonObject.nullableString("label"),
                    jsonObject.sliceJSONObjectList("items")?.flatMap {
                        FieldType.getFieldModel(it)
                    } ?: emptyList()
                )
            }
        }
    }

}
