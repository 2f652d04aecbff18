/*
 * A labeled quantity stepper that shows a label, an optional subtitle, a minus button, the current
 * count and a plus button, followed by an optional hint and error line. The caller owns the count:
 * the component keeps no state, reports every new value as a string through onValueChange and
 * shows whatever quantity is passed back in. A tap steps by one, and a hold steps by ten every 500
 * ms through combinedHoldClickable. The private Int.plus and Int.minus extensions do the
 * arithmetic and invoke the callback, and minus clamps at zero. readOnly dims the whole field and
 * disables both buttons, and a non-blank error recolors the borders, icons and count.
 */
package com.jaltetix.jaltetix.compose.common.ui.components.fields

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.domain.model.components.fields.QuantityFieldModel
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFieldColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.subtitleFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultBorderWidth
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXLarge
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXXLarge
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel
import com.jaltetix.jaltetix.compose.common.ui.util.combinedHoldClickable
import com.jaltetix.jaltetix.compose.common.ui.util.countTensUsingLog

import kotlinx.coroutines.delay

@Composable
fun QuantityComponent(
    model: QuantityFieldModel, quantity: Int, errorText: String?, onValueChange: (String) -> Unit
) {
    // The same margin model pads the whole field through applyPaddingModel, and its x value also
    // sets the gap between the label column and the stepper.
    val margin = model.margin
    // A read-only field is drawn at 30% opacity. Its children inherit this, which is why the minus
    // button below skips its own dimming in that case.
    Column(
        modifier = Modifier
            .alpha(
                if (model.readOnly) 0.3f
                else 1.0f
            )
            .fillMaxWidth()
            .applyPaddingModel(margin),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            verticalAlignment = Alignment.CenterVertically, // Align items vertically within the row
            horizontalArrangement = Arrangement.Start
        ) {
            // weight(1f) gives the label column whatever width the fixed-size buttons and count
            // leave, so long labels wrap or ellipsize instead of pushing the stepper off the row.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = margin.x?.dp ?: 0.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A null label becomes an empty Text, so the column keeps its layout.
                Text(
                    text = model.label ?: "",
                    color = defaultFontColor,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    style = typography.labelMedium
                )
                model.placeholder?.let {
                    Text(
                        text = it,
                        color = subtitleFontColor,
                        fontWeight = FontWeight.Normal,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                        style = typography.labelSmall
                    )
                }
            }
            // Only a non-blank errorText counts as an error. Null, empty or whitespace text keeps
            // the normal border and font colors.
            val borderColor = if (!errorText.isNullOrBlank()) {
                OutlinedTextFieldDefaults.colors().errorSupportingTextColor
            } else {
                defaultFieldColor
            }
            val fontColor = if (!errorText.isNullOrBlank()) {
                OutlinedTextFieldDefaults.colors().errorSupportingTextColor
            } else {
                defaultFontColor
            }
            val shape = RoundedCornerShape(paddingSmall)
            // The minus button dims when the count is zero or below, but not when readOnly is set,
            // because the parent's alpha already applies and the two would multiply to 0.09. It is
            // clickable only above zero.
            Box(
                modifier = Modifier
                    .size(paddingXXLarge)
                    .alpha(
                        if (quantity <= 0 && !model.readOnly) 0.3f
                        else 1.0f
                    )
                    .clip(shape)
                    .border(defaultBorderWidth, borderColor, shape)
                    .combinedHoldClickable(
                        enabled = !model.readOnly && quantity > 0,
                        onClick = { quantity.minus(onValueChange = onValueChange) },
                        onHold = {
                            // Keep decreasing by 10 every 500 ms while held
                            var quantity = quantity
                            while (true) {
                                // Each step subtracts ten from the loop's running copy, because
                                // the captured quantity keeps the value it had when the lambda was
                                // built. From 23 the callback receives "13", then "3", then "0"
                                // once. Later steps start at 0 and report nothing.
                                quantity = quantity.minus(10, onValueChange = onValueChange)
                                // Pauses between steps so a hold produces one change every half
                                // second rather than a tight loop.
                                delay(500L)
                            }
                        }
                    )
                    .padding(paddingSmall),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.remove_24px),
                    contentDescription = null,
                    contentScale = ContentScale.FillBounds,
                    colorFilter = ColorFilter.tint(fontColor)
                )
            }
            // The box widens by paddingXLarge for each unit that countTensUsingLog returns for the
            // current count, giving larger numbers more room in displayMedium type.
            Text(
                text = quantity.toString(),
                modifier = Modifier
                    .width(paddingXXLarge + paddingXLarge * quantity.countTensUsingLog())
                    .padding(horizontal = paddingLarge),
                color = fontColor,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                style = typography.displayMedium
            )
            // The plus button has no upper bound and no zero-based dimming. Only readOnly disables
            // it.
            Box(
                modifier = Modifier
                    .size(paddingXXLarge)
                    .clip(shape)
                    .border(defaultBorderWidth, borderColor, shape)
                    .combinedHoldClickable(
                        enabled = !model.readOnly,
                        onClick = { quantity.plus(onValueChange = onValueChange) },
                        onHold = {
                            // Keep increasing by 10 every 500 ms while held
                            var quantity = quantity
                            while (true) {
                                // The running copy grows by ten per step, so a hold from 5 reports
                                // "15", "25", "35" and so on until the hold ends.
                                quantity = quantity.plus(10, onValueChange = onValueChange)
                                delay(500L)
                            }
                        }
                    )
                    .padding(paddingSmall),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.add_24px),
                    contentDescription = null,
                    contentScale = ContentScale.FillBounds,
                    colorFilter = ColorFilter.tint(fontColor)
                )
            }
        }
        // The hint row appears only when the hint is non-null and non-blank. It sits above the
        // error text.
        model.hint?.apply {
            if (this.isNotBlank()) {
                Row(
                    modifier = Modifier
                        .padding(top = paddingMedium),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Image(
                        painter = painterResource(R.drawable.info_24px),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = paddingSmall)
                            .width(paddingLarge),
                        alignment = Alignment.Center,
                        contentScale = ContentScale.FillWidth,
                        colorFilter = ColorFilter.tint(defaultFontColor)
                    )
                    // this@apply is the hint string from the enclosing apply block.
                    Text(
                        this@apply,
                        color = defaultFontColor,
                        fontSize = 12.sp,
                        lineHeight = 14.sp,
                    )
                }
            }
        }
        // The same blank check as the colors decides whether the error line appears, so red
        // borders and the message always show together.
        if (!errorText.isNullOrBlank()) {
            Text(
                errorText,
                color = OutlinedTextFieldDefaults.colors().errorSupportingTextColor,
                fontSize = 12.sp
            )
        }
    }
}

/**
 * The callback receives the incremented value as a string, and the value is also returned so a
 * hold loop can continue from it.
 */
private fun Int.plus(plusValue: Int = 1, onValueChange: (String) -> Unit): Int {
    return (this + plusValue).apply {
        onValueChange(this.toString())
    }
}

// Never goes below zero; reports "0" once when the step would overshoot
private fun Int.minus(minusValue: Int = 1, onValueChange: (String) -> Unit): Int {
    // result is the unclamped difference. Which branch runs depends on its sign and on whether the
    // starting value was already zero.
    return (this - minusValue).let { result ->
        when {
            result >= 0 -> {
                onValueChange(result.toString()); result
            }

            // A step that would go negative from a positive value, for example 3 minus 10 giving
            // -7, reports "0" and returns 0. Starting from 0 falls to the else branch, which
            // returns 0 with no callback, so a held button does not keep repeating "0".
            this != 0 -> {
                onValueChange("0"); 0
            }

            else -> 0
        }
    }
}
