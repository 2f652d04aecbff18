/*
 * Renders a single-line outlined text field whose text and error state come entirely from the
 * caller: the current value and validation message are passed in, and each edit goes back out
 * through onValueChange without being stored here. The model supplies margin, label and
 * placeholder, and the given FocusRequester lets other code move focus to this field.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents.fields

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

import com.jaltetix.jaltetix.compose.domain.model.components.fields.TextFieldModel
import com.jaltetix.jaltetix.compose.ui.util.applyPaddingModel

@Composable
fun TextFieldComponent(
    model: TextFieldModel,
    value: String,
    validation: String?,
    onValueChange: (String) -> Unit,
    focusRequester: FocusRequester
) {

    // The margin is applied before fillMaxWidth, so the field fills the width left inside that
    // margin.
    val modifier = Modifier
        .applyPaddingModel(model.margin)
        .fillMaxWidth()
        .focusRequester(focusRequester)

    // A non-blank validation message puts the field into its error state
    val isError = !validation.isNullOrBlank()

    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = { Text(model.label ?: "") },
        placeholder = { Text(model.placeholder ?: "") },
        supportingText = { validation?.let { Text(it) } },
        isError = isError,
        singleLine = true
    )
}
