/*
 * Renders a location picker field: a label, a tappable box showing the chosen value or a
 * placeholder, an optional hint row and an optional error line. Tapping the box, unless the model
 * is read-only, sets a remembered flag that composes a bottom sheet holding LocationBottomSheet,
 * which reports picks through onValueChange. Whether errorText is present is decided once per
 * composition and drives the border, icon, placeholder and dropdown colours. viewModel.onAppear
 * runs when the component enters composition, and closing the sheet either way passes an empty
 * search to the view model.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields.location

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
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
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
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.LocationFieldModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.components.common.BottomSheet
import com.jaltetix.jaltetix.compose.common.ui.components.fields.common.DropDown
import com.jaltetix.jaltetix.compose.common.ui.theme.*
import com.jaltetix.jaltetix.compose.common.ui.util.*
import kotlinx.coroutines.launch

@Composable
fun LocationComponent(
    model: LocationFieldModel,
    viewModel: LocationViewModel,
    value: String,
    errorText: String?,
    onValueChange: (String) -> Unit,
) {
    // Keyed on Unit, so onAppear runs once each time the component enters composition; passing a
    // different model later does not run it again.
    LaunchedEffect(Unit) {
        viewModel.onAppear(model)
    }

    // Held with remember, so the open or closed state survives recomposition but not a
    // configuration change.
    val showLocationBottomSheet = remember { mutableStateOf(false) }
    // Skipping the partial state makes the sheet open fully and hide straight to closed.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val coroutineScope = rememberCoroutineScope()

    if (showLocationBottomSheet.value) {
        // Composed only while the flag is set. A user dismissal has already closed the sheet, so
        // onDismissAction only clears the flag and the search.
        BottomSheet(
            state = sheetState,
            content = {
                LocationBottomSheet(
                    viewModel,
                    onValueChange,
                    onClose = {
                        coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                            // Runs only after the hide call finishes, so the sheet stays in
                            // composition while it animates out; clearing the flag first would
                            // remove the sheet at once.
                            showLocationBottomSheet.value = false
                            // Clears the query in the view model so the next opening does not
                            // start from the old search.
                            viewModel.onSearch(search = "")
                        }
                    }
                )
            },
            onDismissAction = {
                showLocationBottomSheet.value = false
                viewModel.onSearch(search = "")
            }
        )
    }

    // Null, empty and whitespace-only errorText all count as no error; for example "  " gives the
    // default border and no error line.
    val isDefaultStatus = errorText.isNullOrBlank()

    val baseBorder = model.border

    // In the error state the border takes Material's error supporting text colour; otherwise it
    // keeps the model's own border colour.
    val resolvedBorderColor = if (!isDefaultStatus) {
        OutlinedTextFieldDefaults.colors().errorSupportingTextColor
    } else model.border.color

    // Only the colour is replaced; every other property of the model's border is copied unchanged.
    val resolvedBorder = baseBorder.copy(
        color = resolvedBorderColor,
    )

    Column {
        // A null label still composes an empty Text, so its padding is kept.
        Text(
            text = model.label ?: "",
            color = defaultFontColor,
            lineHeight = typography.labelMedium.fontSize,
            fontWeight = FontWeight.Normal,
            maxLines = 3,
            overflow = TextOverflow.Ellipsis,
            style = typography.labelMedium,
            modifier = Modifier
                .padding(horizontal = 14.dp)
                .padding(bottom = 4.dp),
        )

        // Modifier order matters: the margin sits outside the shadow and border, and clickable
        // comes before the inner padding so the whole padded area reacts to taps. A read-only
        // model disables the click and uses the disabled overlay background.
        Column(
            modifier = Modifier
                .applyPaddingModel(model.margin)
                .fillMaxWidth()
                .shadow(elevation = defaultShadowElevation, shape = RoundedCornerShape(8.dp))
                .applyBorderModel(resolvedBorder)
                .background(if (model.readOnly) disabledFieldOverlayColor else defaultComponentBackgroundColor)
                .clickable(
                    enabled = !model.readOnly,
                    onClick = { showLocationBottomSheet.value = true }
                )
                .padding(horizontal = 14.dp, vertical = 8.dp)
        ) {
            Content(
                value = value,
                isDefaultStatus = isDefaultStatus,
            )
        }

        if (!model.hint.isNullOrBlank()) {
            // Both sides follow the field's horizontal margin, with a null margin.x counted as 0,
            // and the start is inset further by paddingXMedium; for example margin.x = 16 gives
            // start = 16.dp + paddingXMedium and end = 16.dp.
            Row(
                modifier = Modifier.padding(
                    start = (model.margin.x ?: 0).dp + paddingXMedium,
                    top = paddingSMedium,
                    end = (model.margin.x ?: 0).dp
                ), verticalAlignment = Alignment.CenterVertically
            ) {
                // The info icon is decorative, so it has no content description.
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
                    text = model.hint,
                    fontSize = 12.sp,
                    lineHeight = 14.sp,
                    color = defaultFontColor,
                )
            }
        }

        if (!isDefaultStatus) {
            // Shown only in the error state, in the same colour as the border, indented by the
            // margin plus paddingLarge.
            Text(
                text = errorText, modifier = Modifier.padding(
                    start = (model.margin.x ?: 0).dp + paddingLarge,
                    top = paddingSMedium
                ), fontSize = 12.sp, color = OutlinedTextFieldDefaults.colors().errorSupportingTextColor
            )
        }
    }
}

/**
 * Lays out the inside of the field: a location icon, the value or a placeholder, and a dropdown
 * arrow. The error state picks one colour, the neutral field colour or the error colour. That
 * colour is used for the placeholder and the arrow, and the icon switches between the default icon
 * colour and the same error colour. A present value always keeps defaultFontColor.
 */
@Composable
private fun Content(
    value: String,
    isDefaultStatus: Boolean
) {
    val errorColor = OutlinedTextFieldDefaults.colors().errorSupportingTextColor
    val color = if (isDefaultStatus) defaultFieldColor else errorColor
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier.padding(end = screenDefaultHorizontalPadding),
            contentAlignment = Alignment.CenterStart,
        ) {
            IconComponent(
                model = locationIcon(color = if (isDefaultStatus) defaultIconColor else errorColor)
            )
        }

        // The weight gives the text all the width between the icon and the arrow, so a long value
        // is cut with an ellipsis on one line and does not push the arrow out.
        Row(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 0.dp, vertical = paddingXMedium),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(space = paddingMedium),
        ) {
            // A blank value such as " " is treated as empty and shows the placeholder.
            if (value.isNotBlank()) {
                Text(
                    text = value,
                    color = defaultFontColor,
                    fontWeight = FontWeight.Normal,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = typography.labelMedium,
                )
            } else {
                Text(
                    text = "Tap to select",
                    color = color,
                    fontWeight = FontWeight.Normal,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = typography.labelMedium,
                )
            }
        }

        Box(
            modifier = Modifier.padding(start = screenDefaultHorizontalPadding),
            contentAlignment = Alignment.CenterEnd,
        ) {
            DropDown(color = color)
        }
    }
}
