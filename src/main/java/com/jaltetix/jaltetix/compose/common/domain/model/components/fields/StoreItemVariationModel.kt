/*
 * Describes a store-item-variation form field and builds it from a JSON object through the
 * companion map function. map reads each key with the nullable helpers, turns nested objects into
 * validation, condition and update settings, and fills in defaults where keys are absent. The
 * field reports FieldType.StoreItemVariation while its component type is NotImplemented.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.fields

import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.PaddingModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableBoolean
import com.jaltetix.jaltetix.compose.common.service.util.nullableInt
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.nullableStringList
import com.jaltetix.jaltetix.compose.common.service.util.sliceJsonObject
import org.json.JSONObject
import java.util.UUID

data class StoreItemVariationModel(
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
	val valueId: String?,
	val subLabel: String?,
	val placeholder: String?,
	val margin: PaddingModel,
) : FieldModel {

	/**
	 * Both type values are constants and are never read from JSON.
	 */
	override val type: ComponentType = ComponentType.NotImplemented
	override val fieldType: FieldType = FieldType.StoreItemVariation

	companion object {
		/**
		 * A missing id gets a fresh random UUID, so mapping the same id-less JSON twice gives
		 * different ids; a missing name or value becomes an empty string.
		 */
		fun map(jsonObject: JSONObject): StoreItemVariationModel {
			// updateForm takes the url only when the onUpdate controller is
			// "actions/reloadWithParam"; any other controller gives null. valueId comes from an
			// integer id inside a value object, subLabel and placeholder come from the quantity
			// object, and margin is always left 14, right 6.
			return StoreItemVariationModel(
				tags = jsonObject.nullableStringList("tags"),
				id = jsonObject.nullableString("id") ?: UUID.randomUUID().toString(),
				name = jsonObject.nullableString("name") ?: "",
				label = jsonObject.nullableString("label"),
				value = jsonObject.nullableString("value") ?: "",
				validation = jsonObject.sliceJsonObject("validation")
					?.let { ValidationModel.map(type = FieldType.StoreItemVariation, jsonObject = it) },
				visibleConditions = jsonObject.sliceJsonObject("visibleIf")?.let {
					// Without a visibleIf object, visibleConditions stays null.
					ConditionsModel.map(it)
				},
				valueConditions = jsonObject.sliceJsonObject("valueIf")?.let {
					// Without a valueIf object, valueConditions stays null.
					ConditionsModel.map(it)
				},
				updateForm = jsonObject.sliceJsonObject("onUpdate")?.let { nested ->
					when (nested.nullableString("controller")) {
						"actions/reloadWithParam" -> nested.nullableString("url")
						else -> null
					}
				},
				hint = jsonObject.nullableString("hint"),
				// The "outdated" flag makes the field read-only
				readOnly = jsonObject.nullableBoolean("outdated") ?: false,
				valueId = jsonObject.sliceJsonObject("value")?.nullableInt("id")?.toString(),
				subLabel = jsonObject.sliceJsonObject("quantity")?.nullableString("label"),
				placeholder = jsonObject.sliceJsonObject("quantity")?.nullableString("placeholder"),
				margin = PaddingModel(left = 14, right = 6)
			)
		}
	}
}
