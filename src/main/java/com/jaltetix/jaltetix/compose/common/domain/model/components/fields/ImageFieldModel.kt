/*
 * Builds an image-upload form field from a JSON object through the companion `map`. The common
 * `FieldModel` members come from the same keys the other field models use. The image-specific
 * members come partly from JSON (existing images, file limit, upload parameters, starting order
 * index) and partly from constants (margin and border). `UploadParamsModel.map` receives the whole
 * object, not a slice, so it reads its own keys from the field's top level.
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

data class ImageFieldModel(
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
    // specific fields
    val existingImages: List<JSONObject>,
    val fileLimit: Int,
    val uploadParams: UploadParamsModel,
    val startingOrderIndex: Int,
    val margin: PaddingModel,
    val border: BorderModel
): FieldModel {
    /**
     * `type` and `fieldType` are fixed per class and are never read from JSON.
     */
    override val type: ComponentType = ComponentType.NotImplemented
    override val fieldType: FieldType = FieldType.Image

    companion object {
        /**
         * The JSON key `value` is read twice: once as a string for `value` and once as a list of
         * objects for `existingImages`. Each read falls back to its default (an empty string or an
         * empty list) when absent.
         */
        fun map(jsonObject: JSONObject): ImageFieldModel {
            return ImageFieldModel(
                tags = nullableStringList(jsonObject, "tags"),
                id = nullableString(jsonObject, "id") ?: UUID.randomUUID().toString(),
                name = nullableString(jsonObject, "name") ?: "",
                value = nullableString(jsonObject, "value") ?: "",
                validation = sliceJsonObject(jsonObject, "validation")?.let {
                    // Validation is mapped with `FieldType.Image`, tying the rules to this field
                    // kind.
                    ValidationModel.map(FieldType.Image, it)
                },
                visibleConditions = sliceJsonObject(jsonObject, "visibleIf")?.let {
                    // The `visibleIf` and `valueIf` objects become separate condition models;
                    // either one is null when its key is missing.
                    ConditionsModel.map(it)
                },
                valueConditions = sliceJsonObject(jsonObject, "valueIf")?.let {
                    ConditionsModel.map(it)
                },
                updateForm = sliceJsonObject(jsonObject, "onUpdate")?.let { updateJsonObject ->
                    val controller = nullableString(updateJsonObject, "controller")
                    // Only the controller `actions/reloadWithParam` yields a target. For example,
                    // `{"controller":"actions/reloadWithParam","url":"x"}` gives "x", while any
                    // other controller, or a missing url, gives null. Elsewhere in `map`, a
                    // missing `fileCountLimit` becomes `Int.MAX_VALUE`, and margin (14, 6) and
                    // border (width 1, radius 8) are constants that no JSON key overrides.
                    if (controller == "actions/reloadWithParam") nullableString(updateJsonObject, "url") else null
                },
                label = nullableString(jsonObject, "label"),
                hint = nullableString(jsonObject, "hint"),
                readOnly = nullableBoolean(jsonObject, "readonly") ?: false,
                // specific fields
                existingImages = sliceJSONObjectList(jsonObject, "value") ?: listOf(),
                fileLimit = nullableInt(jsonObject, "fileCountLimit") ?: Int.MAX_VALUE,
                uploadParams = UploadParamsModel.map(jsonObject),
                startingOrderIndex = nullableInt(jsonObject, "startOrderIndex") ?: 0,
                margin = PaddingModel(x = 14, y = 6),
                border = BorderModel(width = 1, radius = 8, color = defaultFieldColor)
            )
        }
    }
}
