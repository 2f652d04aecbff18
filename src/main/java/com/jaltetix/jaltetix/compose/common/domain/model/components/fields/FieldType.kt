/*
 * Maps the template string in a field's JSON to an enum constant and sends the JSON to the
 * matching model mapper. fromString matches each constant's type string exactly and falls back to
 * NotImplemented. getFieldModel reads "type" first and then "template", resolves the constant, and
 * returns a list of component models. The list holds one model, except for CountryAndState, which
 * goes to mapCountryAndStateFields and can yield several. Strings that match no constant are
 * passed on to ComponentType.getComponentModel instead of a field mapper.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components.fields

import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.common.domain.model.components.EmbeddedScrollListModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.EmptyModal
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import org.json.JSONObject

/**
 * type is the exact string expected in the JSON. The comparison is case-sensitive, so
 * "fields/Email" does not match Email.
 */
enum class FieldType(val type: String) {
    TextField("fields/text"),
    TextArea("fields/textarea"),
    ReorderableList("embeddedList"),
    SingleSelect("fields/singleSelect"),
    MultiSelect("fields/multiSelect"),
    SingleDynamicSelect("fields/singleDynamicSelect"),
    MultiDynamicSelect("fields/multiDynamicSelect"),
    Checkbox("fields/checkbox"),
    RadioButtons("fields/radiobuttons"),
    DateTime("fields/dateTime"),
    Date("fields/date"),
    Location("fields/location"),
    Image("fields/multiImage"),
    Video("fields/multiVideo"),
    Pdf("fields/multiPdf"),
    Number("fields/number"),
    Quantity("fields/quantity"),
    Email("fields/email"),
    Url("fields/url"),
    Password("fields/password"),
    Color("fields/color"),
    StoreItemVariation("fields/storeItemVariation"),
    Country("Country Field Placeholder"),
    State("State Field Placeholder"),
    CountryAndState("fields/countryAndState"),
    DynamicGroup("fields/dynamicGroup"),
    VisibilityGroup("visibilityGroup"),
    Hidden("fields/hidden"),
    NotImplemented("component not implemented");

    companion object {
        /**
         * find returns the first constant whose type equals the string. A null string or one with
         * no match, such as "fields/phone", resolves to NotImplemented.
         */
        fun fromString(string: String?): FieldType {
            return FieldType.entries.find { it.type == string } ?: NotImplemented
        }

        fun getFieldModel(jsonObject: JSONObject): List<ComponentModel> {
            // "template" is read only when nullableString returns null for "type", so "type" wins
            // whenever both keys are present.
            val templateString = nullableString(jsonObject, "type") ?: nullableString(jsonObject, "template")

            val fieldType = fromString(templateString)

            val fieldModels: MutableList<ComponentModel> = mutableListOf()

            // Country and state expand into several field models
            if (fieldType == CountryAndState) {
                // The early return means CountryAndState never reaches the when below.
                mapCountryAndStateFields(jsonObject).forEach { fieldModels.add(it) }
                return fieldModels
            }

            // The when covers every constant, so adding a new enum entry requires a branch here
            // before the code compiles.
            when (fieldType) {
                TextField -> fieldModels.add(TextFieldModel.map(jsonObject))
                TextArea -> fieldModels.add(TextAreaModel.map(jsonObject))
                ReorderableList -> fieldModels.add(EmbeddedScrollListModel.map(jsonObject))
                // Both select variants share one mapper, which receives fieldType to tell single
                // from multi; the dynamic selects below work the same way.
                SingleSelect, MultiSelect -> fieldModels.add(SelectModel.map(jsonObject, fieldType))
                SingleDynamicSelect, MultiDynamicSelect -> fieldModels.add(DynamicSelectModel.map(jsonObject, fieldType))
                Checkbox -> fieldModels.add(CheckboxModel.map(jsonObject))
                RadioButtons -> fieldModels.add(RadioButtonsModel.map(jsonObject))
                DateTime -> fieldModels.add(DateTimeFieldModel.map(jsonObject))
                Date -> fieldModels.add(DateFieldModel.map(jsonObject))
                Location -> fieldModels.add(LocationFieldModel.map(jsonObject))
                Image -> fieldModels.add(ImageFieldModel.map(jsonObject))
                Video -> fieldModels.add(VideoFieldModel.map(jsonObject))
                Pdf -> fieldModels.add(PdfFieldModel.map(jsonObject))
                Number -> fieldModels.add(NumberFieldModel.map(jsonObject))
                Quantity -> fieldModels.add(QuantityFieldModel.map(jsonObject))
                Email -> fieldModels.add(EmailFieldModel.map(jsonObject))
                Url -> fieldModels.add(UrlFieldModel.map(jsonObject))
                Password -> fieldModels.add(PasswordFieldModel.map(jsonObject))
                Color -> fieldModels.add(ColorFieldModel.map(jsonObject))
                StoreItemVariation -> fieldModels.add(StoreItemVariationModel.map(jsonObject))
                // Country, State and DynamicGroup all map through DynamicGroupModel.
                Country, State, DynamicGroup -> fieldModels.add(DynamicGroupModel.map(jsonObject))
                VisibilityGroup -> fieldModels.add(VisibilityGroupModel.map(jsonObject))
                Hidden -> fieldModels.add(HiddenFieldModel.map(jsonObject))
                // Unrecognised templates fall back to general component mapping, so non-field
                // components still end up in the returned list.
                NotImplemented -> fieldModels.add(ComponentType.getComponentModel(jsonObject = jsonObject))
                // This branch is never reached after the early return above; it exists only so the
                // when stays exhaustive.
                CountryAndState -> fieldModels.add(EmptyModal())
            }

            // Every branch above adds exactly one model, so this list always has a single element.
            return fieldModels
        }
    }
}
