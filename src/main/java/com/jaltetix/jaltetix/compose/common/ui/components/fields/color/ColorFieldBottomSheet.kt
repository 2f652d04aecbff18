/*
 * Builds the body of a bottom sheet for choosing a color held as a hex string.
 * ColorFieldBottomSheet collects the view model's text and color-name flows and passes them, with
 * the caller's value, to SelectedColor and ColorPicker. SelectedColor shows a swatch, the color
 * name (or a shimmer while it is null) and a hex text field. ColorPicker drives an HSV wheel and a
 * brightness slider from one shared controller. Typed text goes back through onTextFieldChange and
 * wheel picks through onColorPicked, while the displayed color always comes from the value
 * parameter, so the sheet keeps no color state of its own.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.color

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.github.skydoves.colorpicker.compose.BrightnessSlider
import com.github.skydoves.colorpicker.compose.ColorEnvelope
import com.github.skydoves.colorpicker.compose.drawColorIndicator
import com.github.skydoves.colorpicker.compose.HsvColorPicker
import com.github.skydoves.colorpicker.compose.rememberColorPickerController
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultShadowElevation
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.darkSearchBarColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultBorderColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultBorderWidth
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.subtitleFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import com.jaltetix.jaltetix.compose.common.ui.util.Color
import com.jaltetix.jaltetix.compose.common.ui.util.formatHex
import com.jaltetix.jaltetix.compose.common.ui.util.shimmerEffect

/**
 * Entry point for the sheet; value decides the swatch and picker color, while the view model
 * supplies the typed text, the name and the picked-color handlers.
 */
@Composable
fun ColorFieldBottomSheet(
    viewModel: ColorFieldViewModel,
    value: String
) {

    // collectAsState recomposes this function on each emission, so every keystroke reaches the
    // text field through the view model rather than local state.
    val textFieldState = viewModel.textFieldValue.collectAsState()

    val colorNameState = viewModel.colorName.collectAsState()

    // Height is capped at 75% of the available space. The two padding calls add up, giving a
    // bottom inset of paddingLarge plus horizontal insets of paddingXLarge. imePadding comes last,
    // so the keyboard inset is added inside them and the hex field stays above the keyboard.
    LazyColumn(
        modifier = Modifier
            .fillMaxHeight(0.75f)
            .fillMaxWidth()
            .background(defaultComponentBackgroundColor)
            .padding(
                start = 0.dp,
                end = 0.dp,
                bottom = paddingLarge,
                top = 0.dp
            )
            .padding(
                vertical = 0.dp,
                horizontal = paddingXLarge
            )
            .imePadding(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A single item holds all the content, so the swatch, field and picker scroll together as
        // one block.
        item {

            SelectedColor(
                value = value,
                colorName = colorNameState.value,
                textFieldValue = textFieldState.value,
                onTextFieldChange = viewModel::onTextFieldChange
            )

            Spacer(modifier = Modifier.height(paddingXLarge))

            // The picker gets the model itself as well as the handler, because it reads
            // updatedValue directly to know when to resync.
            ColorPicker(
                value = value,
                model = viewModel,
                onColorPicked = viewModel::onColorPicked
            )
        }
    }

}

/**
 * Stateless row: value colors the swatch and textFieldValue fills the field separately, so the
 * typed text may differ from the applied color.
 */
@Composable
private fun SelectedColor(
    value: String,
    colorName: String?,
    textFieldValue: String,
    onTextFieldChange: (String) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The row's fixed 80dp height makes this swatch an 80dp square, filled with the color
        // built from value by the project's Color helper.
        Box(
            modifier = Modifier
                .width(80.dp)
                .fillMaxHeight()
                .shadow(defaultShadowElevation, RoundedCornerShape(paddingSmall))
                .background(Color(value))
                .border(defaultBorderWidth, darkSearchBarColor, RoundedCornerShape(paddingSmall))
        )

        // Row measures the swatch first, so fillMaxSize here takes only the width left over after
        // the 80dp swatch.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = paddingMedium, top = paddingSmall, bottom = defaultBorderWidth),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A fixed 30dp height keeps the field below in place when the shimmer is swapped for
            // the name.
            Box(
                modifier = Modifier
                    .height(30.dp)
                    .padding(bottom = paddingSmall)
            ) {
                // Shimmer placeholder while the color name is not known yet
                if (colorName == null) {
                    Box(
                        modifier = Modifier
                            .width(120.dp)
                            .height(30.dp)
                            .clip(RoundedCornerShape(paddingSmall))
                            .shimmerEffect()
                    )
                } else {
                    Text(
                        text = colorName,
                        modifier = Modifier,
                        style = typography.displaySmall,
                        color = defaultFontColor,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }

            // Fills the remaining height of the 80dp row below the name box.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .shadow(defaultShadowElevation, RoundedCornerShape(paddingMedium))
                    .background(defaultComponentBackgroundColor)
                    .border(defaultBorderWidth, darkSearchBarColor, RoundedCornerShape(paddingSmall)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The "#" sits outside the editable field, so the field holds only the hex digits.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .background(darkSearchBarColor)
                        .padding(
                            vertical = 0.dp,
                            horizontal = paddingXMedium
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "#",
                        modifier = Modifier,
                        style = typography.displayMedium,
                        color = subtitleFontColor,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }

                // weight(1f) gives the field all width left after the "#" box. Each raw edit is
                // forwarded unchanged to onTextFieldChange.
                BasicTextField(
                    value = textFieldValue,
                    onValueChange = onTextFieldChange,
                    modifier = Modifier
                        .padding(start = paddingSmall)
                        .weight(1f)
                        .background(defaultComponentBackgroundColor),
                    textStyle = typography.labelLarge,
                    singleLine = true,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * Wheel and slider share one controller, so a brightness change applies to the same selected color
 * the wheel shows.
 */
@Composable
private fun ColorPicker(
    model: ColorFieldViewModel,
    value: String,
    onColorPicked: (String) -> Unit
) {
    val focusManager = LocalFocusManager.current

    val controller = rememberColorPickerController()

    val updatedValue = model.updatedValue.collectAsState()

    // selectedColor is a State, so the effect and the draw lambda read its latest value when they
    // run.
    val selectedColor = controller.selectedColor

    // Moves the picker to the value when it differs from the picker's current color
    LaunchedEffect(updatedValue.value) {
        // Int.toHexString gives eight ARGB hex digits, e.g. opaque red 0xFFFF0000 becomes
        // "ffff0000", and that text is passed through formatHex before comparing. The effect is
        // keyed on updatedValue, not value, so it reruns only when the model emits.
        val hexValue = formatHex(selectedColor.value.toArgb().toHexString())
        if (hexValue != value) {
            // Passing false for fromUser means onColorChanged skips this move, so resyncing the
            // wheel does not call onColorPicked and start a loop.
            controller.selectByColor(Color(value), false)
        }
    }

    HsvColorPicker(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f),
        controller = controller,
        onColorChanged = { colorEnvelope: ColorEnvelope ->
            if (colorEnvelope.fromUser) {
                // Dragging the wheel takes focus away from the hex field, which ends typing there.
                focusManager.clearFocus()

                // The raw eight-digit ARGB string, e.g. "ffff0000", is sent without formatHex and
                // without a "#".
                val hexColor = colorEnvelope.color.toArgb().toHexString()

                onColorPicked(hexColor)
            }
        },
        initialColor = Color(value),
        drawOnPosSelected = {
            drawColorIndicator(
                controller.selectedPoint.value,
                selectedColor.value
            )
        }
    )

    // Uses the same controller and initial color as the wheel, so both start on value and move
    // together.
    BrightnessSlider(
        modifier = Modifier
            .padding(
                vertical = paddingXLarge,
                horizontal = paddingMedium
            )
            .fillMaxWidth()
            .border(defaultBorderWidth, defaultBorderColor, RoundedCornerShape(8.dp))
            .height(40.dp),
        controller = controller,
        borderRadius = 8.dp,
        wheelRadius = 16.dp,
        initialColor = Color(value),
    )
}
