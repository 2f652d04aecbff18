/*
 * Renders one form field from a FieldModel by its fieldType, reading the current value and
 * validation state from FormViewModel flows keyed by field.name and writing edits back through
 * updateField. Actions raised by the reorderable list pass through a wrapper that hides this field
 * when a HideView action targets its id, then forwards every action to onClick. Each reorderable
 * list draws its items and paging from a ListViewModel, seeded once from the model's items and
 * next page URL.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents.fields

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jaltetix.jaltetix.compose.domain.model.actions.ActionType
import com.jaltetix.jaltetix.compose.domain.model.components.EmbeddedScrollListModel
import com.jaltetix.jaltetix.compose.domain.model.components.fields.FieldModel
import com.jaltetix.jaltetix.compose.domain.model.components.fields.FieldType
import com.jaltetix.jaltetix.compose.domain.model.components.fields.MultiSelectModel
import com.jaltetix.jaltetix.compose.domain.model.components.fields.TextFieldModel
import com.jaltetix.jaltetix.compose.service.util.viewId
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.EmptyComponent
import com.jaltetix.jaltetix.compose.ui.form.FormViewModel
import com.jaltetix.jaltetix.compose.ui.list.ListViewModel
import com.jaltetix.jaltetix.compose.ui.util.toMutableIntList
import org.json.JSONObject

@Composable
fun FieldMapper(
    containerHeight: Dp,
    field: FieldModel,
    onClick: (action: JSONObject) -> Unit,
    screenUrl: String,
    initialVisibility: Boolean = true,
    viewModel: FormViewModel,
    focusRequester: FocusRequester,
) {
    // by getting the visibility state here
    // when hiding the component it will be animated out
    // when opening the View, the component will be displayed immediately as it is the default state.
    var showView by remember { mutableStateOf<Boolean>(initialVisibility) }

    // The hide applies only when the action's view id equals field.id; onClick runs in every case,
    // so the caller still receives the action after this field starts animating out.
    val onClickAction: (action: JSONObject) -> Unit = { action ->
        if (ActionType.fromJsonObject(action) == ActionType.HideView) {
            val viewId = action.viewId()
            if (viewId == field.id) {
                showView = false
            }
        }
        onClick(action)
    }

    // With no enter transition, a field shown again appears at once, while hiding fades and scales
    // it out.
    AnimatedVisibility(visible = showView,
        enter = EnterTransition.None,
        exit = fadeOut() + scaleOut(),
    ) {
        // These flows are collected inside the animated content, so collection happens only while
        // that content is composed.
        val fieldState by viewModel.getFieldFlow(field.name).collectAsState()
        val validationState by viewModel.getValidationFlow(field.name).collectAsState()

        when (field.fieldType) {
            FieldType.TextField -> TextFieldComponent(
                textField = field as TextFieldModel,
                value = fieldState,
                validation = validationState,
                onValueChange = { viewModel.updateField(field.name, it) },
                focusRequester = focusRequester
            )

            FieldType.ReorderableList -> {
                // This cast smart-casts field for the rest of the branch and throws if the model
                // class does not match its fieldType.
                field as EmbeddedScrollListModel
                val listViewModel: ListViewModel = hiltViewModel()
                val items by listViewModel.itemsFlow.collectAsState()
                val isLoading by listViewModel.isLoadingFlow.collectAsState()

                // The constant key makes this run once when the branch enters composition; a later
                // change to field does not reseed the list, and null items leave it untouched.
                LaunchedEffect(null) {
                    field.items?.let { items ->
                        listViewModel.setItems(items, field.nextPageUrl)
                    }
                }

                // The selection is rebuilt from fieldState on each recomposition, so the form view
                // model's value is the one the list shows.
                ReorderableEmbeddedListComponent(
                    containerHeight = containerHeight,
                    embeddedList = field,
                    onFieldAction = onClickAction,
                    screenUrl = screenUrl,
                    selected = fieldState.toMutableIntList(),
                    onSelectionChange = { viewModel.updateField(field.name, it) },
                    items = items,
                    onScrolledToEnd = listViewModel::loadNextPage,
                    isLoading = isLoading,
                    nextPageUrl = listViewModel.nextPageUrl(),
                )
            }

            // A null selection is stored as an empty value.
            FieldType.MultiSelect -> MultiSelectComponent(
                model = field as MultiSelectModel,
                selectedOptions = fieldState.toMutableIntList(),
                onValueChange = { viewModel.updateField(field.name, it.orEmpty()) },
            )

            // NotImplemented renders an EmptyComponent, while any type not matched above renders
            // nothing at all.
            FieldType.NotImplemented -> EmptyComponent()

            else -> {
                // ignore other fields
            }
        }

    }
}
