/*
 * Renders a height-capped embedded form whose fields, title, buttons, loading state and upload
 * progress all come from flows on MultiEmbeddedFormViewModel. The outer composable crossfades
 * between component lists and lays a translucent click-blocking layer over everything, either when
 * the caller blocks interaction or while the view model reports loading. FormContent lists the
 * fields lazily, scrolls to the field named by the scrollToError flow, and draws a button row. In
 * that row a submit button becomes an upload progress bar while an upload is running. Button taps
 * go through executeAction together with the caller's onClick.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.forms

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.jaltetix.jaltetix.compose.base.ui.componentdetail.components.FormTopBar
import com.jaltetix.jaltetix.compose.chat.ui.util.blockClicks
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.FieldModel
import com.jaltetix.jaltetix.compose.common.ui.components.ButtonComponent
import com.jaltetix.jaltetix.compose.common.ui.components.common.CommonCircularProgressIndicator
import com.jaltetix.jaltetix.compose.common.ui.components.common.CustomButton
import com.jaltetix.jaltetix.compose.common.ui.components.fields.FieldMapper
import com.jaltetix.jaltetix.compose.common.ui.theme.disabledButtonColor
import com.jaltetix.jaltetix.compose.common.ui.theme.disabledButtonFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.disabledButtonLightColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import kotlinx.coroutines.flow.collectLatest
import org.json.JSONObject

@Composable
fun MultiEmbeddedFormComponent(
    containerHeight: Dp,
    onClick: (JSONObject) -> Unit,
    screenUrl: String,
    viewModel: MultiEmbeddedFormViewModel,
    blockInteraction: Boolean,
    onAppear: () -> Unit,
) {
    // Keyed on Unit, so onAppear runs once when this composable enters composition and not on
    // later recompositions.
    LaunchedEffect(Unit) {
        onAppear()
    }
    val componentsState = viewModel.currentComponentsFlow.collectAsState()
    val isLoadingState = viewModel.isLoadingFlow.collectAsState()

    Box(modifier = Modifier
        .heightIn(max = containerHeight)
        .fillMaxWidth()) {
        // Crossfade animates between successive component lists; a null list renders nothing, so
        // the overlay below can still appear over an empty box.
        Crossfade(targetState = componentsState.value) { components ->
            if (components != null) {
                FormContent(containerHeight, viewModel, components, onClick, screenUrl)
            }
        }
        // blockInteraction wins over loading: when it is true only the plain overlay is drawn and
        // the spinner is not shown, even if isLoadingState is true.
        if (blockInteraction) {
            Box(modifier = Modifier
                .fillMaxSize()
                .blockClicks()
                .background(Color.White.copy(alpha = 0.4f))
            )
        } else {
            if (isLoadingState.value) {
                // The overlay fills the surrounding Box, which is capped at containerHeight, and
                // swallows clicks so the form cannot be edited while loading.
                Box(modifier = Modifier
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

@Composable
private fun FormContent(
    containerHeight: Dp,
    viewModel: MultiEmbeddedFormViewModel,
    components: List<ComponentModel>,
    onClick: (JSONObject) -> Unit,
    screenUrl: String,
) {
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val state = rememberLazyListState()
    // Keyed on Unit, so the collector keeps using the components list captured when this effect
    // first launched.
    LaunchedEffect(Unit) {
        // flowWithLifecycle pauses collection while the lifecycle is below STARTED, and
        // collectLatest cancels a running scroll animation when a new field name arrives.
        viewModel.scrollToError.flowWithLifecycle(lifecycle).collectLatest {
            if (it != null) {
                // Only FieldModel entries can match, by name; other component types are skipped by
                // the safe cast.
                val index = components.indexOfFirst { c ->
                    (c as? FieldModel)?.name == it
                }
                // indexOfFirst returns -1 when no field has that name, so unknown names are
                // ignored.
                if (index >= 0) {
                    state.animateScrollToItem(index)
                }
            }
        }
    }
    // weight(1f, fill = false) on the list lets it shrink to its content, yet give up space so the
    // title and button row still fit under containerHeight.
    Column(modifier = Modifier.heightIn(max = containerHeight).fillMaxWidth()) {
        viewModel.titleFlow.collectAsState().value?.let { title ->
            FormTopBar(title)
        }
        LazyColumn(
            modifier = Modifier
                .weight(1f, fill = false)
                .fillMaxWidth(), state = state
        ) {
            // Add a spacer for the first element
            if (components.firstOrNull()?.type != ComponentType.Spacer) {
                // The spacer only sets a width of 1dp and no height.
                item { Spacer(modifier = Modifier.width(1.dp)) }
            }
            // isLast compares by equality with the final element, so a model equal to the last one
            // is flagged as last as well.
            items(components) {
                FieldMapper(
                    it,
                    isLast = it == components.last(),
                    padding = containerHeight,
                    onClick = onClick,
                    screenUrl = screenUrl,
                    viewModel = viewModel,
                )
            }
            // Add a spacer for the last element
            item { Spacer(modifier = Modifier.width(paddingSmall)) }
        }
        viewModel.buttonsFlow.collectAsState().value?.let { buttons ->
            HorizontalDivider()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = screenDefaultHorizontalPadding)
                    .padding(top = paddingSmall),
                horizontalArrangement = Arrangement.spacedBy(paddingMedium),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each button collects isUploadingFlow itself, so every button in the row reacts
                // to the same upload state.
                buttons.forEach { btn ->
                    val uploadingState = viewModel.isUploadingFlow.collectAsState()
                    Box(
                        modifier = Modifier.weight(1f)
                    ) {
                        // Only a button whose onClick passes checkForSubmitAction turns into
                        // progress, and only while isUploadingFlow holds a value; the other
                        // buttons stay normal.
                        if (viewModel.checkForSubmitAction(btn.onClick) && uploadingState.value != null) {
                            val uploading = uploadingState.value
                            if (uploading != null) {
                                // part is the uploaded fraction. For example, 2 of 4 gives 0.5,
                                // and both gradient stops sit at 0.5, so there is a hard edge: the
                                // left half is disabledButtonColor and the right half is
                                // disabledButtonLightColor.
                                val part = (uploading.numerator / uploading.denominator)
                                CustomButton(
                                    text = "Uploading ${uploading.numerator.toInt()} of ${uploading.denominator.toInt()}",
                                    textColor = disabledButtonFontColor,
                                    brush = Brush.horizontalGradient(
                                        part to disabledButtonColor,
                                        part to disabledButtonLightColor,
                                    )
                                )
                            }
                        } else {
                            // onClickAction sends the button's action through executeAction and
                            // passes the caller's onClick, so the view model decides how that
                            // callback is used.
                            ButtonComponent(
                                model = btn,
                                hasHorizontalPadding = false,
                                onClick = onClick,
                                onClickAction = { viewModel.executeAction(btn.onClick, onClick) }
                            )
                        }
                    }
                }
            }
        }
    }
}
