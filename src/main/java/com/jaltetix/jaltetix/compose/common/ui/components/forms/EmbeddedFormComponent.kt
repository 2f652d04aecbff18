/*
 * Renders a server-described form: a height-capped scrolling list of fields, an optional button
 * area below it, and a translucent overlay on top. Field rows are drawn by FieldMapper, and the
 * submit button either calls viewModel.submit or, while the view model reports upload progress, is
 * swapped for a disabled progress button. The view model's scrollToError flow drives scrolling by
 * mapping an emitted field name to its list index. Nothing is drawn until formModelFlow holds a
 * non-null model.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.forms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle

import com.jaltetix.jaltetix.compose.chat.ui.util.blockClicks
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.common.domain.model.components.EmbeddedFormModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.RatioModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.FieldModel
import com.jaltetix.jaltetix.compose.common.ui.components.ButtonComponent
import com.jaltetix.jaltetix.compose.common.ui.components.common.CommonCircularProgressIndicator
import com.jaltetix.jaltetix.compose.common.ui.components.common.CustomButton
import com.jaltetix.jaltetix.compose.common.ui.components.fields.FieldMapper
import com.jaltetix.jaltetix.compose.common.ui.theme.disabledButtonColor
import com.jaltetix.jaltetix.compose.common.ui.theme.disabledButtonFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.disabledButtonLightColor
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel

import kotlinx.coroutines.flow.collectLatest

import org.json.JSONObject

/**
 * Embedded form component.
 */
@Composable
fun EmbeddedFormComponent(
    containerHeight: Dp,
    onClick: (JSONObject) -> Unit,
    screenUrl: String,
    viewModel: EmbeddedFormViewModel,
    isBlocking: Boolean,
    onAppear: () -> Unit,
) {
    // Keyed on Unit, so onAppear fires once when this composable enters composition and not on
    // later recompositions.
    LaunchedEffect(Unit) { onAppear() }
    val model: EmbeddedFormModel? by viewModel.formModelFlow.collectAsState()
    val isLoading: Boolean by viewModel.isLoadingFlow.collectAsState()

    model?.let { model ->
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        val scrollState = rememberLazyListState()
        // The effect below lives for the whole composition, so it reads the model through this
        // updated state; otherwise it would keep searching the fields of the model captured when
        // it first launched.
        val currentModel by rememberUpdatedState(model)

        // Collection pauses below STARTED, and collectLatest cancels a running scroll animation
        // when a newer name arrives.
        LaunchedEffect(Unit) {
            // If the fields are [A, B, C] and "B" is emitted, indexOfFirst gives 1 and the list
            // animates to item 1. An unknown name gives -1, which takeIf drops. A null emission
            // does nothing, and entries that are not FieldModel never match.
            viewModel.scrollToError.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collectLatest { fieldName ->
                    fieldName?.let { name ->
                        currentModel.fields?.indexOfFirst { (it as? FieldModel)?.name == name }
                            ?.takeIf { it >= 0 }
                            ?.let { position ->
                                scrollState.animateScrollToItem(position)
                            }
                    }
                }
        }

        Box(Modifier.heightIn(max = containerHeight).fillMaxWidth()) {
            // Both the Box and this Column are capped at containerHeight, so the list and buttons
            // together never exceed it.
            Column(
                Modifier.heightIn(max = containerHeight).fillMaxWidth().applyPaddingModel(model.margin)
            ) {
                // weight(1f, false) lets the list take the leftover height but shrink to its
                // content, which keeps the button area visible beneath it.
                LazyColumn(
                    Modifier.weight(1f, false).fillMaxWidth(),
                    state = scrollState
                ) {
                    // Add top margin.
                    if (model.fields?.firstOrNull()?.type != ComponentType.Spacer
                        && model.fields?.firstOrNull()?.type != ComponentType.GalleryScroller
                    ) {
                        // An empty item acts as top spacing unless the first field already
                        // supplies its own, being a Spacer or GalleryScroller. When fields is null
                        // the check still passes, so this lone item is emitted.
                        item { }
                    }

                    model.fields?.let { fields ->
                        items(fields) { field ->
                            FieldMapper(
                                field,
                                isLast = field == fields.last(),
                                containerHeight,
                                onClick,
                                screenUrl,
                                viewModel
                            )
                        }

                        // Add bottom margin.
                        item { }
                    }
                }
                // The secondary button is only reachable inside this block, so it is hidden
                // whenever there is no submit button.
                model.submitButton?.let { submitButton ->
                    val progress: RatioModel? by viewModel.isUploadingFlow.collectAsState()
                    Column(Modifier.fillMaxWidth()) {
                        HorizontalDivider(
                            Modifier.padding(horizontal = screenDefaultHorizontalPadding),
                            thickness = Dp.Hairline
                        )
                        // A non-null progress value replaces the submit button, which stops a
                        // second submit during an upload.
                        if (progress != null) {
                            progress?.let { progress ->
                            val ratio = progress.numerator / progress.denominator
                            // For 2 of 4 the ratio is 0.5 and the label reads "Uploading 2 of 4".
                            // The two stops share that position, giving a hard edge with the
                            // darker disabled colour on the left half and the lighter one on the
                            // right.
                            CustomButton(
                                text = "Uploading ${progress.numerator.toInt()} of ${progress.denominator.toInt()}",
                                textColor = disabledButtonFontColor,
                                brush = Brush.horizontalGradient(
                                    colorStops = arrayOf(
                                        ratio to disabledButtonColor,
                                        ratio to disabledButtonLightColor,
                                    ),
                                ))
                            }
                        } else {
                            // The click action hands the same onClick callback to
                            // viewModel.submit.
                            ButtonComponent(
                                submitButton,
                                onClick = onClick,
                                onClickAction = { viewModel.submit(onClick) }
                            )
                        }
                        model.secondaryButton?.let {
                            ButtonComponent(it, onClick = onClick)
                        }
                    }
                }
            }

            // Overlay that blocks clicks while the form is blocked or loading.
            if (isBlocking) {
                // Drawn last, so it sits above the form and swallows its clicks. isBlocking takes
                // precedence over isLoading, so a blocked form never shows the spinner.
                Box(
                    Modifier
                        .fillMaxSize()
                        .blockClicks()
                        .background(Color.White.copy(alpha = 0.4f))
                )
            } else if (isLoading) {
                // The same dimming layer as the blocking case, with a centred-content spinner
                // added to signal loading.
                Box(
                    Modifier
                        .fillMaxSize()
                        .blockClicks()
                        .background(Color.White.copy(alpha = 0.4f))
                ) {
                    CommonCircularProgressIndicator()
                }
            }
        }
    }

}
