/*
 * Builds an embedded, scrollable list component from a JSON object and holds it as a data class
 * implementing EmbeddedListModel. The companion map reads each key through the nullable JSON
 * helpers and fills defaults for missing or unparsable values. It derives the direction, aspect
 * ratio and update target itself, and hands filter, child items, margin, validation and conditions
 * to their own model mappers. Fixed properties then report the list as an EmbeddedList with the
 * ReorderableList field type.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.SectionModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.ConditionsModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.FieldType
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.ValidationModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject
import java.util.UUID

data class EmbeddedScrollListModel(
    override val tags: List<String>?,
    override val id: String,
    override val name: String,
    override val height: Int?,
    override val aspectRatio: Float?,
    override val horizontalPadding: Int,
    override val filter: EmbeddedListModel.FilterModel?,
    override val items: List<ComponentModel>?,
    override val margin: PaddingModel?,
    override val itemSpacing: Int,
    override val validation: ValidationModel?,
    override val visibleConditions: ConditionsModel?,
    override val valueConditions: ConditionsModel?,
    override val updateForm: String?,
    override var nextPageUrl: String?,
    override val readOnly: Boolean,
    val isVertical: Boolean
) : EmbeddedListModel {
    override val type: ComponentType = ComponentType.EmbeddedList
    override val fieldType: FieldType = FieldType.ReorderableList
    override val label: String? = null
    override val hint: String? = null
    /**
     * Value is the child ids with null ones skipped, rendered by List.toString, so ids a and b
     * give "[a, b]". If items is null, the safe call yields null and its toString gives the text
     * "null".
     */
    override val value: String = items?.mapNotNull { it.id }.toString()

    companion object {
        fun map(jsonObject: JSONObject): EmbeddedScrollListModel {
            val tags = jsonObject.nullableStringList("tags")
            // A missing id gets a fresh random UUID, so mapping the same JSON twice gives models
            // with different ids.
            val id = jsonObject.nullableString("id") ?: UUID.randomUUID().toString()
            val name = jsonObject.nullableString("name") ?: ""
            // Elvis binds tighter than !=, so this reads as (direction ?: "") != "horizontal".
            // Only the exact value "horizontal" gives false; a missing or any other value makes
            // the list vertical.
            val isVertical = jsonObject.nullableString("direction") ?: "" != "horizontal"
            // Height arrives as a string, and a missing or non-integer value leaves it null.
            val height = jsonObject.nullableString("height")?.toIntOrNull()
            // Aspect ratio is given as "width:height"; missing parts default to 1
            val aspectRatioNumbers: List<String?> = (jsonObject.nullableString("aspectRatio")
                ?: "").split(":")
            // Only a value containing a colon yields a ratio: "16:9" gives 16/9 ≈ 1.78 and "x:2"
            // gives 1/2 = 0.5. A value such as "4", or a missing key, splits into one part and
            // gives null, and any parts after the second are ignored.
            val aspectRatio: Float? = if (aspectRatioNumbers.count() > 1) {
                val ratioH: Float = aspectRatioNumbers.getOrNull(1)?.toFloatOrNull() ?: 1f
                val ratioW: Float = aspectRatioNumbers.getOrNull(0)?.toFloatOrNull() ?: 1f
                ratioW.div(ratioH)
            } else {
                null
            }
            // Spacing and padding fall back to 0 when they are absent or not integers.
            val itemSpacing = jsonObject.nullableString("itemSpacing")?.toIntOrNull() ?: 0
            val horizontalPadding = jsonObject.nullableString("horizontalPadding")?.toIntOrNull() ?: 0
            val filter = jsonObject.sliceJsonObject("filter")?.let { EmbeddedListModel.FilterModel.map(it) }
            val items = SectionModel.mapList(jsonObject)
            val margin = jsonObject.sliceJsonObject("margin")?.let { PaddingModel.map(it) }
            val validation = jsonObject.sliceJsonObject("validation")
                ?.let { ValidationModel.map(FieldType.ReorderableList, it) }
            val visibleConditions = jsonObject.sliceJsonObject("visibleIf")
                ?.let { ConditionsModel.map(it) }
            val valueConditions = jsonObject.sliceJsonObject("valueIf")
                ?.let { ConditionsModel.map(it) }
            // updateForm is set only when onUpdate has the controller "actions/reloadWithParam",
            // and then it is that block's url, which may be null. Any other controller, no
            // controller or no onUpdate block gives null.
            val onUpdate = jsonObject.sliceJsonObject("onUpdate")
            val updateForm = if (onUpdate != null) {
                onUpdate.nullableString("controller")?.let { controller ->
                    when (controller) {
                        "actions/reloadWithParam" -> onUpdate.nullableString("url")
                        else -> null
                    }
                }
            } else {
                null
            }
            val nextPageUrl = jsonObject.nullableString("nextPageUrl")
            // The key is lowercase "readonly", and its absence leaves the list editable.
            val readOnly = jsonObject.nullableBoolean("readonly") ?: false

            return EmbeddedScrollListModel(
                tags,
                id,
                name,
                height,
                aspectRatio,
                horizontalPadding,
                filter,
                items,
                margin,
                itemSpacing,
                validation,
                visibleConditions,
                valueConditions,
                updateForm,
                nextPageUrl,
                readOnly,
                isVertical
            )
        }
    }
}
