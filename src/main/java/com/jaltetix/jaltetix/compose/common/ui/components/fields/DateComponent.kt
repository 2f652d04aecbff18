/*
 * Renders a form date field as an optional label, a tappable shadowed box, an optional hint line
 * and an error line, plus a Material date picker dialog while showDatePicker is set. The field
 * keeps no date of its own: value is converted to millis to seed the picker, and a confirmed pick
 * is converted back to a string and passed to onValueChange, so the box updates only after the
 * caller stores it. DateContent draws the inside of the box, and hasError only changes its colors.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.DateFieldModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.components.fields.common.DropDown
import com.jaltetix.jaltetix.compose.common.ui.theme.dateIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFieldColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultIconColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultShadowElevation
import com.jaltetix.jaltetix.compose.common.ui.theme.disabledFieldOverlayColor
import com.jaltetix.jaltetix.compose.common.ui.theme.formColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import com.jaltetix.jaltetix.compose.common.ui.util.applyBorderModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel
import com.jaltetix.jaltetix.compose.common.ui.util.convertDateToLong
import com.jaltetix.jaltetix.compose.common.ui.util.convertFormDateToReadableDate
import com.jaltetix.jaltetix.compose.common.ui.util.convertLongToDate

/**
 * Date field: shows the value ("yyyy-MM-dd") as a readable date and opens a date picker on tap.
 * The value changes only when a day is confirmed with OK.
 */
@Composable
fun DateComponent(
    model: DateFieldModel,
    value: String,
    errorMessage: String?,
    onValueChange: (String) -> Unit
) {
    // The dialog flag is kept with remember, so it lasts only while this field stays in
    // composition.
    var showDatePicker by remember { mutableStateOf(false) }

    // A message made only of whitespace counts as no error, both here and in the error line below,
    // which uses the same test.
    val hasError = !errorMessage.isNullOrBlank()
    // Only the border color is replaced; the other properties of model.border are carried over by
    // copy.
    val borderColor = if (hasError) OutlinedTextFieldDefaults.colors().errorSupportingTextColor else model.border.color
    val border = model.border.copy(
        color = borderColor,
    )
    Column {
        model.label?.let { label ->
            Text(
                text = label,
                modifier = Modifier
                    .padding(horizontal = screenDefaultHorizontalPadding)
                    .padding(bottom = paddingSmall),
                color = defaultFontColor,
                fontWeight = FontWeight.Normal,
                lineHeight = typography.labelMedium.fontSize,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = typography.labelMedium
            )
        }
        // Modifiers apply from the outside in, so the clickable wraps the final padding and a tap
        // anywhere in the padded box opens the picker. readOnly both swaps the background color
        // and disables the click.
        Column(
            modifier = Modifier
                .applyPaddingModel(model.margin)
                .fillMaxWidth()
                .shadow(
                    elevation = defaultShadowElevation,
                    shape = RoundedCornerShape(8.dp)
                )
                .applyBorderModel(border)
                .background(
                    color = if (model.readOnly)
                        disabledFieldOverlayColor
                    else
                        defaultComponentBackgroundColor
                )
                .clickable(enabled = !model.readOnly) { showDatePicker = true }
                .padding(
                    horizontal = screenDefaultHorizontalPadding,
                    vertical = paddingMedium
                ),
        ) {
            DateContent(value, hasError)
        }

        val hint = model.hint
        if (!hint.isNullOrBlank()) {
            // The start inset is margin.x plus paddingXMedium and the end inset is margin.x, with
            // a null x counted as 0; for example, x = 16 gives 16.dp + paddingXMedium at the
            // start.
            Row(
                modifier = Modifier.padding(start = (model.margin.x ?: 0).dp + paddingXMedium, top = paddingSMedium, end = (model.margin.x ?: 0).dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The info icon is paddingLarge wide, and FillWidth scales its height to match. A
                // null contentDescription makes screen readers skip it.
                Image(
                    painter = painterResource(id = R.drawable.info_24px),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = paddingSmall)
                        .width(paddingLarge),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.FillWidth,
                )
                Text(
                    text = hint,
                    color = defaultFontColor,
                    fontSize = 12.sp,
                    lineHeight = 14.sp,
                )
            }
        }
        // The error line is indented by margin.x plus paddingLarge, so it sits further in than the
        // hint icon.
        if (!errorMessage.isNullOrBlank()) {
            Text(
                text = errorMessage,
                modifier = Modifier.padding(start = (model.margin.x ?: 0).dp + paddingLarge),
                color = OutlinedTextFieldDefaults.colors().errorSupportingTextColor,
                fontSize = 12.sp
            )
        }

        // The picker state is remembered inside this branch, so closing the dialog discards it and
        // each opening starts again from the current value rather than from an earlier, cancelled
        // pick.
        if (showDatePicker) {
            // The picker opens on the current value's day; an OK with no day selected keeps the
            // dialog open.
            val datePickerState = rememberDatePickerState(
                initialSelectedDateMillis = convertDateToLong(value)
            )
            DatePickerDialog(
                onDismissRequest = { showDatePicker = false },
                confirmButton = {
                    TextButton(onClick = {
                        datePickerState.selectedDateMillis?.let { date ->
                            onValueChange(convertLongToDate(date))
                            // Closed only after onValueChange has been called, so a confirmed day
                            // is always passed on before the dialog goes away.
                            showDatePicker = false
                        }
                    }) { Text(text = "OK", color = formColor) }
                },
                dismissButton = {
                    TextButton(onClick = { showDatePicker = false }) {
                        // Cancel and a dismiss request both only close the dialog, so value stays
                        // as it was.
                        Text(text = "Cancel", color = formColor)
                    }
                }
            ) {
                // formColor marks the selected day and year and today's date, to match the OK and
                // Cancel buttons.
                DatePicker(
                    state = datePickerState,
                    colors = DatePickerDefaults.colors(
                        selectedYearContainerColor = formColor,
                        selectedDayContainerColor = formColor,
                        todayContentColor = formColor,
                        todayDateBorderColor = formColor
                    )
                )
            }
        }
    }
}

/**
 * Draws a single row inside the field box: the calendar icon, the readable date or its
 * placeholder, and a dropdown arrow.
 */
@Composable
private fun DateContent(
    value: String,
    hasError: Boolean
) {
    // Read from the Material defaults on each composition, so the error color follows the current
    // theme.
    val errorColor = OutlinedTextFieldDefaults.colors().errorSupportingTextColor
    val fontColor = if (hasError) errorColor else defaultFieldColor

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier.padding(end = screenDefaultHorizontalPadding),
            contentAlignment = Alignment.CenterStart
        ) {
            // The icon takes the error color while hasError is true and defaultIconColor
            // otherwise.
            IconComponent(
                model = dateIcon(color = if (hasError) errorColor else defaultIconColor)
            )
        }

        // weight(1f) gives the text all the width between the icon and the arrow, so a long date
        // ellipsizes and does not push the arrow out.
        Row(
            modifier = Modifier
                .weight(1f)
                .padding(vertical = paddingXMedium),
            horizontalArrangement = Arrangement.spacedBy(paddingMedium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Null when the value is empty or not a date; the placeholder is shown instead.
            val date = convertFormDateToReadableDate(value)
            // A set date is always drawn in defaultFontColor, even when there is an error. Only
            // "Tap to set" takes fontColor, which is the error color or defaultFieldColor.
            Text(
                text = date ?: "Tap to set",
                color = if (date != null) defaultFontColor else fontColor,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = typography.labelMedium
            )
        }

        Box(
            modifier = Modifier.padding(start = screenDefaultHorizontalPadding),
            contentAlignment = Alignment.CenterEnd
        ) {
            // The arrow shares fontColor with the placeholder, so it turns to the error color
            // together with it.
            DropDown(color = fontColor)
        }
    }
}
