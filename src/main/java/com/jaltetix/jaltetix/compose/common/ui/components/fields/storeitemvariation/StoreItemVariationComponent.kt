/*
 * Renders one removable quantity entry for a store item variation, with a bold label, a delete
 * icon, an optional sub-label, a numeric text field, an optional hint and an optional error line.
 * The view model is told about the model and the change callback once, when the entry first
 * appears. After that, its stillExists flow decides whether the whole block is animated in or out.
 * Edits and removal go to the view model rather than straight to the caller, and the field text is
 * always rebuilt from the value parameter.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.storeitemvariation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.StoreItemVariationModel
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultShadowElevation
import com.jaltetix.jaltetix.compose.common.ui.theme.destructiveFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.formColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXXSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.subtitleFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel

/**
 * Draws the entry and wires its controls to the view model. The caller owns value and errorText.
 * The field shows viewModel.getQuantityFromValue(value), so typed text appears only after an
 * updated value comes back through the parameters.
 */
@Composable
fun StoreItemVariationFieldComponent(
    viewModel: StoreItemVariationViewModel,
    model: StoreItemVariationModel,
    isLast: Boolean,
    value: String,
    errorText: String?,
    onValueChange: (newValue: String) -> Unit
) {
    // The constant null key runs this effect only once, when the composable enters composition.
    // Later recompositions with a different model or onValueChange do not call onAppear again, so
    // the view model keeps the first ones it was given.
    LaunchedEffect(null) {
        viewModel.onAppear(model, onValueChange)
    }

    // Collecting the flow as state recomposes this entry each time the view model emits, which
    // drives the visibility animation below.
    val stillExists by viewModel.stillExistsFLow.collectAsState()


    // Both animations keep the full width and start or end at height zero, so the block slides
    // open or closed vertically. On enter, the 250 ms expansion starts at once and the 125 ms
    // fade-in starts after a 125 ms delay, so the content shows during the second half of the
    // growth. On exit, the fade ends halfway through the 250 ms shrink.
    AnimatedVisibility(
        visible = stillExists,
        enter = fadeIn(tween(125, 125)) + expandIn(tween(250, 0)) { IntSize(it.width, 0) },
        exit = fadeOut(tween(125, 0)) + shrinkOut(tween(250, 0)) { IntSize(it.width, 0) }
    ) {
        Column {

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = screenDefaultHorizontalPadding),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With weight(1f) the label takes the leftover width and pushes the delete icon to
                // the end. Without a label, the icon sits at the start of the row.
                model.label?.let {
                    // Because softWrap is false, the text does not wrap at spaces. A second line
                    // appears only from an explicit line break in the label, and any overflow is
                    // ellipsized.
                    Text(
                        text = it,
                        modifier = Modifier.weight(1f),
                        color = defaultFontColor,
                        style = typography.labelMedium,
                        lineHeight = typography.labelMedium.fontSize,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 2
                    )
                }

                // The modifiers are applied in order. Clipping to a circle before clickable keeps
                // the touch ripple round. The padding applied after clickable shrinks the drawn
                // icon inside the paddingXLarge touch area without shrinking the area itself.
                Image(painter = painterResource(id = R.drawable.delete_24px),
                    contentDescription = null,
                    contentScale = ContentScale.FillBounds,
                    colorFilter = ColorFilter.tint(destructiveFontColor),
                    modifier = Modifier
                        .padding(start = paddingSmall)
                        .size(paddingXLarge)
                        .clip(CircleShape)
                        .clickable { viewModel.onRemove() }
                        .padding(paddingXXSmall))
            }

            // The divider uses the same horizontal inset as the label row and the sub-label, so it
            // lines up with them.
            HorizontalDivider(modifier = Modifier.padding(vertical = paddingSmall ,horizontal = screenDefaultHorizontalPadding))

            model.subLabel?.let {
                Text(
                    text = it,
                    modifier = Modifier
                        .padding(horizontal = screenDefaultHorizontalPadding)
                        .padding(bottom = paddingSmall),
                    color = defaultFontColor,
                    style = typography.labelSmall,
                    lineHeight = typography.labelSmall.fontSize,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
            }

            // applyPaddingModel comes first in the chain, so the model's margin lies outside the
            // shadow and the background.
            OutlinedTextField(
                modifier = Modifier
                    .applyPaddingModel(model.margin)
                    .fillMaxWidth()
                    .shadow(elevation = defaultShadowElevation, shape = OutlinedTextFieldDefaults.shape)
                    .background(defaultComponentBackgroundColor),
                value = if(!model.readOnly) viewModel.getQuantityFromValue(value) else stringResource(R.string.store_item_variation_outdated_text),
                onValueChange = { viewModel.onTextFieldChange(it) },
                placeholder = {
                    Text(
                        text = model.placeholder ?: "",
                        color = subtitleFontColor
                    )
                },
                singleLine = true,
                enabled = !model.readOnly,
                keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.NumberPassword),
                isError = !errorText.isNullOrBlank(),
                colors = OutlinedTextFieldDefaults.colors(focusedLabelColor = formColor, focusedBorderColor = formColor, cursorColor = formColor)
            )

            // The isNullOrBlank check also lets model.hint be passed to Text as a non-null String.
            if (!model.hint.isNullOrBlank()) {
                Row(
                    modifier = Modifier.padding(
                        start = (model.margin.x ?: 0).dp + paddingXMedium,
                        top = paddingSmall,
                        end = (model.margin.x ?: 0).dp
                    ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(painter = painterResource(id = R.drawable.info_24px),
                        contentDescription = null,
                        alignment = Alignment.Center,
                        contentScale = ContentScale.FillWidth,
                        modifier = Modifier
                            .padding(end = paddingSmall)
                            .width(paddingLarge))

                    Text(
                        text = model.hint,
                        color = defaultFontColor,
                        fontSize = 12.sp,
                        lineHeight = 14.sp
                    )
                }
            }
            // This uses the same non-blank test as isError, so the red outline and the message
            // always show together. The message color comes from the default field colors, not
            // from the customized ones above.
            if (!errorText.isNullOrBlank()) {
                Text(
                    modifier = Modifier.padding(start = (model.margin.x ?: 0).dp + paddingLarge),
                    text = errorText,
                    fontSize = 12.sp,
                    color = OutlinedTextFieldDefaults.colors().errorSupportingTextColor
                )
            }
            // The spacer only separates this entry from the next one, so the last entry adds no
            // trailing gap.
            if (!isLast) {
                Spacer(modifier = Modifier.height(paddingLarge))
            }
        }
    }
}
