/*
 * Renders one server-described UI component by choosing a composable from the model's type and
 * casting the model to the class that composable expects. Every component is wrapped in an
 * animated visibility block. Its visibility comes from local state that hide and show actions can
 * change when the action's view id matches this component's id. Click payloads pass through that
 * check and then always reach the caller's onClick. Stateful types get Hilt view models keyed by
 * component id, or by screenUrl for the screen-wide ComponentDetailViewModel, so every component
 * on one screen shares the same detail view model.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import com.jaltetix.jaltetix.compose.base.ui.componentdetail.ComponentDetailViewModel
import com.jaltetix.jaltetix.compose.base.ui.components.AdComponent
import com.jaltetix.jaltetix.compose.base.ui.components.AsyncContainerComponent
import com.jaltetix.jaltetix.compose.base.ui.components.AsyncContainerViewModel
import com.jaltetix.jaltetix.compose.common.domain.model.actions.ActionType
import com.jaltetix.jaltetix.compose.common.domain.model.components.AccordionItemModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.AdModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.AlbumModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.ArticleModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.AsyncContainerModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.BannerModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.BasicCardItemModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.BasicIconImageCardModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.BasicListItemModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.ButtonModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.CallToActionModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.ChipGroupModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.ChipModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.common.domain.model.components.ConsentCardModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.EmbeddedFormModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.EmbeddedListModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.ExpandableTextModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.FieldHeaderModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.FieldLabelModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.FieldTextModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.FilterButtonModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.GalleryScrollerModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.HeaderModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.ImageListModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.ImageModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.ListGroupItemModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.ListItemWithIconModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.MapModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.MultiEmbeddedFormModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.SearchBarModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.SectionTitleModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.SegmentBarModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.SeparatorModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.SpacerModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.SponsorButtonModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.TextButtonModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.charts.StatsCardItemModel
import com.jaltetix.jaltetix.compose.common.service.util.viewId
import com.jaltetix.jaltetix.compose.common.ui.components.charts.StatsCardItemComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.ImageComponent
import com.jaltetix.jaltetix.compose.common.ui.components.forms.EmbeddedFormComponent
import com.jaltetix.jaltetix.compose.common.ui.components.forms.EmbeddedFormViewModel
import com.jaltetix.jaltetix.compose.common.ui.components.forms.MultiEmbeddedFormComponent
import com.jaltetix.jaltetix.compose.common.ui.components.forms.MultiEmbeddedFormViewModel

import org.json.JSONObject

import sh.calvin.reorderable.ReorderableCollectionItemScope

/**
 * Most parameters reach only a few branches. itemHeight and reorderableScope reach only
 * BasicListItem. enabled reaches only Button, onSegmentSelected only SegmentBar, and sponsorIndex
 * only SponsorButton. scale is an aspect ratio for BasicListItem, is passed unchanged to
 * BasicCardItem, and falls back to 1f for BasicIconImageCard.
 */
@Composable
fun ComponentMapper(
    width: Dp,
    componentModel: ComponentModel,
    onClick: (JSONObject) -> Unit,
    onSegmentSelected: ((String) -> Unit)? = null,
    scale: Float? = null,
    screenUrl: String,
    visible: Boolean = true,
    itemHeight: Dp? = null,
    reorderableScope: ReorderableCollectionItemScope? = null,
    sponsorIndex: Int? = null,
    enabled: Boolean = true
) {
    // The remember call has no key, so visible only sets the starting state. If the caller later
    // passes a different visible, this state ignores it, and only matching hide or show actions in
    // handleClick change it afterwards.
    var isVisible by remember { mutableStateOf(visible) }


    // Hide/show actions aimed at this component toggle its visibility before being forwarded
    val handleClick = remember(componentModel, onClick) {
        { json: JSONObject ->
            if (ActionType.fromJsonObject(json) == ActionType.HideView && json.viewId() == componentModel.id) {
                // The action type is parsed from the JSON twice, once per check. Both the type and
                // the view id must match. For example, a HideView payload with view id "promo"
                // hides only the component whose id is "promo"; every other component passes it on
                // untouched.
                isVisible = false
            }
            if (ActionType.fromJsonObject(json) == ActionType.ShowView && json.viewId() == componentModel.id) {
                isVisible = true
            }
            // The payload is forwarded whether or not it changed visibility, so the caller still
            // receives hide and show actions and can react to them as well.
            onClick(json)
        }
    }

    // Showing has no enter transition, so a shown component appears at once. Hiding fades and
    // shrinks it, and AnimatedVisibility removes the content from composition once that exit
    // animation ends.
    AnimatedVisibility(
        visible = isVisible,
        enter = EnterTransition.None,
        exit = fadeOut() + scaleOut()
    ) {
        // Each branch casts componentModel to a concrete class. A model whose type does not agree
        // with its class throws ClassCastException here, so a type and its model class must always
        // be paired.
        when (componentModel.type) {
            ComponentType.Spacer -> SpacerComponent(componentModel as SpacerModel)
            ComponentType.Separator -> SeparatorComponent(componentModel as SeparatorModel)
            ComponentType.SectionTitle -> SectionTitleComponent(componentModel as SectionTitleModel, handleClick)
            ComponentType.ChipGroup -> ChipGroupComponent(componentModel as ChipGroupModel)
            ComponentType.CallToAction -> CallToActionComponent(componentModel as CallToActionModel, handleClick)
            ComponentType.FieldText -> FieldTextComponent(componentModel as FieldTextModel)
            ComponentType.FieldLabel -> FieldLabelComponent(componentModel as FieldLabelModel, handleClick)
            // All three accordion positions use one composable; any difference between top, center
            // and bottom rests in the model.
            ComponentType.AccordionItemTop, ComponentType.AccordionItemCenter, ComponentType.AccordionItemBottom -> AccordionItemsComponent(componentModel as AccordionItemModel)
            ComponentType.EmbeddedList -> {
                // Keying the view model by component id gives each embedded list its own instance.
                // Two models with the same id on one owner would share state.
                val embeddedListViewModel = hiltViewModel<EmbeddedListViewModel>(key = componentModel.id)
                EmbeddedListMapper(embeddedListViewModel, width, componentModel as EmbeddedListModel, handleClick, screenUrl)
            }

            // This is the only branch that uses itemHeight and the reorderable scope, and it
            // passes scale on as an aspect ratio.
            ComponentType.BasicListItem -> BasicListItemComponent(
                width,
                componentModel as BasicListItemModel,
                handleClick,
                screenUrl,
                height = itemHeight,
                aspectRatio = scale,
                scope = reorderableScope
            )

            ComponentType.BasicCardItem -> BasicCardItemComponent(
                width,
                componentModel as BasicCardItemModel,
                handleClick,
                scale,
                screenUrl = screenUrl
            )

            // A null scale becomes 1f here, so this card always receives a concrete scale.
            ComponentType.BasicIconImageCard -> BasicIconImageCardComponent(
                componentModel as BasicIconImageCardModel,
                handleClick,
                scale ?: 1f
            )

            // enabled defaults to true, so buttons are clickable unless the caller turns that off.
            ComponentType.Button -> ButtonComponent(
                componentModel as ButtonModel,
                enabled = enabled,
                onClick = handleClick
            )

            ComponentType.TextButton -> TextButtonComponent(componentModel as TextButtonModel, onClick = handleClick)
            ComponentType.Chip -> ChipComponent(componentModel as ChipModel, onClick = handleClick)
            // Five text types share HeaderComponent and one model class; the component
            // distinguishes them through the model.
            ComponentType.HeaderOne, ComponentType.HeaderTwo, ComponentType.HeaderThree, ComponentType.Body, ComponentType.ListHeader -> HeaderComponent(
                componentModel as HeaderModel
            )

            // HTML content also uses HeaderModel, but it is drawn by a separate composable.
            ComponentType.HTML -> HTMLComponent(componentModel as HeaderModel)
            ComponentType.ListGroupItem, ComponentType.ListGroupItemTop, ComponentType.ListGroupItemCenter, ComponentType.ListGroupItemBottom -> ListGroupItemComponent(
                componentModel as ListGroupItemModel,
                onClick = handleClick
            )

            ComponentType.ListItemWithIcon -> ListItemWithIconComponent(componentModel as ListItemWithIconModel)
            // Images and videos share one composable, stretched to the full available width rather
            // than to the width parameter.
            ComponentType.Image, ComponentType.Video -> ImageComponent(
                Modifier.fillMaxWidth(),
                componentModel as ImageModel,
                onClickWithJson = handleClick
            )

            ComponentType.Map -> MapComponent(componentModel as MapModel)
            ComponentType.EmbeddedForm -> {
                val embeddedFormViewModel = hiltViewModel<EmbeddedFormViewModel>(key = componentModel.id)
                // Keyed by screenUrl, this resolves to the same detail view model used elsewhere
                // on the screen. Its loading state can therefore block the form while the screen
                // is loading.
                val detailViewModel = hiltViewModel<ComponentDetailViewModel>(key = screenUrl)
                // Collecting the flow as state makes this branch recompose whenever loading starts
                // or stops, so isBlocking follows it.
                val isLoading = detailViewModel.isLoadingFlow.collectAsState()


                // Remembering the lambda keeps its identity stable across recompositions until the
                // view model or model changes. The form then receives the same onAppear callback
                // instead of a new one on every pass.
                val onSetupForm = remember(embeddedFormViewModel, componentModel) {
                    { embeddedFormViewModel.setupForm(componentModel as EmbeddedFormModel) }
                }

                EmbeddedFormComponent(
                    width,
                    handleClick,
                    screenUrl,
                    embeddedFormViewModel,
                    isBlocking = isLoading.value,
                    onAppear = onSetupForm
                )
            }

            // This follows the same pattern as EmbeddedForm, but the loading flag is passed as
            // blockInteraction and the model is cast to MultiEmbeddedFormModel.
            ComponentType.MultiEmbeddedForm -> {
                val multiEmbeddedFormViewModel = hiltViewModel<MultiEmbeddedFormViewModel>(key = componentModel.id)
                val detailViewModel = hiltViewModel<ComponentDetailViewModel>(key = screenUrl)
                val isLoading = detailViewModel.isLoadingFlow.collectAsState()

                val onSetupForm = remember(multiEmbeddedFormViewModel, componentModel) {
                    { multiEmbeddedFormViewModel.setupForm(componentModel as MultiEmbeddedFormModel) }
                }

                MultiEmbeddedFormComponent(
                    width,
                    handleClick,
                    screenUrl,
                    multiEmbeddedFormViewModel,
                    blockInteraction = isLoading.value,
                    onAppear = onSetupForm
                )
            }

            ComponentType.FieldHeader -> FieldHeaderComponent(componentModel as FieldHeaderModel)
            // The ad is keyed by screenUrl rather than by component id, and it receives no click
            // handler.
            ComponentType.Ad -> AdComponent(componentModel as AdModel, key = screenUrl)
            ComponentType.AsyncContainer -> {
                val model = componentModel as AsyncContainerModel
                // Each async container gets its own view model, keyed by the model id.
                val viewModel = hiltViewModel<AsyncContainerViewModel>(key = model.id)
                AsyncContainerComponent(model, viewModel, handleClick, screenUrl = screenUrl)
            }

            // onSegmentSelected may be null and is passed through unchanged; this is the only use
            // of it.
            ComponentType.SegmentBar -> SegmentBarComponent(componentModel as SegmentBarModel, onSegmentSelected)
            ComponentType.ExpandableText -> {
                val expandableTextModel = componentModel as ExpandableTextModel
                ExpandableTextComponent(expandableTextModel)
            }

            ComponentType.ImageList -> {
                val viewModel = hiltViewModel<ImageListViewModel>(key = componentModel.id)
                ImageListComponent(viewModel, model = componentModel as ImageListModel, width, onClick = handleClick)
            }

            ComponentType.ConsentCard -> {
                ConsentCardComponent(componentModel as ConsentCardModel, onClick = handleClick)
            }

            ComponentType.Article -> {
                ArticleComponent(componentModel as ArticleModel, width, screenUrl, onClick = handleClick)
            }

            ComponentType.ArticleFeature -> {
                ArticleFeatureComponent(componentModel as ArticleModel, width, screenUrl, onClick = handleClick)
            }

            ComponentType.ArticleImage -> {
                ArticleImageComponent(componentModel as ArticleModel, width, screenUrl, onClick = handleClick)
            }

            ComponentType.GalleryScroller -> {
                GalleryScrollerComponent(componentModel as GalleryScrollerModel, handleClick)
            }

            ComponentType.SearchBar -> {
                // Search results go to the screen's detail view model rather than through
                // handleClick, so hide and show checks never see them.
                val detailViewModel = hiltViewModel<ComponentDetailViewModel>(key = screenUrl)
                val viewModel = hiltViewModel<SearchBarViewModel>(key = componentModel.id)
                // This local shadows the parameter with the cast model. Later references in this
                // branch use the SearchBarModel.
                val componentModel = componentModel as SearchBarModel
                val onSearchResults = remember(detailViewModel) {
                    // The bound reference is remembered per detail view model, so
                    // SearchBarComponent keeps one callback instance across recompositions.
                    detailViewModel::showSearchResults
                }
                SearchBarComponent(viewModel, componentModel, onSearchResult = onSearchResults)
            }

            ComponentType.SponsorButton -> {
                // Without a sponsorIndex the button count falls back to 1.
                SponsorButtonComponent(componentModel as SponsorButtonModel, handleClick, buttonCount = sponsorIndex ?: 1)
            }

            ComponentType.Album -> {
                AlbumComponent(componentModel as AlbumModel, width, screenUrl, onClick = handleClick)
            }

            // These types render EmptyComponent, so they still occupy a slot in the hide and show
            // logic even though nothing visible is drawn.
            ComponentType.NotImplemented, ComponentType.CustomChromeTab, ComponentType.WebView, ComponentType.ProfileHeaderV2 -> EmptyComponent()
            // Both banner versions share one model class and one composable.
            ComponentType.Banner, ComponentType.BannerV2 -> BannerComponent(componentModel as BannerModel)
            ComponentType.StatsCardItem -> StatsCardItemComponent(componentModel as StatsCardItemModel)
            ComponentType.FilterButton -> FilterButtonComponent(componentModel as FilterButtonModel, onClick = handleClick)
        }
    }
}
