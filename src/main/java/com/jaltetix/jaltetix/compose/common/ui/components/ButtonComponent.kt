/*
 * Draws a button described by a ButtonModel in one of two forms: a regular button or an icon
 * button that opens a dropdown menu. ButtonComponent picks the dropdown form when the model's
 * context menu has items, uses the regular form otherwise, and draws nothing for a null model. In
 * both forms a click passes JSONObject payloads from the model to the caller's onClick callback.
 * Both forms shape their background from the model's border, or fall back to a circle, and both
 * overlay the same corner badge. The dropdown keeps its open flag in remembered state, and
 * getTextSize sizes its item icons from the system font scale.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltetix.jaltetix.app.App
import com.jaltetix.jaltetix.compose.common.domain.model.components.ButtonModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.ContextMenuModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.TextComponent
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultDropDownMenuBorderColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.newFlagColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXXSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXXXSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.selectedFontColor
import com.jaltetix.jaltetix.compose.common.ui.util.applyBorderModel
import com.jaltetix.jaltetix.compose.common.ui.util.toSp

import kotlin.math.roundToInt

import org.json.JSONObject

@Composable
fun ButtonComponent(
    model: ButtonModel?,
    hasHorizontalPadding: Boolean = true,
    enabled: Boolean = true,
    onClick: (JSONObject) -> Unit,
    onClickAction: (() -> Unit)? = null,
) {
    // DropDownMenuButton returns Unit, which is non-null, so the elvis branch runs only when
    // takeIf rejects the model. On the dropdown path hasHorizontalPadding and onClickAction are
    // not passed on.
    model?.takeIf { !it.contextMenu?.items.isNullOrEmpty() }?.let {
        DropDownMenuButton(
            model = it,
            list = it.contextMenu?.items,
            enabled = enabled,
            onClick = onClick
        )
    } ?: model?.let {
        RegularButton(
            model = it,
            hasHorizontalPadding = hasHorizontalPadding,
            enabled = enabled,
            onClick = onClick,
            onClickAction = onClickAction
        )
    }
}

@Composable
private fun RegularButton(
    model: ButtonModel,
    hasHorizontalPadding: Boolean,
    enabled: Boolean,
    onClick: (JSONObject) -> Unit,
    onClickAction: (() -> Unit)? = null,
) {
    val icon = model.icon
    val text = model.text
    val border = model.border
    // A button with text gets 8dp rounded corners. An icon-only button takes its shape from the
    // border model, or is a circle when there is no border.
    val shape: Shape = text?.let {
        RoundedCornerShape(8.dp)
    } ?: border?.toShape() ?: CircleShape

    // Horizontal screen padding and 8dp vertical padding apply only when there is text and the
    // caller allows it; icon-only buttons get none.
    val padding = text?.let {
        if (hasHorizontalPadding) {
            PaddingValues(horizontal = screenDefaultHorizontalPadding, vertical = 8.dp)
        } else {
            PaddingValues()
        }
    } ?: PaddingValues()

    // Buttons with text fill the width, while icon-only buttons wrap their content.
    val modifier = text?.let {
        Modifier
            .padding(padding)
            .fillMaxWidth()
    } ?: Modifier

    // The clip comes before the border and background, so the background is painted inside the
    // chosen shape.
    val clippedModifier = modifier.clip(shape)
    // A border model is applied as given; without one, a 1dp outline in the model's borderColor
    // follows the same shape.
    val borderModifier = border?.let {
        clippedModifier
            .applyBorderModel(border)
            .background(model.backgroundColor)
    } ?: clippedModifier
        .border(1.dp, model.borderColor, shape)
        .background(color = model.backgroundColor)
    val contentPadding = text?.let { paddingXMedium } ?: 0.dp
    // Elvis binds tighter than ||, so this reads as (has model actions) || (onClickAction is set),
    // and then the result is ANDed with enabled.
    val isClickable = (model.onClick?.isNotEmpty() ?: false || onClickAction != null) && enabled
    Box {
        Row(
            modifier = borderModifier
                .align(alignment = Alignment.CenterEnd)
                .clickable(enabled = isClickable) {
                    // A caller-supplied onClickAction replaces the model's actions entirely.
                    // Otherwise each onClick entry is sent to onClick in list order; with two
                    // entries, the callback runs twice.
                    onClickAction?.let { onClickAction() } ?: run {
                        model.onClick?.forEach {
                            onClick.invoke(it.jsonObject)
                        }
                    }
                }
                .padding(contentPadding),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            icon?.also {
                IconComponent(model = icon, clipToCircle = true)
            }
            // The 8dp spacer is inserted only when both an icon and text are present.
            icon?.let {
                text?.let {
                    Spacer(modifier = Modifier.width(8.dp))
                }
            }
            text?.also {
                TextComponent(
                    model = text
                )
            }
        }
        // The badge is aligned to the Box's top-end and shifted right and up so it sits over the
        // button's corner. The Row is aligned CenterEnd, so it shares that right edge.
        model.badge?.also {
            Box(
                modifier = Modifier
                    .align(alignment = Alignment.TopEnd)
                    .offset(x = paddingSmall, y = -paddingSMedium)
                    .clip(CircleShape)
                    .background(newFlagColor)
                    .padding(paddingXXSmall),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = it,
                    color = selectedFontColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 12.sp,
                    maxLines = 1
                )
            }
        }
    }
}

@Composable
private fun DropDownMenuButton(
    model: ButtonModel,
    list: List<ContextMenuModel.ContextMenuOptionModel>?,
    enabled: Boolean,
    onClick: (JSONObject) -> Unit
) {
    val icon = model.icon
    // The menu closes when its own button is tapped again, on dismiss, and after any item is
    // chosen.
    var expanded by remember { mutableStateOf(false) }
    val border = model.border
    // The clip falls back to CircleShape when there is no border model, and the default outline
    // below is always circular.
    val backgroundModifier = Modifier
        .clip(border?.toShape() ?: CircleShape)
        .background(model.backgroundColor)
    val borderModifier = border?.let {
        backgroundModifier
            .applyBorderModel(border)
    } ?: backgroundModifier
        .border(1.dp, model.borderColor, CircleShape)
    Box {
        // ButtonComponent only routes here with a non-empty list, but the check also keeps the
        // button inert if that ever changes.
        val isClickable = !list.isNullOrEmpty() && enabled
        Row(
            modifier = borderModifier
                .clickable(enabled = isClickable) {
                    expanded = !expanded
                }
                .padding(4.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            icon?.also {
                IconComponent(model = it)
            }
        }
        model.badge?.also {
            Box(
                modifier = Modifier
                    .align(alignment = Alignment.TopEnd)
                    .offset(x = paddingSmall, y = -paddingSMedium)
                    .clip(CircleShape)
                    .background(newFlagColor)
                    .padding(paddingXXSmall),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = it,
                    color = selectedFontColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 12.sp,
                    maxLines = 1
                )
            }
        }
        DropdownMenu(
            expanded = expanded,
            containerColor = defaultComponentBackgroundColor,
            border = BorderStroke(paddingXXXSmall, defaultDropDownMenuBorderColor),
            onDismissRequest = {
                expanded = false
            }
        ) {
            // An item without an onClick payload still closes the menu when tapped.
            list?.forEach { item ->
                DropdownMenuItem(
                    text = {
                        TextComponent(model = item.title)
                    },
                    onClick = {
                        item.onClick?.jsonObject?.let { jsonObject ->
                            onClick.invoke(jsonObject)
                        }
                        expanded = false
                    },
                    leadingIcon = {
                        // Falls back to the default icon when the item's icon has no font or name
                        val icon = item.icon?.takeIf {
                            // The icon is accepted only if both font and name are non-blank; an
                            // empty or whitespace-only value triggers the fallback.
                            !it.font.isNullOrBlank() && !it.name.isNullOrBlank()
                        } ?: defaultIcon()
                        Box(modifier = Modifier.width(30.dp), contentAlignment = Alignment.Center) {
                            // Every item icon uses the same scale-aware size, so icons stay in
                            // proportion to the menu text.
                            IconComponent(
                                model = icon,
                                overrideFontSize = getTextSize()
                            )
                        }
                    }
                )
            }
        }
    }
}

// Grows the default icon size with the system font scale, adding a little extra when enlarged
@Composable
private fun getTextSize(): TextUnit {
    // The base size is 18, used in dp and later converted with toSp.
    val defaultDpSize = 18f
    val configuration = App.context().resources.configuration
    // Half the growth over the base is kept. At fontScale 1.5: (27 - 18) / 2 = 4.5, which rounds
    // to 5; at fontScale 0.85: (15.3 - 18) / 2 = -1.35, which rounds to -1.
    val scaledDif = ((configuration.fontScale * defaultDpSize - defaultDpSize) / 2).roundToInt()
    // Positive growth gets 2 more, while zero or shrinkage is kept as is. So fontScale 1.5 gives 5
    // + 2 = 7 and a size of 25, 1.0 gives 18, and 0.85 gives 17.
    val textDif = scaledDif.takeIf {
        it > 0
    }?.plus(2) ?: scaledDif
    return (defaultDpSize.plus(textDif)).dp.toSp()
}
