/*
 * Renders one server-described component by choosing a composable from its ComponentType and
 * casting the model to the matching class. Every component sits inside an AnimatedVisibility
 * driven by a remembered flag, so a HideView action naming this component's id removes it with a
 * fade and scale. Clicks go through a wrapper that handles that hide case and then passes each
 * action on to the caller's onClick. Container height, screen url, aspect ratio, height override
 * and reorder scope reach only the components that take them, and list and form components get
 * their view models from Hilt.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jaltetix.jaltetix.compose.domain.model.actions.ActionType
import com.jaltetix.jaltetix.compose.domain.model.components.AccordionItemModel
import com.jaltetix.jaltetix.compose.domain.model.components.AdModel
import com.jaltetix.jaltetix.compose.domain.model.components.BasicCardItemModel
import com.jaltetix.jaltetix.compose.domain.model.components.BasicIconImageCardModel
import com.jaltetix.jaltetix.compose.domain.model.components.BasicListItemModel
import com.jaltetix.jaltetix.compose.domain.model.components.ButtonModel
import com.jaltetix.jaltetix.compose.domain.model.components.CallToActionModel
import com.jaltetix.jaltetix.compose.domain.model.components.ChipGroupModel
import com.jaltetix.jaltetix.compose.domain.model.components.ChipModel
import com.jaltetix.jaltetix.compose.domain.model.components.ComponentModel
import com.jaltetix.jaltetix.compose.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.domain.model.components.EmbeddedFormModel
import com.jaltetix.jaltetix.compose.domain.model.components.EmbeddedListModel
import com.jaltetix.jaltetix.compose.domain.model.components.FieldLabelModel
import com.jaltetix.jaltetix.compose.domain.model.components.HeaderModel
import com.jaltetix.jaltetix.compose.domain.model.components.ListGroupItemModel
import com.jaltetix.jaltetix.compose.domain.model.components.ListItemWithIconModel
import com.jaltetix.jaltetix.compose.domain.model.components.MapModel
import com.jaltetix.jaltetix.compose.domain.model.components.SectionTitleModel
import com.jaltetix.jaltetix.compose.domain.model.components.SeparatorModel
import com.jaltetix.jaltetix.compose.domain.model.components.SpacerModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.ImageModel
import com.jaltetix.jaltetix.compose.service.util.viewId
import com.jaltetix.jaltetix.compose.ui.componentdetail.ComponentDetailViewModel
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.common.ImageComponent
import com.jaltetix.jaltetix.compose.ui.list.ListViewModel
import org.json.JSONObject
import sh.calvin.reorderable.ReorderableCollectionItemScope

/**
 * Parameters are passed on selectively: overrideHeight and reorderScope reach only
 * BasicListItemComponent, and aspectRatio only the two card components.
 */
@SuppressLint("SuspiciousIndentation")
@Composable
fun ComponentMapper(
    containerHeight: Float,
    componentModel: ComponentModel,
    onClick: (JSONObject) -> Unit,
    aspectRatio: Float? = null,
    screenUrl: String,
    initialVisibility: Boolean = true,
    overrideHeight: Dp? = null,
    reorderScope: ReorderableCollectionItemScope? = null
) {
    // Visibility is local to this call site and is remembered across recompositions.
    // initialVisibility is read only on first composition, so changing it later neither shows nor
    // hides the component. Nothing here sets the flag back to true, so once hidden the component
    // stays hidden while this composition lives.
    val showView = remember {
        mutableStateOf(initialVisibility)
    }
    // A HideView action aimed at this component's id hides it before the action is forwarded
    val onClickAction: (JSONObject) -> Unit = {
        if (ActionType.fromJsonObject(it) == ActionType.HideView) {
            // A HideView aimed at a different id leaves this flag unchanged, but the action is
            // still forwarded to onClick below.
            if (it.viewId() == componentModel.id) {
                showView.value = false
            }
        }
        onClick(it)
    }

    // No enter animation runs, so visible components appear at once. Hiding fades and shrinks the
    // content, after which it leaves composition.
    AnimatedVisibility(
        visible = showView.value,
        enter = EnterTransition.None,
        exit = fadeOut() + scaleOut(),
    ) {
        // Each branch casts the model to the class for its type, so a model whose type and class
        // disagree throws ClassCastException during composition.
        when (componentModel.type) {
            ComponentType.Spacer -> SpacerComponent(componentModel as SpacerModel)
            ComponentType.Separator -> SeparatorComponent(componentModel as SeparatorModel)
            ComponentType.SectionTitle -> SectionTitleComponent(componentModel as SectionTitleModel, onClickAction)
            ComponentType.ChipGroup -> ChipGroupComponent(componentModel as ChipGroupModel)
            ComponentType.CallToAction -> CallToActionComponent(componentModel as CallToActionModel, onClickAction)
            ComponentType.FieldLabel -> FieldLabelComponent(componentModel as FieldLabelModel, onClickAction)
            // The three accordion positions share one composable, which receives only the model
            // and no click handler.
            ComponentType.AccordionItemTop, ComponentType.AccordionItemCenter, ComponentType.AccordionItemBottom -> {
                AccordionItemsComponent(componentModel as AccordionItemModel)
            }
            // Keying the ListViewModel on the component id gives each embedded list its own view
            // model instance, so two lists on one screen do not share state.
            ComponentType.EmbeddedList -> {
                EmbeddedListMapper(
                    hiltViewModel<ListViewModel>(key = componentModel.id),
                    containerHeight,
                    componentModel as EmbeddedListModel,
                    onClickAction,
                    screenUrl,
                )
            }
            ComponentType.BasicListItem -> {
                BasicListItemComponent(containerHeight,componentModel as BasicListItemModel, onClickAction, screenUrl, overrideHeight, reorderScope)
            }
            ComponentType.BasicCardItem -> {
                // A null aspectRatio falls back to 1f here and for the icon image card below.
                BasicCardItemComponent(containerHeight, componentModel as BasicCardItemModel, onClickAction, aspectRatio = aspectRatio?: 1f, screenUrl)
            }
            ComponentType.BasicIconImageCard -> {
                BasicIconImageCardComponent(componentModel as BasicIconImageCardModel, onClickAction, aspectRatio = aspectRatio?: 1f)
            }
            ComponentType.Button -> {
                ButtonComponent(componentModel as ButtonModel, onClickAction)
            }
            ComponentType.Chip -> {
                ChipComponent(componentModel as ChipModel)
            }
            // Six text-like types, including HTML and ListHeader, all map to HeaderModel and are
            // drawn by one composable.
            ComponentType.HeaderOne, ComponentType.HeaderTwo, ComponentType.HeaderThree, ComponentType.Body, ComponentType.HTML, ComponentType.ListHeader -> {
                HeaderComponent(componentModel as HeaderModel)
            }
            ComponentType.ListGroupItem, ComponentType.ListGroupItemTop, ComponentType.ListGroupItemCenter, ComponentType.ListGroupItemBottom -> {
                ListGroupItemComponent(componentModel as ListGroupItemModel, onClickAction)
            }
            ComponentType.ListItemWithIcon -> {
                ListItemWithIconComponent(componentModel as ListItemWithIconModel)
            }
            ComponentType.Image -> {
                ImageComponent(Modifier.fillMaxWidth(), componentModel as ImageModel)
            }
            ComponentType.Map -> {
                MapComponent(componentModel as MapModel)
            }
            ComponentType.EmbeddedForm -> {
                // The form's view model is keyed on screenUrl rather than the component id, so
                // every embedded form on the same screen shares one ComponentDetailViewModel.
                EmbeddedFormComponent(containerHeight, componentModel as EmbeddedFormModel, onClickAction, screenUrl, hiltViewModel<ComponentDetailViewModel>(key = screenUrl))
            }
            ComponentType.Ad -> {
                AdComponent(componentModel as AdModel, screenUrl)
            }
            // These two types draw an explicit empty component. Any type not listed falls to the
            // else branch and draws nothing inside the animated container.
            ComponentType.ProfileHeaderV2, ComponentType.NotImplemented -> {
                EmptyComponent()
            }
            else -> {}
        }
    }
}
