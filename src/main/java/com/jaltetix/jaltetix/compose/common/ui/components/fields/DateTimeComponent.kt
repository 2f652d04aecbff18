/*
 * Renders a form field that shows a date-time string and lets the user replace it by choosing a
 * date and then a time. The caller owns value and errorMessage, and this code never writes value
 * directly; it reports a new value only through onValueChange. Tapping the field sets
 * showDatePicker. Confirming a day stores its converted text in selectedDate and swaps to the time
 * dialog, whose OK builds "<selectedDate> <HH:mm>". Content draws either the formatted value or a
 * placeholder, and a non-blank errorMessage recolours the border, icon, placeholder and arrow.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import android.text.format.DateFormat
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
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerDefaults
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.DateTimeFieldModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.components.fields.common.DropDown
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFieldColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultIconColor
import com.jaltetix.jaltetix.compose.common.ui.theme.disabledFieldOverlayColor
import com.jaltetix.jaltetix.compose.common.ui.theme.formColor
import com.jaltetix.jaltetix.compose.common.ui.theme.dateTimeIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultShadowElevation
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import com.jaltetix.jaltetix.compose.common.ui.util.applyBorderModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel
import com.jaltetix.jaltetix.compose.common.ui.util.getCalendar
import com.jaltetix.jaltetix.compose.common.ui.util.convertDateTimeToLong
import com.jaltetix.jaltetix.compose.common.ui.util.convertFormDateTimeToReadableDate
import com.jaltetix.jaltetix.compose.common.ui.util.convertLongToDate
import java.util.Calendar

/**
 * Holds only dialog visibility and the date chosen between the two dialogs in remembered state;
 * the field's value lives with the caller, so the display updates only when the caller passes the
 * new string back.
 */
@Composable
fun DateTimeComponent(
    model: DateTimeFieldModel,
    value: String,
    errorMessage: String?,
    onValueChange: (String) -> Unit
) {

    // The two flags move the user through the dialogs in order: the date handler clears
    // showDatePicker and sets showTimePicker in the same step, and the time dialog's dismiss
    // clears showTimePicker.
    var showDatePicker by remember { mutableStateOf(false) }
    var showTimePicker by remember { mutableStateOf(false) }
    // Empty until a day is confirmed; it carries the converted date from the date dialog to the
    // time dialog's OK handler and is cleared again when the time dialog closes.
    var selectedDate by remember { mutableStateOf("") }


    // Null, empty and whitespace-only messages all count as no error, so these three cases show
    // the same normal styling.
    val hasError = !errorMessage.isNullOrBlank()
    // Only the colour is swapped for the error colour; copy keeps every other property of
    // model.border unchanged.
    val borderColor = if (hasError) OutlinedTextFieldDefaults.colors().errorSupportingTextColor else model.border.color
    val border = model.border.copy(
        color = borderColor,
    )
    Column {
        model.label?.let { label ->
            Text(
                text = label,
                modifier = Modifier
                    .padding(
                        horizontal = screenDefaultHorizontalPadding
                    )
                    .padding(bottom = paddingSmall),
                color = defaultFontColor,
                fontWeight = FontWeight.Normal,
                lineHeight = typography.labelMedium.fontSize,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = typography.labelMedium
            )
        }
        // Modifier order matters: margin, shadow, border and background come before clickable, and
        // the inner padding comes after it, so the whole padded box responds to taps. With
        // readOnly the click is disabled, so neither dialog can open and the background switches
        // to the disabled overlay.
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
            Content(value, hasError)
        }

        // The hint row appears only when the hint is non-null and not blank. A null margin.x
        // counts as 0, so with margin.x = 16 the row starts at 16dp plus paddingXMedium and ends
        // at 16dp.
        val hint = model.hint
        hint?.let {
            if (it.isNotBlank()) {
                Row(
                    modifier = Modifier.padding(start = (model.margin.x ?: 0).dp + paddingXMedium, top = paddingSMedium, end = (model.margin.x ?: 0).dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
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
                        text = it,
                        color = defaultFontColor,
                        fontSize = 12.sp,
                        lineHeight = 14.sp,
                    )
                }
            }
        }
        // Uses the same blank check as hasError, so the message text and the red border always
        // appear together; it is indented by margin.x (0 when null) plus paddingLarge.
        if (!errorMessage.isNullOrBlank()) {
            Text(
                text = errorMessage,
                modifier = Modifier.padding(start = (model.margin.x ?: 0).dp + paddingLarge),
                color = OutlinedTextFieldDefaults.colors().errorSupportingTextColor,
                fontSize = 12.sp
            )
        }

        // The dialog opens preselected on the day parsed from the current value. OK with no day
        // selected passes null, which is ignored, so the dialog stays open.
        if (showDatePicker) {
            DatePickerModal(
                selectedDateMillis = convertDateTimeToLong(value),
                onDateSelected = { date ->
                    if (date != null) {
                        // selectedDate is set before the time dialog is shown, because that
                        // dialog's OK handler reads it to build the combined value.
                        selectedDate = convertLongToDate(date)
                        showDatePicker = false
                        showTimePicker = true
                    }
                },
                onDismiss = {
                    showDatePicker = false
                }
            )
        }

        if (showTimePicker) {
            // The value changes only on OK, as "<selectedDate> <HH:mm>". Cancel or an
            // outside tap throws away the chosen date and leaves value unchanged.
            TimePickerModal(
                onTimeSelected = { formattedTime ->
                    onValueChange(
                        "${selectedDate} $formattedTime"
                    )
                },
                onDismiss = {
                    selectedDate = ""
                    showTimePicker = false
                }
            )
        }
    }
}

/**
 * Draws one row with the calendar icon, the value or placeholder taking the remaining width, and a
 * dropdown arrow, with colours chosen from hasError.
 */
@Composable
private fun Content(
    value: String,
    hasError: Boolean
) {
    // This is always the error colour; it tints the icon, and through fontColor the placeholder
    // and arrow, only when hasError is true.
    val calendarIconColor =
        OutlinedTextFieldDefaults.colors().errorSupportingTextColor
    val fontColor =
        if (hasError) calendarIconColor else defaultFieldColor

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Calendar Icon
        Box(
            modifier = Modifier.padding(end = screenDefaultHorizontalPadding),
            contentAlignment = Alignment.CenterStart
        ) {
            IconComponent(
                model = dateTimeIcon(
                    color = if (hasError) calendarIconColor
                    else defaultIconColor
                )
            )
        }

        // Display date or placeholder
        Row(
            modifier = Modifier
                .weight(1f)
                .padding(vertical = paddingXMedium),
            horizontalArrangement = Arrangement.spacedBy(paddingMedium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The readable text follows the device's 12/24-hour setting and is worked out again on
            // each composition. A null result from the conversion shows the placeholder instead.
            val context = LocalContext.current
            val date =
                convertFormDateTimeToReadableDate(
                    value,
                    is24HourFormat = DateFormat.is24HourFormat(context)
                )
            if (date != null) {
                // A formatted value keeps defaultFontColor even when there is an error; only the
                // placeholder and the arrow take the error colour.
                Text(
                    text = date,
                    color = defaultFontColor,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = typography.labelMedium
                )
            } else {
                Text(
                    text = "Tap to set",
                    color = fontColor,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = typography.labelMedium
                )
            }
        }

        // Dropdown Icon (arrow down)
        Box(
            modifier = Modifier.padding(start = screenDefaultHorizontalPadding),
            contentAlignment = Alignment.CenterEnd
        ) {
            // The arrow shares fontColor with the placeholder, so it turns red together with it.
            DropDown(color = fontColor)
        }
    }
}

/**
 * OK passes the picker's selected day, which may be null. Cancel and a tap outside both call
 * onDismiss, which only closes the dialog.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DatePickerModal(
    selectedDateMillis: Long?,
    onDateSelected: (Long?) -> Unit,
    onDismiss: () -> Unit,
) {
    // The initial selection is read only when this state is first remembered. The modal leaves
    // composition whenever showDatePicker is false, so each reopening starts again from the
    // current value.
    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = selectedDateMillis
    )

    // Material3 reports the chosen day as UTC-midnight milliseconds, and that raw Long is what
    // reaches onDateSelected for conversion.
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onDateSelected(datePickerState.selectedDateMillis) }) { Text("OK") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Cancel") }
        }
    ) {
        // formColor marks the selected year, the selected day, and today's text and border.
        DatePicker(
            state = datePickerState,
            colors = DatePickerDefaults.colors(
                selectedYearContainerColor = formColor,
                selectedDayContainerColor = formColor,  // Color for selected day
                todayContentColor = formColor,         // Color for today's date text
                todayDateBorderColor = formColor
            )
        )
    }
}


/**
 * Reports a zero-padded 24-hour time string on OK and otherwise only closes through onDismiss.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TimePickerModal(
    onTimeSelected: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // The picker starts at the current HOUR_OF_DAY and MINUTE, not at the time already in
    // value.
    val currentTime = getCalendar()
    // As with the date dialog, this state is forgotten once showTimePicker is false, so each
    // opening starts from the time at that moment.
    val timePickerState = rememberTimePickerState(
        initialHour = currentTime.get(Calendar.HOUR_OF_DAY),
        initialMinute = currentTime.get(Calendar.MINUTE),
    )

    // OK builds the time as "HH:mm", both parts zero-padded, so 9:05 is sent as "09:05".
    // The hour is 0–23 even when the picker shows AM/PM. onTimeSelected runs before onDismiss,
    // because onDismiss clears selectedDate and the date must still be there when the value is
    // built.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = {
                val formattedTime: String = "${timePickerState.hour.toString().padStart(2, '0')}:${timePickerState.minute.toString().padStart(2, '0')}"
                onTimeSelected(formattedTime)
                onDismiss()
            }) { Text("OK", color = Color.White) }
        },
        dismissButton = {
            TextButton(onClick = { onDismiss() }) {
                // Cancel and a tap outside the dialog take the same path, so both discard the
                // chosen date without calling onTimeSelected.
                Text("Cancel", color = Color.White)
            }
        },
        text = {
            TimePicker(
                state = timePickerState,
                colors = TimePickerDefaults.colors(
                    selectorColor = formColor,
                    periodSelectorSelectedContainerColor = formColor,
                    periodSelectorSelectedContentColor = Color.White,
                    timeSelectorSelectedContainerColor = formColor.copy(alpha = .2f)
                )
            )
        }
    )
}
