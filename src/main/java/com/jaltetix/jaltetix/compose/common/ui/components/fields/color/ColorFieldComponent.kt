/*
 * Renders an editable color field: an optional label, a tappable row showing a swatch of the
 * current value, the view model's color name, the raw value text and a change prompt, then
 * optional hint and error lines. Tapping the row, unless the model is read-only, opens a bottom
 * sheet that hosts ColorFieldBottomSheet with the same view model and value. On first composition
 * the view model's onAppear receives the initial value and the onValueChange callback. The
 * component never calls that callback itself, so any new value reaches the caller through the view
 * model and comes back in as value. A non-blank errorText recolors the border and prompt and adds
 * an error line below.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.color

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.ColorFieldModel
import com.jaltetix.jaltetix.compose.common.ui.components.common.BottomSheet
import com.jaltetix.jaltetix.compose.common.ui.theme.darkSearchBarColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultBorderWidth
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFieldColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultShadowElevation
import com.jaltetix.jaltetix.compose.common.ui.theme.disabledFieldOverlayColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXXXLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.subtitleFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import com.jaltetix.jaltetix.compose.common.ui.util.Color
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel
import com.jaltetix.jaltetix.compose.common.ui.util.shimmerEffect

@Composable
fun ColorFieldComponent(
    viewModel: ColorFieldViewModel,
    model: ColorFieldModel,
    value: String,
    errorText: String?,
    onValueChange: (String) -> Unit
) {
    // The key is a constant, so onAppear runs once each time this composable enters composition;
    // later changes to value or onValueChange do not run it again.
    LaunchedEffect(null) {
        viewModel.onAppear(value, onValueChange)
    }

    // Held with remember, so the open state survives recomposition but is lost if the composable
    // leaves composition.
    var showBottomSheet by remember { mutableStateOf(false) }
    // skipPartiallyExpanded makes the sheet open straight to its full height instead of stopping
    // halfway.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // The sheet exists only while the flag is true; onDismissAction clears the flag, which removes
    // the sheet from composition.
    if (showBottomSheet) {
        BottomSheet(
            state = sheetState,
            onDismissAction = { showBottomSheet = false }
        ) {
            // The sheet gets the field's current value, so it reflects the color that is already
            // chosen.
            ColorFieldBottomSheet(viewModel = viewModel, value = value)
        }
    }

    val shape = RoundedCornerShape(paddingMedium)
    // Any non-blank error switches the border and the change prompt to the error color. An
    // errorText of "" or "  " counts as no error, which matches the isNullOrBlank check used for
    // the error line.
    val contrastColor =
        if (!errorText.isNullOrBlank()) OutlinedTextFieldDefaults.colors().errorSupportingTextColor else defaultFieldColor

    Column {
        // A null label removes the text and its spacing completely; an empty string is still laid
        // out.
        if (model.label != null) {
            Text(
                text = model.label,
                style = typography.labelMedium,
                modifier = Modifier
                    .padding(horizontal = screenDefaultHorizontalPadding)
                    .padding(bottom = paddingSmall),
                color = defaultFontColor,
                lineHeight = typography.labelMedium.fontSize,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis,
                fontWeight = FontWeight.Normal,
            )
        }

        // Modifier order matters here. The margin comes first, so it sits outside the shadow and
        // border. Clickable comes after the background, so the whole filled area responds to taps.
        // The inner padding comes last, so it lies inside the tappable area.
        Row(
            modifier = Modifier
                .applyPaddingModel(model.margin)
                .fillMaxWidth()
                .shadow(
                    elevation = defaultShadowElevation,
                    shape = shape,
                )
                .border(
                    width = defaultBorderWidth,
                    color = contrastColor,
                    shape = shape,
                )
                .background(
                    color =
                        if (model.readOnly) disabledFieldOverlayColor else defaultComponentBackgroundColor,
                )
                .clickable(enabled = !model.readOnly) {
                    // With readOnly set, clickable is disabled and this line can never run, so a
                    // read-only field cannot open the sheet.
                    showBottomSheet = true
                }
                .padding(horizontal = screenDefaultHorizontalPadding, vertical = paddingMedium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The swatch color is built from the raw value string through the project's Color
            // helper and is outlined so that light colors stay visible.
            Box(
                modifier = Modifier
                    .size(paddingXXXLarge)
                    .clip(RoundedCornerShape(paddingSmall))
                    .background(Color(value))
                    .border(
                        width = defaultBorderWidth,
                        color = darkSearchBarColor,
                        shape = RoundedCornerShape(paddingSmall)
                    ),
            )
            // weight(1f) gives this column all the width left between the swatch and the prompt.
            // Its height matches the swatch, and the two children split it by their weights 1.2 to
            // 1, so the name area gets about 55% of the height.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .height(paddingXXXLarge)
                    .padding(horizontal = paddingMedium),
                verticalArrangement = Arrangement.Center
            ) {
                // collectAsState subscribes to the view model's colorName stream, so the name area
                // recomposes whenever a new name is emitted.
                val colorName = viewModel.colorName.collectAsState()
                Box(
                    modifier = Modifier.weight(1.2f),
                    contentAlignment = Alignment.BottomStart
                ) {
                    // A null name means none is available yet, so an 80 by 20 dp shimmer block
                    // holds its place until a name arrives.
                    if (colorName.value != null)
                        Text(
                            text = colorName.value!!,
                            style = typography.labelLarge,
                            color = defaultFontColor,
                            fontWeight = FontWeight.Normal,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    else
                        Box(
                            modifier = Modifier
                                .width(80.dp)
                                .height(20.dp)
                                .clip(RoundedCornerShape(paddingSmall))
                                .shimmerEffect()
                        )
                }
                // The raw value string appears as a single-line subtitle under the name.
                Text(
                    modifier = Modifier.weight(1f),
                    text = value,
                    style = typography.labelSmall,
                    color = subtitleFontColor,
                    fontWeight = FontWeight.Normal,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // The prompt uses contrastColor, so it changes to the error color together with the
            // border.
            Text(
                text = stringResource(R.string.picker_change_text),
                style = typography.labelMedium,
                color = contrastColor,
                fontWeight = FontWeight.Normal,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }

        // Hint text
        if (!model.hint.isNullOrBlank()) {
            // A null margin.x is treated as 0. For example, margin.x = 16 gives a start inset of
            // 16.dp plus paddingXMedium and an end inset of 16.dp, which lines the hint up with
            // the field edge.
            Row(
                modifier = Modifier.padding(
                    start = (model.margin.x ?: 0).dp + paddingXMedium,
                    end = (model.margin.x ?: 0).dp,
                    top = paddingSmall
                ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // contentDescription is null, so accessibility services skip this icon as
                // decorative.
                Image(
                    painter = painterResource(id = R.drawable.info_24px),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = paddingSmall)
                        .width(paddingLarge),
                    contentScale = ContentScale.FillWidth,
                    alignment = Alignment.Center
                )
                Text(
                    text = model.hint,
                    color = defaultFontColor,
                    fontSize = 12.sp,
                    lineHeight = 14.sp
                )
            }
        }

        // Error text
        if (!errorText.isNullOrBlank()) {
            // This line can appear together with the hint, below it. Its start inset uses
            // paddingLarge rather than the hint's paddingXMedium, with the same treatment of a
            // null margin.x.
            Text(
                text = errorText,
                color = OutlinedTextFieldDefaults.colors().errorSupportingTextColor,
                fontSize = 12.sp,
                modifier = Modifier.padding(
                    start = (model.margin.x ?: 0).dp + paddingLarge
                )
            )
        }
    }
}
