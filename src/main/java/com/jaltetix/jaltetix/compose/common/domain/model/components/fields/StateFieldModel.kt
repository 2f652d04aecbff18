/*
 * Builds a state-selection field model from JSON, with option lists keyed by each property name of
 * the "options" object. The companion map reads id, name, value, label, hint, the readonly flag
 * and validation, and wraps the name in a prefix when one is given. Visibility is not read from
 * JSON; it is built from the country key passed in. Margin, padding and border are fixed
 * constants, and the result implements FieldModel with fieldType State.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.fields

import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.BorderModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFieldColor
import org.json.JSONObject
import java.util.HashMap
import java.util.UUID

/*
* a model representing a state field, with options keyed by country
*
*/
data class StateFieldModel(
    override val tags: List<String>?,
    override val id: String,
    override val name: String,
    override val value: String,
    override val validation: ValidationModel?,
    override val visibleConditions: ConditionsModel?,
    override val label: String?,
    override val hint: String?,
    override val readOnly: Boolean,
    val options: HashMap<String, List<String>>,
    val countryKey: String,
    val margin: PaddingModel,
    val padding: PaddingModel,
    val border: BorderModel

) : FieldModel {
    /**
     * These four values are the same for every instance: valueConditions and updateForm are null,
     * and type stays NotImplemented while fieldType marks the field as State.
     */
    override val valueConditions: ConditionsModel? = null
    override val updateForm: String? = null
    override val type = ComponentType.NotImplemented
    override val fieldType = FieldType.State

    companion object {
        fun map(namePrefix: String?, countryKey: String, jsonObject: JSONObject): StateFieldModel {
            val tags = jsonObject.nullableStringList("tags")
            // A missing id becomes a random UUID, so mapping the same JSON twice gives two
            // different ids.
            val id = jsonObject.nullableString("id") ?: UUID.randomUUID().toString()
            var name = jsonObject.nullableString("name") ?: ""
            var value =""
            // With namePrefix "address" and name "state", the name becomes "address[state]"; a
            // missing name gives "address[]".
            if (namePrefix != null) {
                name = "$namePrefix[$name]"
            }
            val label = jsonObject.nullableString("label")
            val valueJson =jsonObject.nullableString("value")
            if (valueJson !=null){
                value =valueJson
            }
            val validationObject = jsonObject.sliceJsonObject("validation")
            val validation = if (validationObject != null) {
                // Validation is mapped with the TextField rules, not with FieldType.State.
                ValidationModel.map(
                    FieldType.TextField,
                    validationObject
                )
            } else null
            // Any visibility rule in the JSON is ignored; the only condition is a "!=" entry in
            // the notEquals slot that names the countryKey field and has a null comparison value.
            val visibleConditions = ConditionsModel(
                null,
                null,
                notEquals = ConditionsModel.Condition(
                    fields = listOf(Pair(true, countryKey)),
                    value = null,
                    reference = null,
                    offset = null,
                    type = "!="
                ),
                null
            )
            val hint = jsonObject.nullableString("hint")
            val readOnly = jsonObject.nullableBoolean("readonly") ?: false
            val optionsObject = jsonObject.sliceJsonObject("options")
            val options = HashMap<String, List<String>>()
            if (optionsObject != null) {
                // Each key becomes a map entry, and keys for which nullableStringList returns null
                // are skipped.
                val iter = optionsObject.keys()
                iter?.let {
                    while (iter.hasNext()) {
                        val childKey = iter.next()
                        val listString = optionsObject.nullableStringList(childKey)
                        if (listString != null) {
                            options[childKey] = listString
                        }
                    }
                }
            }
            // These layout values are constants for every state field, whatever the JSON holds.
            val margin = PaddingModel(bottom = 14, right = 6)
            val padding = PaddingModel(bottom = 14, top = 8)
            val border = BorderModel(
                radius =8,
                width =1,
                color = defaultFieldColor
            )
            return StateFieldModel(tags, id, name, value, validation, visibleConditions, label, hint, readOnly, options,countryKey,margin,padding,border)
        }

    }
}
