/*
 * Renders a model-described button in Compose. It is either a plain clickable button or an icon
 * button that opens a dropdown of options. ButtonComponent chooses the path based on whether the
 * model's context menu has items. RegularButton passes each action's JSON to the caller's onClick,
 * unless customOnClick replaces that. DropDownMenuButton keeps remembered expanded state, sends
 * the chosen option's JSON and closes the menu.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.jaltetix.jaltetix.compose.domain.model.components.ButtonModel
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.common.IconComponent
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.common.TextComponent
import com.jaltetix.jaltetix.compose.ui.theme.defaultIcon

import org.json.JSONObject

@Composable
fun ButtonComponent(
    model: ButtonModel?,
    onClick: (JSONObject) -> Unit,
    customOnClick: (() -> Unit)? = null
) {
    // A null model draws nothing, and neither callback is ever invoked.
    if (model == null) return

    // A missing context menu and a missing item list both become an empty list, so either case
    // falls through to the regular button.
    val options = model.contextMenu?.items.orEmpty()

    if (options.isNotEmpty())
        // customOnClick is not passed on, so it has no effect when the model carries menu items.
        DropDownMenuButton(model, options,  onClick)
    else
        RegularButton(model, onClick, customOnClick)
}

@Composable
private fun RegularButton(
    model: ButtonModel,
    onClick: (JSONObject) -> Unit,
    customOnClick: (() -> Unit)?
) {
    val icon = model.icon
    val text = model.text

    // With text, the button is a full-width rounded rectangle with outer margin and 12dp inner
    // padding. Icon-only, it is an unpadded circle sized by its content.
    val shape = if (text != null) RoundedCornerShape(8.dp) else CircleShape
    val modifier = if (text != null)
        Modifier
            .padding(horizontal = 14.dp, vertical = 8.dp)
            .fillMaxWidth()
    else Modifier

    val padding = if (text != null) 12.dp else 0.dp

    // Clip comes before background so the fill follows the shape. Padding comes after clickable so
    // the touch area includes it. The button is enabled if the model has at least one action or
    // customOnClick is set. customOnClick replaces the model actions rather than adding to them,
    // and two actions produce two onClick calls in list order.
    Row(
        modifier = modifier
            .clip(shape)
            .background(model.backgroundColor)
            .border(1.dp, model.borderColor, shape)
            .clickable(
                enabled = !model.onClick.isNullOrEmpty() || customOnClick != null,
                onClick = {
                    if (customOnClick != null) customOnClick()
                    else model.onClick?.forEach { action ->
                        onClick(action.jsonObject)
                    }
                }
            )
            .padding(padding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        icon?.let { IconComponent(it) }

        // The 8dp gap appears only when both icon and text are present.
        if (icon != null && text != null) {
            Spacer(Modifier.width(8.dp))
        }

        text?.let { TextComponent(it) }
    }
}

@Composable
private fun DropDownMenuButton(model: ButtonModel,
                               options: List<ButtonModel.ContextMenuModel.ContextMenuOptionModel>?,
                               onClick: (JSONObject) -> Unit) {
    val icon = model.icon

    // Create the button content
    Box(contentAlignment = Alignment.TopStart) {
        // The expanded flag lives in composition state for this button. A row tap toggles it, and
        // a dismiss or a selection clears it.
        var showMenu by remember { mutableStateOf(false) }

        // The row shows only the icon. From ButtonComponent, options are never empty here, so the
        // tap is enabled.
        Row(
            modifier = Modifier
                .clip(CircleShape)
                .background(model.backgroundColor)
                .border(1.dp, model.borderColor, CircleShape)
                .clickable(
                    enabled = !options.isNullOrEmpty(),
                    onClick = { showMenu = !showMenu }
                )
                .padding(4.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            icon?.let { IconComponent(it) }
        }

        // The menu anchors to the enclosing Box, so it opens from the icon's top-start corner.
        DropdownMenu(
            expanded = showMenu,
            onDismissRequest = { showMenu = false },
            modifier = Modifier.background(Color.White),
        ) {
            // An option with no onClick JSON still closes the menu, without calling onClick.
            options?.forEach { option ->
                DropdownMenuItem(
                    text = {
                        TextComponent(option.title)
                    },
                    onClick = {
                        option.onClick?.jsonObject?.let { onClick(it) }
                        showMenu = false
                    },
                    leadingIcon = {
                        val safeIcon = option.icon?.takeIf {
                            // An option's icon is used only when both font and name are non-blank.
                            // For example, a blank font falls back to defaultIcon().
                            !it.font.isNullOrBlank() && !it.name.isNullOrBlank()
                        } ?: defaultIcon()

                        IconComponent(safeIcon)
                    }
                )
            }
        }
    }
}
