/*
 * Renders one entry of a form: a field is drawn by its matching input component, and anything else
 * is handed to ComponentMapper. FieldMapper first picks the gap below the entry, then calls Field.
 * Field builds the field's full name and reads that field's visibility, value and validation flows
 * from the shared FormViewModel. It shows the input inside an animated block that appears and
 * disappears with the visibility flow. Each input's callbacks write back to the same FormViewModel
 * under that name, and field types with their own state get a Hilt view model keyed by field id
 * and name.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.common.domain.model.components.EmbeddedScrollListModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.CheckboxModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.ColorFieldModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.CountryFieldModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.DateFieldModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.DateTimeFieldModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.DynamicGroupModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.DynamicSelectModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.EmailFieldModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.FieldModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.FieldType
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.ImageFieldModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.LocationFieldModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.NumberFieldModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.PasswordFieldModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.PdfFieldModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.QuantityFieldModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.RadioButtonsModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.SelectModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.StateFieldModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.StoreItemVariationModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.TextAreaModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.TextFieldModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.UrlFieldModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.VideoFieldModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.VisibilityGroupModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.service.util.toJSONOrNull
import com.jaltetix.jaltetix.compose.common.ui.components.ComponentMapper
import com.jaltetix.jaltetix.compose.common.ui.components.EmbeddedListViewModel
import com.jaltetix.jaltetix.compose.common.ui.components.EmptyComponent
import com.jaltetix.jaltetix.compose.common.ui.components.fields.color.ColorFieldComponent
import com.jaltetix.jaltetix.compose.common.ui.components.fields.color.ColorFieldViewModel
import com.jaltetix.jaltetix.compose.common.ui.components.fields.countryandstate.CountryFieldComponent
import com.jaltetix.jaltetix.compose.common.ui.components.fields.countryandstate.StateFieldComponent
import com.jaltetix.jaltetix.compose.common.ui.components.fields.dynamicgroup.DynamicGroupComponent
import com.jaltetix.jaltetix.compose.common.ui.components.fields.dynamicgroup.DynamicGroupViewModel
import com.jaltetix.jaltetix.compose.common.ui.components.fields.dynamicselect.DynamicSelectViewModel
import com.jaltetix.jaltetix.compose.common.ui.components.fields.dynamicselect.MultiDynamicSelectComponent
import com.jaltetix.jaltetix.compose.common.ui.components.fields.dynamicselect.SingleDynamicSelectComponent
import com.jaltetix.jaltetix.compose.common.ui.components.fields.image.ImageFieldComponent
import com.jaltetix.jaltetix.compose.common.ui.components.fields.image.ImageFieldViewModel
import com.jaltetix.jaltetix.compose.common.ui.components.fields.location.LocationComponent
import com.jaltetix.jaltetix.compose.common.ui.components.fields.location.LocationViewModel
import com.jaltetix.jaltetix.compose.common.ui.components.fields.pdf.PdfFieldComponent
import com.jaltetix.jaltetix.compose.common.ui.components.fields.pdf.PdfFieldViewModel
import com.jaltetix.jaltetix.compose.common.ui.components.fields.select.MultiSelectComponent
import com.jaltetix.jaltetix.compose.common.ui.components.fields.select.SingleSelectComponent
import com.jaltetix.jaltetix.compose.common.ui.components.fields.storeitemvariation.StoreItemVariationFieldComponent
import com.jaltetix.jaltetix.compose.common.ui.components.fields.storeitemvariation.StoreItemVariationViewModel
import com.jaltetix.jaltetix.compose.common.ui.components.fields.video.VideoFieldComponent
import com.jaltetix.jaltetix.compose.common.ui.components.fields.video.VideoFieldViewModel
import com.jaltetix.jaltetix.compose.common.ui.components.forms.FormViewModel
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXMedium
import com.jaltetix.jaltetix.compose.common.ui.util.toMutableIntList
import com.jaltetix.jaltetix.compose.common.ui.util.toMutableStringList

import org.json.JSONObject

/**
 * Entry point for one form component, called once per entry and again by Field for the children of
 * a visibility group. isLast only controls spacing: the last entry gets no gap below it. parent,
 * when set, is put in front of the field name so that nested fields read and write their own slots
 * in the FormViewModel.
 */
@Composable
fun FieldMapper(
    component: ComponentModel,
    isLast: Boolean,
    padding: Dp,
    onClick: (action: JSONObject) -> Unit,
    screenUrl: String,
    viewModel: FormViewModel,
    parent: String? = null,
) {
    if (component is FieldModel) {
        // Hidden, unimplemented, store item variation and last fields get no bottom spacing
        val spacerHeight = if (
            component.fieldType != FieldType.Hidden &&
            component.fieldType != FieldType.NotImplemented &&
            component.fieldType != FieldType.StoreItemVariation &&
            !isLast
        ) paddingXMedium else 0.dp
        Field(padding, component, onClick, screenUrl, viewModel, spacerHeight, parent, isLast)
    } else {
        // Components that are not fields are not tied to form state, visibility or validation, so
        // only padding, the click handler and the screen url go to ComponentMapper.
        ComponentMapper(padding, component, onClick, screenUrl = screenUrl)
        // Labels, spacers and unimplemented components get no gap below them, and neither does the
        // last entry. Every other component gets a fixed paddingXMedium gap.
        if (
            component.type != ComponentType.NotImplemented &&
            component.type != ComponentType.FieldLabel &&
            component.type != ComponentType.Spacer &&
            !isLast
        ) {
            // Unlike field spacing, this gap is outside any animated block, so it always stays on
            // screen.
            Spacer(modifier = Modifier.height(paddingXMedium))
        }
    }
}

/**
 * Draws one field: it collects the field's flows from the FormViewModel, wraps the content in
 * AnimatedVisibility and chooses the input component by fieldType. spacerHeight is drawn after the
 * input inside the same column.
 */
@Composable
private fun Field(
    padding: Dp,
    field: FieldModel,
    onClick: (action: JSONObject) -> Unit,
    screenUrl: String,
    viewModel: FormViewModel,
    spacerHeight: Dp,
    parent: String?,
    isLast: Boolean
) {
    // The dotted name is the key for every read and write on the FormViewModel. Example: parent
    // "address" with field name "city" gives "address.city". With no parent the name stays "city".
    val name = if (parent != null) "$parent.${field.name}" else field.name
    // Key for the per-field view models
    val fieldKey = "${field.id} $name"

    // Reading the state's value below subscribes this composable, so a change in visibility
    // recomposes it and starts the enter or exit animation.
    val isFieldVisible = viewModel.getVisibilityFlow(name).collectAsState()

    // The width stays fixed and only the height grows from 0 over 250 ms. The fade waits 125 ms
    // and then runs for 125 ms, so it ends together with the expansion and the content only shows
    // once half the height is open.
    val enterTransition =
        fadeIn(
            tween(
                durationMillis = 125,
                delayMillis = 125
            )
        ) +
                expandIn(
                    animationSpec = tween(250),
                    initialSize = { fullSize -> IntSize(fullSize.width, 0) }
                )

    // On exit the content fades out within the first 125 ms while the height shrinks over 250 ms.
    // The block is already empty for the second half of the collapse.
    val exitTransition =
        fadeOut(
            tween(
                durationMillis = 125
            )
        ) +
                shrinkOut(
                    animationSpec = tween(durationMillis = 250),
                    targetSize = { fullSize -> IntSize(fullSize.width, 0) })

    // When the field is hidden its content leaves composition, so the flows below stop being
    // collected and effects such as the LaunchedEffect are cancelled. The Hilt view models are
    // held by the ViewModelStoreOwner rather than by composition, so they keep their state while
    // the field is hidden.
    AnimatedVisibility(
        visible = isFieldVisible.value,
        enter = enterTransition,
        exit = exitTransition
    ) {
        // The value is a string for every field type. Branches that need another shape, such as an
        // int list, an int or a JSON name, convert it themselves before passing it on.
        val value = viewModel.getFieldFlow(name).collectAsState()
        val fieldValidation = viewModel.getValidationFlow(name).collectAsState()

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each branch casts field to the model class for its type, and the cast throws
            // ClassCastException if fieldType and the model's class disagree. Text-like inputs
            // write through updateBasicField, while selects, dates, numbers and similar inputs
            // write through updateField. Select, checkbox and radio inputs also call onUpdate.
            when (field.fieldType) {
                // Plain text: the typed string goes straight to updateBasicField under the field's
                // name.
                FieldType.TextField -> {
                    TextFieldComponent(
                        model = field as TextFieldModel,
                        value = value.value,
                        error = fieldValidation.value,
                        onValueChange = { viewModel.updateBasicField(name, it) }
                    )
                }

                FieldType.TextArea -> {
                    TextAreaComponent(
                        model = field as TextAreaModel,
                        value = value.value,
                        errorMessage = fieldValidation.value,
                        onValueChange = { viewModel.updateBasicField(name, it) }
                    )
                }

                // The form value holds the item order, which is turned into an int list for the
                // component. The loaded items and paging state live in an EmbeddedListViewModel
                // keyed by the field id alone, not by fieldKey.
                FieldType.ReorderableList -> {
                    val embeddedField = field as EmbeddedScrollListModel
                    val reorderableListViewModel =
                        hiltViewModel<EmbeddedListViewModel>(key = embeddedField.id)
                    val items = reorderableListViewModel.itemsFlow.collectAsState()
                    val isLoading =
                        reorderableListViewModel.isLoadingFlow.collectAsState()

                    // The constant key keeps this from rerunning on recomposition. It still runs
                    // again whenever the field re-enters composition after being hidden. Null
                    // items leave the list as it is.
                    LaunchedEffect(null) {
                        // The initial items and next page url come from the model. Paging after
                        // that goes through the view model's loadNextPage and nextPageUrl.
                        val listItems = embeddedField.items
                        if (listItems != null) {
                            reorderableListViewModel.setItems(listItems, embeddedField.nextPageUrl)
                        }
                    }
                    // Reordering writes the new order through updateBasicField. The items shown
                    // come from the view model's flow, not from the form value.
                    ReorderableEmbeddedListComponent(
                        containerHeight = padding,
                        model = embeddedField,
                        isEnabled = !embeddedField.readOnly,
                        onClick = onClick,
                        screenUrl = screenUrl,
                        itemsOrder = value.value.toMutableIntList(),
                        onValueChange = { viewModel.updateBasicField(name, it) },
                        items = items.value,
                        loadNextPage = reorderableListViewModel::loadNextPage,
                        isLoading = isLoading.value,
                        nextPageUrl = reorderableListViewModel.nextPageUrl()
                    )
                }

                // The select calls onValueChange and update separately. Only update forwards its
                // argument to onUpdate, so the component decides when the form is told about a
                // change.
                FieldType.SingleSelect -> {
                    SingleSelectComponent(
                        model = field as SelectModel,
                        value = value.value,
                        error = fieldValidation.value,
                        onValueChange = { viewModel.updateField(name, it) },
                        update = { viewModel.onUpdate(name, it) }
                    )
                }

                // A multi-select keeps its selections as a single string in the form, and
                // toMutableStringList splits them into a list for the component on every
                // recomposition.
                FieldType.MultiSelect -> {
                    MultiSelectComponent(
                        model = field as SelectModel,
                        selectedOptions = value.value.toMutableStringList(),
                        errorText = fieldValidation.value,
                        onValueChange = { viewModel.updateField(name, it) },
                        update = { viewModel.onUpdate(name, it) }
                    )
                }

                // The options come from a DynamicSelectViewModel keyed by fieldKey. onAppear reads
                // value.value when it runs, so it passes the current value at that moment and not
                // the value from the first composition.
                FieldType.SingleDynamicSelect -> {
                    val dynamicSelectViewModel =
                        hiltViewModel<DynamicSelectViewModel>(key = fieldKey)
                    SingleDynamicSelectComponent(
                        model = field as DynamicSelectModel,
                        viewModel = dynamicSelectViewModel,
                        errorText = fieldValidation.value,
                        onAppear = {
                            dynamicSelectViewModel.onAppear(
                                url = field.url,
                                type = field.fieldType,
                                value = value.value
                            )
                        },
                        onValueChange = { viewModel.updateField(name, it) },
                        update = { viewModel.onUpdate(name, it) }
                    )
                }

                // Same wiring as the single dynamic select. Only the component differs, and both
                // kinds share the same view model class keyed by fieldKey.
                FieldType.MultiDynamicSelect -> {
                    val dynamicSelectViewModel =
                        hiltViewModel<DynamicSelectViewModel>(key = fieldKey)
                    MultiDynamicSelectComponent(
                        model = field as DynamicSelectModel,
                        viewModel = dynamicSelectViewModel,
                        errorText = fieldValidation.value,
                        onAppear = {
                            dynamicSelectViewModel.onAppear(
                                url = field.url,
                                type = field.fieldType,
                                value = value.value
                            )
                        },
                        onValueChange = { viewModel.updateField(name, it) },
                        update = { viewModel.onUpdate(name, it) }
                    )
                }

                // A toggle writes the value and then calls onUpdate with only the name, in that
                // order. The click handler is passed through so the checkbox can start a screen
                // action.
                FieldType.Checkbox -> {
                    CheckBoxComponent(
                        model = field as CheckboxModel,
                        value = value.value,
                        errorText = fieldValidation.value,
                        onValueChange = {
                            viewModel.updateField(name, it)
                            viewModel.onUpdate(name)
                        },
                        onClick = onClick
                    )
                }

                // Radio buttons are turned off for read-only fields here, while most other
                // components read readOnly from their model themselves.
                FieldType.RadioButtons -> {
                    RadioButtonsComponent(
                        model = field as RadioButtonsModel,
                        enabled = !field.readOnly,
                        value = value.value,
                        error = fieldValidation.value,
                        onValueChange = {
                            viewModel.updateField(name, it)
                            viewModel.onUpdate(name)
                        }
                    )
                }

                // Date and time values are stored through updateField as strings in whatever
                // format the component sends back.
                FieldType.DateTime -> {
                    DateTimeComponent(
                        model = field as DateTimeFieldModel,
                        value = value.value,
                        errorMessage = fieldValidation.value,
                        onValueChange = { viewModel.updateField(name, it) }
                    )
                }

                // Same wiring as DateTime, using the date-only model and component.
                FieldType.Date -> {
                    DateComponent(
                        model = field as DateFieldModel,
                        value = value.value,
                        errorMessage = fieldValidation.value,
                        onValueChange = { viewModel.updateField(name, it) }
                    )
                }

                FieldType.Location -> {
                    // The stored location is JSON, and only its "name" entry is displayed.
                    // Example: a value holding name "Park" plus coordinates shows "Park". An empty
                    // string, text that does not parse, or a missing name shows "".
                    val locationName = value.value.toJSONOrNull()?.nullableString("name") ?: ""
                    LocationComponent(
                        model = field as LocationFieldModel,
                        viewModel = hiltViewModel<LocationViewModel>(key = fieldKey),
                        value = locationName,
                        errorText = fieldValidation.value,
                        onValueChange = { viewModel.updateBasicField(name, it) }
                    )
                }

                // The form view model's pending-upload methods are passed by reference, so the
                // component reports upload progress straight to the form. Selected files are
                // written through updateBasicField.
                FieldType.Image -> {
                    ImageFieldComponent(
                        viewModel = hiltViewModel<ImageFieldViewModel>(key = fieldKey),
                        model = field as ImageFieldModel,
                        value = fieldValidation.value,
                        onValueChange = { viewModel.updateBasicField(name, it) },
                        performAction = onClick,
                        addPendingUpload = viewModel::addPendingUpload,
                        completePendingUpload = viewModel::completePendingUpload,
                        removePendingUpload = viewModel::removePendingUpload
                    )
                }

                // Wired the same way as the image field, with its own VideoFieldViewModel keyed by
                // fieldKey.
                FieldType.Video -> {
                    VideoFieldComponent(
                        viewModel = hiltViewModel<VideoFieldViewModel>(key = fieldKey),
                        model = field as VideoFieldModel,
                        value = fieldValidation.value,
                        onValueChange = { viewModel.updateBasicField(name, it) },
                        performAction = onClick,
                        addPendingUpload = viewModel::addPendingUpload,
                        completePendingUpload = viewModel::completePendingUpload,
                        removePendingUpload = viewModel::removePendingUpload
                    )
                }

                // Wired like the image and video fields. Here the validation message goes to
                // errorText.
                FieldType.Pdf -> {
                    PdfFieldComponent(
                        viewModel = hiltViewModel<PdfFieldViewModel>(key = fieldKey),
                        model = field as PdfFieldModel,
                        errorText = fieldValidation.value,
                        onValueChange = { viewModel.updateBasicField(name, it) },
                        performAction = onClick,
                        addPendingUpload = viewModel::addPendingUpload,
                        completePendingUpload = viewModel::completePendingUpload,
                        removePendingUpload = viewModel::removePendingUpload
                    )
                }

                // The number stays a string in both directions, and any parsing is left to the
                // component.
                FieldType.Number -> {
                    NumberFieldComponent(
                        model = field as NumberFieldModel,
                        value = value.value,
                        error = fieldValidation.value,
                        onValueChange = { viewModel.updateField(name, it) }
                    )
                }

                FieldType.Quantity -> {
                    // Example: "3" gives 3, while "", "abc" or a value too large for an Int all
                    // give 0.
                    val quantity = value.value.toIntOrNull() ?: 0
                    QuantityComponent(
                        model = field as QuantityFieldModel,
                        quantity = quantity,
                        errorText = fieldValidation.value,
                        onValueChange = { viewModel.updateField(name, it) }
                    )
                }

                // Email, url and password inputs all store raw text through updateBasicField and
                // differ only in their component and model.
                FieldType.Email -> {
                    EmailFieldComponent(
                        model = field as EmailFieldModel,
                        value = value.value,
                        error = fieldValidation.value,
                        onValueChange = { viewModel.updateBasicField(name, it) }
                    )
                }

                FieldType.Url -> {
                    UrlFieldComponent(
                        model = field as UrlFieldModel,
                        value = value.value,
                        errorMessage = fieldValidation.value,
                        onValueChange = { viewModel.updateBasicField(name, it) }
                    )
                }

                FieldType.Password -> {
                    PasswordFieldComponent(
                        model = field as PasswordFieldModel,
                        value = value.value,
                        errorMessage = fieldValidation.value,
                        onValueChange = { viewModel.updateBasicField(name, it) }
                    )
                }

                // The colour picker keeps its own state in a ColorFieldViewModel, while the chosen
                // value is stored in the form through updateBasicField.
                FieldType.Color -> {
                    ColorFieldComponent(
                        viewModel = hiltViewModel<ColorFieldViewModel>(key = fieldKey),
                        model = field as ColorFieldModel,
                        value = value.value,
                        errorText = fieldValidation.value,
                        onValueChange = { viewModel.updateBasicField(name, it) },
                    )
                }

                FieldType.StoreItemVariation -> {
                    // FieldMapper gives this type no spacer, so isLast is passed to the component,
                    // which handles its own spacing at the end.
                    StoreItemVariationFieldComponent(
                        viewModel = hiltViewModel<StoreItemVariationViewModel>(key = fieldKey),
                        model = field as StoreItemVariationModel,
                        isLast = isLast,
                        value = value.value,
                        errorText = fieldValidation.value,
                        onValueChange = { viewModel.updateField(name, it) }
                    )
                }

                FieldType.DynamicGroup -> {
                    // showDivider is true only when the FormViewModel instance passed in is itself
                    // a DynamicGroupViewModel. The group's rows are drawn with padding as the gap
                    // between items.
                    val dynamicGroupViewModel = hiltViewModel<DynamicGroupViewModel>(key = fieldKey)
                    DynamicGroupComponent(
                        viewModel = dynamicGroupViewModel,
                        showDivider = viewModel is DynamicGroupViewModel,
                        onAppear = {
                            dynamicGroupViewModel.onAppear(
                                field as DynamicGroupModel,
                                value.value
                            ) {
                                // The group hands back its combined value, which is stored under
                                // this field's name. onAppear also passes the current form value
                                // so the group can rebuild its rows from it.
                                viewModel.updateBasicField(name, it)
                            }
                        },
                        itemSpacing = padding,
                        onClick = onClick,
                        screenUrl = screenUrl
                    )
                }

                FieldType.VisibilityGroup -> {
                    // The children are drawn recursively through FieldMapper without a parent, so
                    // their names are not prefixed with this group's name. Each child still has
                    // its own visibility flow inside the group's animation. With an empty list
                    // forEach never runs, so last() is never called.
                    val group = field as VisibilityGroupModel
                    group.fields.forEach {
                        FieldMapper(
                            component = it,
                            isLast = it == group.fields.last(),
                            padding = padding,
                            onClick = onClick,
                            screenUrl = screenUrl,
                            viewModel = viewModel
                        )
                    }
                }

                // A blank stored value becomes null, so the component receives null when no
                // country has been chosen rather than an empty string.
                FieldType.Country -> {
                    CountryFieldComponent(
                        model = field as CountryFieldModel,
                        value = value.value.takeIf { it.isNotBlank() },
                        errorMessage = fieldValidation.value,
                        onValueChange = { viewModel.updateField(name, it) }
                    )
                }

                FieldType.State -> {
                    val stateField = field as StateFieldModel
                    // This reads a second field, named by countryKey exactly as given and without
                    // the parent prefix. A change of country therefore recomposes the state field.
                    // Example: a blank country gives null for selectedCountry.
                    val countryName = viewModel.getFieldFlow(stateField.countryKey)
                        .collectAsState()
                        .value
                        .takeIf { it.isNotBlank() }
                    StateFieldComponent(
                        model = stateField,
                        selectedCountry = countryName,
                        selectedOption = value.value.takeIf { it.isNotBlank() },
                        errorText = fieldValidation.value,
                        onValueChange = { viewModel.updateField(name, it) }
                    )
                }

                FieldType.CountryAndState -> {
                    // This combined type draws nothing itself, and its spacer still comes from
                    // spacerHeight.
                    EmptyComponent()
                }

                // These types draw nothing, and FieldMapper already gave them a spacer height of
                // 0.dp, so they take no space.
                FieldType.Hidden,
                FieldType.NotImplemented -> {
                    EmptyComponent()
                }
            }

            // Because the spacer is inside the animated column, the gap below a field opens and
            // closes together with the field.
            Spacer(modifier = Modifier.height(spacerHeight))
        }
    }
}
