/*
 * Models a PDF upload form field parsed from a JSON object: the companion's map reads each key
 * with nullable helpers and fills in defaults when a key is absent. Validation and conditions are
 * handed to the ValidationModel and ConditionsModel mappers, upload settings to UploadParamsModel,
 * while margin and border are fixed values. The "value" key is read twice, once as a string for
 * value and once as an object list for existingFiles.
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
import org.json.JSONObject
import java.util.UUID

data class PdfFieldModel(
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
    val existingFiles: List<JSONObject>,
    val fileLimit: Int,
    val uploadParams: UploadParamsModel,
    val startingOrderIndex: Int,
    val margin: PaddingModel,
    val border: BorderModel,
) : FieldModel {
    override val type = ComponentType.NotImplemented
    /**
     * Callers identify this field as a PDF through fieldType, since type is set to
     * ComponentType.NotImplemented.
     */
    override val fieldType = FieldType.Pdf

    companion object {
        /**
         * When "id" is absent a random UUID is used, so mapping the same id-less JSON twice gives
         * two models that are not equal as data classes.
         */
        fun map(jsonObject: JSONObject): PdfFieldModel {
            // Absent keys fall back to defaults: "fileCountLimit" to Int.MAX_VALUE, which makes
            // the count unbounded in practice; "startOrderIndex" to 0; "readonly" to false; "name"
            // and "value" to empty strings.
            return PdfFieldModel(
                tags = jsonObject.nullableStringList("tags"),
                id = jsonObject.nullableString("id") ?: UUID.randomUUID().toString(),
                name = jsonObject.nullableString("name") ?: "",
                value = jsonObject.nullableString("value") ?: "",
                validation = jsonObject.sliceJsonObject("validation")
                    ?.let { ValidationModel.map(FieldType.Pdf, it) },
                visibleConditions = jsonObject.sliceJsonObject("visibleIf")
                    ?.let { ConditionsModel.map(it) },
                valueConditions = jsonObject.sliceJsonObject("valueIf")
                    ?.let { ConditionsModel.map(it) },
                // Only a reload-with-param controller supplies an update URL
                updateForm = jsonObject.sliceJsonObject("onUpdate")?.let {
                    // With {"controller":"actions/reloadWithParam","url":"u"}, updateForm is "u";
                    // any other controller, or a missing "onUpdate", gives null.
                    if (it.nullableString("controller") == "actions/reloadWithParam") {
                        it.nullableString("url")
                    } else null
                },
                hint = jsonObject.nullableString("hint"),
                readOnly = jsonObject.nullableBoolean("readonly") ?: false,
                label = jsonObject.nullableString("label"),
                existingFiles = jsonObject.sliceJSONObjectList("value") ?: emptyList<JSONObject>(),
                fileLimit = jsonObject.nullableInt("fileCountLimit") ?: Int.MAX_VALUE,
                uploadParams = UploadParamsModel.map(jsonObject),
                startingOrderIndex = jsonObject.nullableInt("startOrderIndex") ?: 0,
                margin = PaddingModel(left = 14, bottom = 6),
                border = BorderModel(radius = 8, width = 1, color = defaultFieldColor)
            )
        }
    }
}
