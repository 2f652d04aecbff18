/*
 * Renders a server-described form inside a height-capped container and draws nothing until the
 * view model's form model flow emits a non-null value. Fields go into a lazy list: field models
 * are routed to FieldMapper, which also receives the view model, and other components go to
 * ComponentMapper. An optional submit button is pinned below the list and calls the view model's
 * submit with the caller's onSubmit. The caller's isLoading flag and the view model's loading flow
 * each cover the form with a translucent, click-blocking overlay, but only the latter shows a
 * spinner.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.jaltetix.jaltetix.compose.chat.ui.util.blockClicks
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.FieldModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.FieldType
import com.jaltetix.jaltetix.compose.common.ui.components.common.CommonCircularProgressIndicator
import com.jaltetix.jaltetix.compose.common.ui.components.fields.FieldMapper
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel

import org.json.JSONObject

@Composable
fun EmbeddedFormComponent(
    containerHeight: Dp,
    onClick: (JSONObject) -> Unit,
    screenUrl: String,
    viewModel: EmbeddedFormViewModel,
    isLoading: Boolean,
    onSubmit: (JSONObject) -> Unit,
    onAppear: () -> Unit,
) {
    // Keyed on Unit, so onAppear runs when the component enters composition and not again on
    // recomposition.
    LaunchedEffect(Unit) {
        onAppear()
    }
    val formModel by viewModel.formModelFlow.collectAsState()
    val isLoadingState by viewModel.isLoadingFlow.collectAsState()
    // While the form model is null, nothing is rendered at all, not even the loading overlays
    // below.
    formModel?.let { formModel ->
        Box(
            modifier = Modifier
                .heightIn(max = containerHeight)
                .fillMaxWidth(),
        ) {
            Column(
                modifier = Modifier
                    .heightIn(max = containerHeight)
                    .fillMaxWidth()
                    .applyPaddingModel(formModel.margin),
            ) {
                // weight(1f, false) lets the list take only the height its content needs, up to
                // whatever remains beside the submit button, so the button stays visible within
                // the containerHeight cap.
                LazyColumn(
                    modifier = Modifier
                        .weight(1f, false)
                        .fillMaxWidth(),
                ) {
                    val fields = formModel.fields

                    // A top spacer is added unless the first item is already a Spacer component.
                    // When fields is null, the comparison is null != Spacer, so the spacer is
                    // still added.
                    if (fields?.firstOrNull()?.type != ComponentType.Spacer) {
                        item {
                            Spacer(modifier = Modifier.height(screenDefaultHorizontalPadding))
                        }
                    }

                    fields?.let {
                        items(fields.size) { index ->
                            val componentItem = fields[index]

                            if (componentItem is FieldModel) {
                                // Field spacing is passed into the field itself rather than added
                                // as a separate Spacer. Hidden and not-implemented fields, and any
                                // item equal to the last one, get 0.dp so they leave no trailing
                                // gap.
                                val itemSpacing = if (componentItem.fieldType != FieldType.Hidden && componentItem.fieldType != FieldType.NotImplemented && componentItem != fields.last()) {
                                    formModel.itemSpacing
                                } else 0.dp
                                FieldMapper(
                                    containerHeight,
                                    componentItem,
                                    onClick,
                                    screenUrl = screenUrl,
                                    viewModel,
                                    itemSpacingDp = itemSpacing,
                                )
                            } else {
                                ComponentMapper(
                                    containerHeight,
                                    componentItem,
                                    onClick,
                                    screenUrl = screenUrl,
                                )

                                // Non-field components get their gap as a separate Spacer after
                                // the component. It is skipped for not-implemented components and
                                // for any item equal to the last one.
                                if (componentItem.type != ComponentType.NotImplemented && componentItem != fields.last()) {
                                    Spacer(modifier = Modifier.height(formModel.itemSpacing))
                                }
                            }
                        }

                        // This bottom padding is added only when fields is non-null, unlike the
                        // top spacer.
                        item {
                            Spacer(modifier = Modifier.height(screenDefaultHorizontalPadding))
                        }
                    }
                }

                // The button sits outside the lazy list, so it stays in place while fields scroll.
                // A hairline divider separates the two.
                formModel.submitButton?.let {
                    Column(modifier = Modifier.fillMaxWidth()) {
                        HorizontalDivider(
                            thickness = Dp.Hairline,
                            modifier = Modifier.padding(
                                horizontal = screenDefaultHorizontalPadding,
                            ),
                        )
                        ButtonComponent(
                            componentData = it,
                            onClick = onClick,
                        ) {
                            // The trailing lambda hands submission to the view model and passes
                            // along the caller's onSubmit.
                            viewModel.submit(onSubmit)
                        }
                    }
                }
            }

            // The caller's isLoading takes precedence and blocks input without a spinner. The
            // spinner overlay appears only when isLoading is false and the view model reports
            // loading.
            if (isLoading) {
                Box(modifier = Modifier
                    .fillMaxSize()
                    .blockClicks()
                    .background(Color.White.copy(alpha = 0.4F)))
            } else if (isLoadingState) {
                Box(modifier = Modifier
                    .fillMaxSize()
                    .blockClicks()
                    .background(Color.White.copy(alpha = 0.4F))) {
                    CommonCircularProgressIndicator()
                }
            }
        }
    }
}
