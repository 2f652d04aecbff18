/*
 * Renders a form block from a model in a column capped at the container height, with an optional
 * submit button below the fields. Each entry in the field list goes to FieldMapper if it is a
 * FieldModel, along with the shared view model and focus requester, and otherwise to
 * ComponentMapper. The submit button's special click calls viewModel.submit() and then clears
 * focus.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.Dp

import com.jaltetix.jaltetix.compose.domain.model.components.EmbeddedFormModel
import com.jaltetix.jaltetix.compose.domain.model.components.fields.FieldModel
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.fields.FieldMapper
import com.jaltetix.jaltetix.compose.ui.form.FormViewModel
import com.jaltetix.jaltetix.compose.ui.util.applyPaddingModel

import org.json.JSONObject

@Composable
fun EmbeddedFormComponent(
    containerHeight: Dp,
    model: EmbeddedFormModel,
    onClick: (JSONObject) -> Unit,
    screenUrl: String,
    viewModel: FormViewModel
) {
    // Remembered so the same FocusRequester survives recomposition; every FieldMapper call
    // receives this one instance.
    val focusRequester = remember {
        FocusRequester()
    }
    val focusManager = LocalFocusManager.current

    Column(
        modifier = Modifier
            .heightIn(max = containerHeight)
            .fillMaxWidth()
            .applyPaddingModel(model.margin)
    ) {
        // weight(1f, false) lets the list take only the height left inside the capped column
        // without being stretched, so the submit row below keeps its space when the fields
        // overflow.
        LazyColumn(
            modifier = Modifier
                .weight(1f, false)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(model.itemSpacing)
        ) {
            // A null field list adds no items, but the submit button can still appear.
            model.fields?.let { fields ->
                items(fields) { componentModel ->
                    if (componentModel is FieldModel) {
                        FieldMapper(
                            containerHeight = containerHeight,
                            model = componentModel,
                            onClick = onClick,
                            screenUrl = screenUrl,
                            viewModel = viewModel,
                            focusRequester = focusRequester
                        )
                    } else {
                        // Non-field components get neither the view model nor the focus requester.
                        ComponentMapper(
                            containerHeight = containerHeight,
                            componentModel,
                            onClick,
                            screenUrl = screenUrl
                        )
                    }
                }
            }
        }
        val submitButton = model.submitButton
        if (submitButton != null) {
            Row(modifier = Modifier.fillMaxWidth()) {
                // Plain clicks go through onClick, while the special click submits before clearing
                // focus from whichever field holds it.
                ButtonComponent(model = submitButton, onClick, onSpecialClick = {
                    viewModel.submit()
                    focusManager.clearFocus()
                })
            }
        }
    }
}
