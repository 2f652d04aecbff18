/*
 * Draws a single-choice radio group from a RadioButtonsModel: an optional label, one row per
 * option, an optional hint and an optional error message. The caller owns the selection. The
 * option whose id equals value is shown as selected, and tapping another row reports that option's
 * id through onValueChange. A non-blank error string controls both the red radio colours and the
 * message under the list.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.RadioButtonsModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.formColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel

@Composable
fun RadioButtonsComponent(
    model: RadioButtonsModel,
    enabled: Boolean,
    value: String,
    error: String?,
    onValueChange: (String) -> Unit
) {
    Column {
        // With a null label, both the label text and its 4dp spacer are skipped.
        model.label?.let { label ->
            Text(
                modifier = Modifier.applyPaddingModel(model.margin),
                text = label,
                fontWeight = FontWeight.Normal,
                color = defaultFontColor,
                lineHeight = typography.labelMedium.fontSize,
                style = typography.labelMedium,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 3
            )
            Spacer(modifier = Modifier.height(4.dp))
        }
        // Only the option list is dimmed to 0.3 alpha when disabled; the label, hint and error
        // keep full opacity. selectableGroup marks the rows as one radio group for accessibility.
        Column (
            modifier = Modifier
                .alpha(if (enabled) 1f else 0.3f)
                .selectableGroup()
        ) {
            // If value matches no option id, no row is selected. If two options share an id, both
            // show as selected.
            model.options.forEach { option ->
                val isSelected = option.id == value
                // The row, not the radio, is the click target. It is disabled for the option
                // already selected. For example, with value "b", tapping row "b" does not call
                // onValueChange again, while tapping "a" calls it with "a".
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .selectable(
                            selected = isSelected,
                            enabled = enabled && option.id != value,
                            role = Role.RadioButton,
                            onClick = { onValueChange(option.id) }
                        )
                        .padding(
                            horizontal = (model.margin.x ?: 0).dp,
                            vertical = 6.dp
                        ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // onClick is null so the radio has no click handling of its own. Taps and
                    // selection semantics come from the row's selectable modifier.
                    RadioButton(
                        selected = isSelected,
                        enabled = enabled,
                        colors =
                            RadioButtonDefaults.colors(
                                selectedColor = when (!error.isNullOrBlank()) {
                                    // With a non-blank error, both selected and unselected radios
                                    // use the error supporting-text colour. Otherwise selected
                                    // uses formColor, and Color.Unspecified keeps the default
                                    // unselected colour.
                                    true -> OutlinedTextFieldDefaults
                                        .colors().errorSupportingTextColor
                                    else -> formColor
                                },
                                unselectedColor = if (!error.isNullOrBlank())
                                    OutlinedTextFieldDefaults.colors().errorSupportingTextColor else Color.Unspecified
                            ),
                        onClick = null
                    )
                    // The gap between radio and label equals margin.x, or 0dp when x is null. The
                    // same value also sets the row's horizontal padding.
                    Spacer(modifier = Modifier.width((model.margin.x ?: 0).dp))
                    // The icon slot is fixed at 32dp, so labels line up across rows that have
                    // icons. Rows without an icon start their text right after the spacer.
                    option.icon?.let {
                        Box(
                            modifier = Modifier.width(32.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            IconComponent(it)
                        }
                    }
                    // Option labels are kept to one line and ellipsized, because softWrap is
                    // false.
                    Text(
                        text = option.label,
                        fontWeight = FontWeight.Normal,
                        color = defaultFontColor,
                        lineHeight = typography.labelSmall.fontSize,
                        style = typography.labelSmall,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1
                    )
                }
            }
        }
        // A null, empty or whitespace-only hint shows nothing. This check is what keeps the !!
        // below from failing.
        if (model.hint.isNullOrBlank().not()) {
            // The start padding is margin.x plus paddingSmall. For example, x = 16 gives 16dp +
            // paddingSmall, and a null x gives just paddingSmall.
            Row(
                modifier = Modifier.padding(start = (model.margin.x ?: 0).dp + paddingSmall, end = (model.margin.x ?: 0).dp, top = paddingSMedium),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The info icon is decorative, so it has no content description.
                Image(
                    modifier = Modifier
                        .padding(end = paddingSmall)
                        .width(paddingLarge),
                    painter = painterResource(R.drawable.info_24px),
                    contentDescription = null,
                    alignment = Alignment.Center,
                    contentScale = ContentScale.FillWidth
                )
                Text(
                    text = model.hint!!,
                    color = defaultFontColor,
                    fontSize = 12.sp,
                    lineHeight = 14.sp
                )
            }
        }
        // The same non-blank test as the radio colours, so the red radios and this message always
        // appear together.
        if (!error.isNullOrBlank()) {
            // The error text is indented by margin.x plus paddingMedium, which is slightly deeper
            // than the hint's paddingSmall offset.
            Text(
                modifier = Modifier.padding(start = (model.margin.x ?: 0).dp + paddingMedium, top = paddingSMedium),
                text = error,
                color = OutlinedTextFieldDefaults.colors().errorSupportingTextColor,
                fontSize = 12.sp
            )
        }
    }
}
