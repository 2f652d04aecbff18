/*
 * Turns one JSON object describing a video upload field into an immutable VideoFieldModel. The
 * companion map reads each key through the nullable JSON helpers and fills in defaults wherever a
 * key is absent. The "value" key is read twice: once as a string for value, and once as an object
 * list for existingVideos. Margin and border are fixed values rather than read from the JSON, and
 * the field is identified by fieldType, not by type.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.fields

import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.BorderModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJSONObjectList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFieldColor

import java.util.UUID

import org.json.JSONObject

data class VideoFieldModel(
    override val tags: List<String>?,
    override val id: String,
    override val name: String,
    override val value: String,
    override val validation: ValidationModel?,
    override val visibleConditions: ConditionsModel?,
    override val valueConditions: ConditionsModel?,
    override val updateForm: String?,
    override val label: String?,
    override val hint: String?,
    override val readOnly: Boolean,
    val existingVideos: List<JSONObject>,
    val fileLimit: Int,
    val uploadParams: UploadParamsModel,
    val startingOrderIndex: Int,
    val margin: PaddingModel,
    val border: BorderModel
) : FieldModel {

    /**
     * type is NotImplemented for every instance, so code telling this field apart from others must
     * check fieldType.
     */
    override val type: ComponentType = ComponentType.NotImplemented
    override val fieldType: FieldType = FieldType.Video

    companion object {
        fun map(jsonObject: JSONObject): VideoFieldModel {
            val tags = jsonObject.nullableStringList("tags")
            // A missing id gets a fresh random UUID, so mapping the same id-less JSON twice gives
            // two models that are not equal.
            val id = jsonObject.nullableString("id") ?: UUID.randomUUID().toString()

            return VideoFieldModel(
                tags = tags,
                id = id,
                name = jsonObject.nullableString("name").orEmpty(),
                value = jsonObject.nullableString("value").orEmpty(),
                validation = jsonObject.sliceJsonObject("validation")?.let { ValidationModel.map(FieldType.Video, it) },
                visibleConditions = jsonObject.sliceJsonObject("visibleIf")?.let { ConditionsModel.map(it) },
                valueConditions = jsonObject.sliceJsonObject("valueIf")?.let { ConditionsModel.map(it) },
                updateForm = jsonObject.sliceJsonObject("onUpdate")?.let {
                    // onUpdate counts only when its controller is exactly
                    // "actions/reloadWithParam", and then updateForm is its url, which may itself
                    // be null. Any other controller, or a missing onUpdate, gives null.
                    if (it.nullableString("controller") == "actions/reloadWithParam")
                        it.nullableString("url") else null
                },
                hint = jsonObject.nullableString("hint"),
                readOnly = jsonObject.nullableBoolean("readonly") ?: false,
                label = jsonObject.nullableString("label"),
                // Already uploaded videos are delivered under the "value" key
                existingVideos = jsonObject.sliceJSONObjectList("value").orEmpty(),
                fileLimit = jsonObject.nullableInt("fileCountLimit") ?: Int.MAX_VALUE,
                uploadParams = UploadParamsModel.map(jsonObject),
                startingOrderIndex = jsonObject.nullableInt("startOrderIndex") ?: 0,
                margin = PaddingModel(14, null, null, null, 6),
                border = BorderModel(8, null, 1, defaultFieldColor)
            )
        }
    }
}
