/*
 * Maps a component's wire name to an enum entry and sends the JSON to the model mapper for that
 * entry. getComponentModel takes either a caller-supplied type or the JSON's own "type"/"template"
 * field. Unknown names become NotImplemented, which is logged and replaced with an empty model, so
 * one unrecognised component does not stop parsing.
 */
package com.jaltetix.jaltetix.compose.domain.model.components

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.jaltetix.compose.domain.model.components.common.ImageModel
import com.jaltetix.jaltetix.compose.service.util.nullableString
import org.json.JSONObject

/**
 * type holds the exact string expected in the JSON, and matching is case-sensitive.
 */
enum class ComponentType(val type: String) {

    ProfileHeaderV2("profileHeaderV2"),
    Spacer("spacer"),
    Separator("separator"),
    SectionTitle("sectionTitle"),
    ChipGroup("chipGroup"),
    CallToAction("callToAction"),
    FieldLabel("fieldLabel"),
    AccordionItemTop("accordionItemTop"),
    AccordionItemCenter("accordionItemCenter"),
    AccordionItemBottom("accordionItemBottom"),
    EmbeddedList("embeddedList"),
    BasicListItem("basicListItem"),
    BasicCardItem("basicCardItem"),
    BasicIconImageCard("basicIconImageCard"),
    Button("button"),
    Chip("chip"),
    HeaderOne("h1"),
    HeaderTwo("h2"),
    HeaderThree("h3"),
    Body("body"),
    HTML("html"),
    ListHeader("listHeader"),
    ListGroupItem("listGroupItem"),
    ListGroupItemTop("listGroupItemTop"),
    ListGroupItemCenter("listGroupItemCenter"),
    ListGroupItemBottom("listGroupItemBottom"),
    ListItemWithIcon("listItemWithIcon"),
    Image("image"),
    Map("map"),
    EmbeddedForm("embeddedForm"),
    Ad("ad"),
    NotImplemented("component not implemented")

    ;

    companion object {
        /**
         * Scans the entries in declaration order and returns the first whose type equals the input
         * exactly. For example "h2" gives HeaderTwo, while "H2" or null gives NotImplemented.
         */
        fun fromString(string: String?): ComponentType {
            return ComponentType.entries.firstOrNull { component ->
                component.type == string
            } ?: NotImplemented
        }

        fun getComponentModel(baseType: ComponentType? = null, jsonObject: JSONObject): ComponentModel {
            // A non-null baseType wins outright. Otherwise "template" is consulted only when
            // "type" yields null, so type "foo" with template "chip" resolves to NotImplemented,
            // not Chip.
            val componentType = baseType ?: jsonObject.nullableString("type").let { type ->
                fromString(type ?: jsonObject.nullableString("template"))
            }
            // The when is an expression over the enum, so a new entry will not compile until it
            // gets a branch here.
            return when (componentType) {
                ProfileHeaderV2 -> ProfileHeaderV2Model.map(jsonObject)
                Spacer -> SpacerModel.map(jsonObject)
                Separator -> SeparatorModel.map(jsonObject)
                SectionTitle -> SectionTitleModel.map(jsonObject)
                ChipGroup -> ChipGroupModel.map(jsonObject)
                CallToAction -> CallToActionModel.map(jsonObject)
                FieldLabel -> FieldLabelModel.map(jsonObject)
                // The three accordion positions share one mapper that is not given componentType,
                // so this call does not pass the position on.
                AccordionItemTop -> AccordionItemModel.map(jsonObject)
                AccordionItemCenter -> AccordionItemModel.map(jsonObject)
                AccordionItemBottom -> AccordionItemModel.map(jsonObject)
                EmbeddedList -> EmbeddedListModel.map(jsonObject)
                BasicListItem -> BasicListItemModel.map(jsonObject)
                BasicCardItem -> BasicCardItemModel.map(jsonObject)
                BasicIconImageCard -> BasicIconImageCardModel.map(jsonObject)
                Button -> ButtonModel.map(jsonObject)
                Chip -> ChipModel.map(jsonObject)
                HeaderOne -> HeaderModel.mapFromHeader(jsonObject)
                HeaderTwo -> HeaderModel.mapFromHeader(jsonObject)
                HeaderThree -> HeaderModel.mapFromHeader(jsonObject)
                Body -> HeaderModel.mapFromHeader(jsonObject)
                HTML -> HeaderModel.mapFromHeader(jsonObject)
                ListHeader -> HeaderModel.map(jsonObject)
                // List group items do receive componentType, so the mapper knows which position
                // variant it builds.
                ListGroupItem -> ListGroupItemModel.map(componentType, jsonObject)
                ListGroupItemTop -> ListGroupItemModel.map(componentType, jsonObject)
                ListGroupItemCenter -> ListGroupItemModel.map(componentType, jsonObject)
                ListGroupItemBottom -> ListGroupItemModel.map(componentType, jsonObject)
                ListItemWithIcon -> ListItemWithIconModel.map(jsonObject)
                Image -> ImageModel.map(jsonObject)
                Map -> MapModel.map(jsonObject)
                EmbeddedForm -> EmbeddedFormModel.map(jsonObject)
                Ad -> AdModel.map(jsonObject)
                // The raw JSON goes to the Crashlytics custom log instead of being thrown, and
                // EmptyModal keeps the return a ComponentModel.
                NotImplemented -> {
                    val details = "Unimplemented Compose Component!\n$jsonObject"
                    FirebaseCrashlytics.getInstance().log(details)
                    EmptyModal()
                }
            }
        }
    }
}
