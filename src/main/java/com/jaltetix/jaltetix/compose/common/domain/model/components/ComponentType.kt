/*
 * Resolves a JSON component's type string to an enum entry and then to a concrete ComponentModel.
 * fromString does an exact, case-sensitive lookup against each entry's string and returns
 * NotImplemented for null or unknown values. getComponentModel takes the type from its argument,
 * then the type key, then template, and dispatches to the matching model mapper. Unknown
 * components are logged to Crashlytics and replaced by an EmptyModal instead of failing.
 */
package com.jaltetix.jaltetix.compose.common.domain.model.components

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltetix.jaltetix.compose.common.domain.model.components.charts.StatsCardItemModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import org.json.JSONObject

/**
 * type holds the wire value that fromString compares against, and it need not match the entry
 * name: FieldText is "field" and WebView is "webview".
 */
enum class ComponentType(val type: String) {
    ProfileHeaderV2("profileHeaderV2"),

    Spacer("spacer"),
    Separator("separator"),


    SectionTitle("sectionTitle"),

    ChipGroup("chipGroup"),
    CallToAction("callToAction"),

    FieldText("field"),
    FieldLabel("fieldLabel"),

    AccordionItemTop("accordionItemTop"),
    AccordionItemCenter("accordionItemCenter"),
    AccordionItemBottom("accordionItemBottom"),

    EmbeddedList("embeddedList"),
    BasicListItem("basicListItem"),

    BasicCardItem("basicCardItem"),

    BasicIconImageCard("basicIconImageCard"),

    Button("button"),
    TextButton("textButton"),
    Chip("chip"),

    /**
     * H1/H2/BODY/HTML
     */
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

    Video("video"),

    Map("map"),

    EmbeddedForm("embeddedForm"),
    MultiEmbeddedForm("multiEmbeddedForm"),

    FieldHeader("fieldHeader"),

    Ad("ad"),

    AsyncContainer("asyncContainer"),

    SegmentBar("segmentBar"),

    ExpandableText("expandableText"),

    ImageList("imageList"),

    ConsentCard("flipGiveConsentCard"),

    WebView("webview"),

    CustomChromeTab("customChromeTab"),

    Article("article"),
    ArticleFeature("articleFeature"),
    ArticleImage("articleImage"),

    GalleryScroller("galleryScroller"),

    SearchBar("searchBar"),

    SponsorButton("sponsorButton"),

    Album("album"),

    Banner("banner"),
    BannerV2("bannerV2"),

    StatsCardItem("statsCardItem"),
    FilterButton("filterButton"),

    /**
     * Fallback for unknown or missing types; a JSON type equal to this entry's own string would
     * also land here, with the same outcome.
     */
    NotImplemented("component not implemented");


    companion object {
        /**
         * Example: fromString("h2") gives HeaderTwo, while "H2", "Spacer" or null give
         * NotImplemented, because the comparison is exact equality with each type string and null
         * equals none of them.
         */
        fun fromString(string: String?): ComponentType = ComponentType.entries
            .firstOrNull { it.type == string } ?: NotImplemented

        /**
         * A non-null baseType forces the type, and then the JSON type and template keys are not
         * read at all.
         */
        fun getComponentModel(
            baseType: ComponentType? = null,
            jsonObject: JSONObject
        ): ComponentModel {
            // Without an explicit type, read "type" and fall back to "template"
            val type =
                baseType ?: fromString(
                    jsonObject.nullableString("type") ?: jsonObject.nullableString(
                        "template"
                    )
                )

            // This is an exhaustive when expression over the enum, so adding an entry without a
            // branch here fails to compile. Example: {"template":"h1"} with no type key resolves
            // to HeaderOne and reaches HeaderModel.mapFromHeader.
            return when (type) {
                ProfileHeaderV2 -> ProfileHeaderV2Model.map(jsonObject)
                Spacer -> SpacerModel.map(jsonObject)
                Separator -> SeparatorModel.map(jsonObject)
                SectionTitle -> SectionTitleModel.map(jsonObject)
                ChipGroup -> ChipGroupModel.map(jsonObject)
                CallToAction -> CallToActionModel.map(jsonObject)
                FieldText -> FieldTextModel.map(jsonObject)
                FieldLabel -> FieldLabelModel.map(jsonObject)
                // The three accordion positions share one mapper that is not given the type, so
                // top, center and bottom can differ only by what the JSON carries.
                AccordionItemTop, AccordionItemCenter, AccordionItemBottom -> AccordionItemModel.map(
                    jsonObject
                )
                EmbeddedList -> EmbeddedListModel.map(jsonObject)
                BasicListItem -> BasicListItemModel.map(jsonObject)
                BasicCardItem -> BasicCardItemModel.map(jsonObject)
                BasicIconImageCard -> BasicIconImageCardModel.map(jsonObject)
                Button -> ButtonModel.map(jsonObject)
                TextButton -> TextButtonModel.map(jsonObject)
                Chip -> ChipModel.map(jsonObject)
                // These grouped mappers receive the resolved type, so one model can tell h1, h2,
                // h3, body and html apart; ListHeader uses the plain map instead.
                HeaderOne, HeaderTwo, HeaderThree, Body, HTML -> HeaderModel.mapFromHeader(
                    type,
                    jsonObject
                )
                ListHeader -> HeaderModel.map(jsonObject)
                ListGroupItem, ListGroupItemTop, ListGroupItemCenter, ListGroupItemBottom ->
                    ListGroupItemModel.map(type, jsonObject)
                ListItemWithIcon -> ListItemWithIconModel.map(jsonObject)
                // Image and Video, like Banner and BannerV2 below, share one mapper that is not
                // given the type.
                Image, Video -> ImageModel.map(jsonObject)
                Map -> MapModel.map(jsonObject)
                EmbeddedForm -> EmbeddedFormModel.map(jsonObject)
                MultiEmbeddedForm -> MultiEmbeddedFormModel.map(jsonObject)
                FieldHeader -> FieldHeaderModel.map(jsonObject)
                Ad -> AdModel.map(jsonObject)
                AsyncContainer -> AsyncContainerModel.map(jsonObject)
                SegmentBar -> SegmentBarModel.map(jsonObject)
                ExpandableText -> ExpandableTextModel.map(jsonObject)
                ImageList -> ImageListModel.map(jsonObject)
                ConsentCard -> ConsentCardModel.map(jsonObject)
                WebView -> WebViewModel.map(jsonObject)
                CustomChromeTab -> CustomChromeTabModel.map(jsonObject)
                Article, ArticleFeature, ArticleImage -> ArticleModel.map(
                    type,
                    jsonObject
                )
                GalleryScroller -> GalleryScrollerModel.map(jsonObject)
                SearchBar -> SearchBarModel.map(jsonObject)
                SponsorButton -> SponsorButtonModel.map(jsonObject)
                Album -> AlbumModel.map(jsonObject)
                Banner, BannerV2 -> BannerModel.map(jsonObject)
                StatsCardItem -> StatsCardItemModel.map(jsonObject)
                FilterButton -> FilterButtonModel.map(jsonObject)
                // log only adds a message to Crashlytics reports and raises no crash; the raw JSON
                // is included, and EmptyModal takes the component's place so one unknown entry
                // does not abort mapping.
                NotImplemented -> {
                    FirebaseCrashlytics.getInstance()
                        .log("Unimplemented Compose Component!\n$jsonObject")
                    EmptyModal()
                }
            }
        }
    }
}
