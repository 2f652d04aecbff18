/*
 * Renders a form field from a CheckboxModel as a labelled Material 3 switch, with an optional
 * icon, description, hint and error text. The value arrives as a string and is read with toBoolean
 * for display. Each toggle sends the new state back through onValueChange, converted with
 * toIntString, so the caller holds the state and passes it in again. A model with a border turns
 * the whole card into a toggle target, and a model with onClick makes the label or description a
 * link that hands its JSON payload to onClick. readOnly turns these off and changes opacity or
 * background, and a non-blank errorText recolours the border and the unchecked switch and is shown
 * below the field.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.CheckboxModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultShadowElevation
import com.jaltetix.jaltetix.compose.common.ui.theme.disabledFieldOverlayColor
import com.jaltetix.jaltetix.compose.common.ui.theme.formColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.subtitleFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import com.jaltetix.jaltetix.compose.common.ui.util.applyBorderModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel
import com.jaltetix.jaltetix.compose.common.ui.util.toBoolean
import com.jaltetix.jaltetix.compose.common.ui.util.toIntString

import org.json.JSONObject

@Composable
fun CheckBoxComponent(
    model: CheckboxModel,
    value: String,
    errorText: String?,
    onValueChange: (String) -> Unit,
    onClick: (data: JSONObject) -> Unit
) {
    // isChecked feeds both the switch and the card click. The card click sends its negation, so a
    // toggle is always relative to the value last passed in, not to any local state.
    val isChecked = value.toBoolean()

    // Opacity drops to 0.3 only when the field is readOnly and has no border. For example,
    // readOnly=true with border=null gives 0.3f, while a read-only bordered card stays opaque and
    // shows as disabled through its overlay background instead.
    var modifier = Modifier
        .alpha(
            if (!model.readOnly || model.border != null)
                1f
            else 0.3f
        )
        .fillMaxWidth()
        .applyPaddingModel(model.margin)

    // Modifier order matters here. The margin was applied earlier, so it sits outside the shadow
    // and border. clickable comes before the inner padding, so taps on the padded area also toggle
    // the value.
    if (model.border != null) {
        modifier = modifier
            .shadow(defaultShadowElevation, RoundedCornerShape(8.dp))
            .applyBorderModel(
                if (errorText.isNullOrBlank()) {
                    // With no error text, the border model is used unchanged. Otherwise only its
                    // colour is swapped for the outlined text field error colour, so the error
                    // shows on the card edge.
                    model.border
                } else {
                    model.border.copy(
                        color = OutlinedTextFieldDefaults.colors().errorSupportingTextColor
                    )
                }
            )
            .background(
                if (model.readOnly)
                    disabledFieldOverlayColor
                else defaultComponentBackgroundColor
            )
            .clickable(!model.readOnly) { onValueChange((!isChecked).toIntString()) }
            .padding(horizontal = screenDefaultHorizontalPadding, vertical = paddingSMedium)
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            if (model.icon != null) {
                IconComponent(model.icon)
                Spacer(Modifier.width(paddingMedium))
            }

            // The label acts as the link only when the field is editable, onClick is set and there
            // is no description. When a description exists, the description takes the link role
            // instead, as handled further down. The same condition also controls the underline, so
            // the styling always matches clickability.
            val textClickableModifier = if (!model.readOnly && model.onClick != null && model.description == null)
                Modifier.clickable { model.onClick?.let { onClick(it.jsonObject) } }
            else Modifier

            // weight(1f) gives the label all the width the icon and switch leave free. This keeps
            // the switch at the row's end and lets long labels ellipsize after three lines instead
            // of pushing it out.
            Box(
                modifier = Modifier
                    .weight(1f),
            ) {
                Text(
                    text = model.label ?: "",
                    modifier = textClickableModifier,
                    color = defaultFontColor,
                    fontWeight = FontWeight.Normal,
                    textDecoration = if (!model.readOnly && model.onClick != null && model.description == null)
                        TextDecoration.Underline
                    else null,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    style = typography.labelMedium
                )
            }

            // Providing Dp.Unspecified removes the enforced minimum touch-target size. The switch
            // then measures only its own bounds, which keeps the row compact.
            CompositionLocalProvider(
                LocalMinimumInteractiveComponentSize provides Dp.Unspecified
            ) {
                // The unchecked thumb and its border share one colour. It is the error colour when
                // errorText is non-blank, and otherwise the default unchecked thumb colour.
                val uncheckedColor = if (!errorText.isNullOrBlank()) {
                    OutlinedTextFieldDefaults.colors().errorSupportingTextColor
                } else SwitchDefaults.colors().uncheckedThumbColor

                // The switch keeps no state of its own. onCheckedChange receives the requested
                // state and reports it as a string, and the new value only appears after the
                // caller recomposes with it.
                Switch(
                    checked = isChecked,
                    onCheckedChange = { onValueChange(it.toIntString()) },
                    thumbContent = if (isChecked) {
                        {
                            Icon(
                                imageVector = Icons.Outlined.Check,
                                contentDescription = null,
                                modifier = Modifier.size(SwitchDefaults.IconSize),
                            )
                        }
                    } else null,
                    enabled = !model.readOnly,
                    colors = SwitchDefaults.colors(
                        checkedTrackColor = formColor,
                        uncheckedThumbColor = uncheckedColor,
                        uncheckedBorderColor = uncheckedColor,
                    ),
                )
            }
        }

        // The description is shown only when non-null, in a smaller, subtitle-coloured style
        // capped at five lines. Unlike the label, it needs only an editable field and a set
        // onClick to become the underlined link.
        if (model.description != null) {
            Spacer(Modifier.height(paddingSmall))
            val textClickableModifier = if (!model.readOnly && model.onClick != null)
                Modifier.clickable { model.onClick?.let { onClick(it.jsonObject) } }
            else Modifier

            Text(
                text = model.description,
                modifier = textClickableModifier,
                color = subtitleFontColor,
                fontWeight = FontWeight.Normal,
                textDecoration = if (!model.readOnly && model.onClick != null)
                    TextDecoration.Underline
                else null,
                overflow = TextOverflow.Ellipsis,
                maxLines = 5,
                style = typography.labelSmall
            )
        }

        // A null or blank hint skips this row. Otherwise an info icon tinted in the font colour is
        // placed before the hint text.
        if (!model.hint.isNullOrBlank()) {
            Row(
                modifier = Modifier.padding(top = paddingSMedium),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.info_24px),
                    modifier = Modifier
                        .padding(end = paddingSmall)
                        .width(paddingLarge),
                    colorFilter = ColorFilter.tint(defaultFontColor),
                    contentDescription = null,
                    alignment = Alignment.Center,
                    contentScale = ContentScale.FillWidth
                )

                Text(
                    text = model.hint,
                    color = defaultFontColor,
                    fontSize = 12.sp,
                    lineHeight = 14.sp
                )
            }
        }

        // The error message appears only for non-blank errorText. It uses the same error colour
        // applied to the border and unchecked switch above.
        if (!errorText.isNullOrBlank()) {
            Text(
                text = errorText,
                modifier = Modifier.padding(top = paddingSMedium),
                color = OutlinedTextFieldDefaults.colors().errorSupportingTextColor,
                fontSize = 12.sp,
            )
        }
    }
}
