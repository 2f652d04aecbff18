/*
 * Renders a filter button and, once it is tapped, a bottom sheet of filter options whose confirmed
 * choice goes back to the caller as an action's JSON. FilterButtonComponent owns the open flag and
 * the sheet state, and FilterButton only sets that flag. FilterOptionsBottomSheet keeps a local
 * selection and reports the result through onSelect or onClose. Both callbacks hide the sheet
 * first and clear the flag only once hiding completes; onSelect then forwards the action's
 * jsonObject to onClick. Options act as single choice with radio buttons, or as multiple choice
 * with checkboxes and a reset control, depending on the menu model.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.common.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.common.domain.model.actions.ReloadAction
import com.jaltetix.jaltetix.compose.common.domain.model.components.FilterButtonModel
import com.jaltetix.jaltetix.compose.common.service.util.nullableString
import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.TextComponent
import com.jaltetix.jaltetix.compose.common.ui.components.common.BottomSheet
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultShadowElevation
import com.jaltetix.jaltetix.compose.common.ui.theme.disabledButtonFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.disabledButtonLightColor
import com.jaltetix.jaltetix.compose.common.ui.theme.enabledButtonLightColor
import com.jaltetix.jaltetix.compose.common.ui.theme.formColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultVerticalPadding
import com.jaltetix.jaltetix.compose.common.ui.theme.selectedFontColor
import com.jaltetix.jaltetix.compose.common.ui.theme.typography
import com.jaltetix.jaltetix.compose.common.ui.util.applyBorderModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel

import kotlinx.coroutines.launch

import org.json.JSONObject

@Composable
fun FilterButtonComponent(
    model: FilterButtonModel,
    onClick: (action: JSONObject) -> Unit,
){
    // Without a context menu there is nothing to open, so neither the sheet nor the button is
    // drawn.
    if(model.contextMenu == null){
        return
    }

    // This flag alone decides whether the sheet is in composition. Closing the sheet removes
    // FilterOptionsBottomSheet and drops its remembered selection, so the next opening starts
    // again from the model.
    val sheetOpen = remember { mutableStateOf(false) }
    // Skipping the partial state means the sheet moves straight between hidden and fully expanded.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val coroutineScope = rememberCoroutineScope()

    // BottomSheet gets a dismiss handler and the same sheetState that the two close callbacks
    // below animate.
    if (sheetOpen.value) {
        BottomSheet(
            onDismissAction = { sheetOpen.value = false },
            state = sheetState,
        ) {
            FilterOptionsBottomSheet(
                model = model.contextMenu,
                onClose = {
                    coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                        sheetOpen.value = false
                    }
                },
                onSelect = { action ->
                    coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                        sheetOpen.value = false
                        // The caller's callback runs only after the sheet is closed, and it
                        // receives the action's jsonObject rather than the Action itself.
                        onClick(action.jsonObject)
                    }
                },
            )
        }
    }
    // The button is emitted after the sheet block and stays in place while the sheet is open.
    // Tapping it only sets the flag.
    FilterButton(
        model = model,
        onClick = { sheetOpen.value = true },
    )
}

/**
 * Draws the model's text and appended icon in one row and holds no state of its own.
 */
@Composable
private fun FilterButton(
    model: FilterButtonModel,
    onClick: () -> Unit,
) {
    // Margin and border come before clickable, so they lie outside the touch target, while
    // model.padding is applied after clickable and falls inside it.
    val container = Modifier
        .applyPaddingModel(model.margin)
        .applyBorderModel(model.border)
        .background(model.backgroundColor)
    Row(
        modifier = container
            .clickable(onClick = onClick)
            .applyPaddingModel(model.padding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if(model.text != null){
            TextComponent(model = model.text)
        }
        if(model.appendedIcon != null){
            // The gap is only needed when both the text and the icon are shown.
            if(model.text != null){
                Spacer(modifier = Modifier.width(paddingMedium))
            }
            IconComponent(model = model.appendedIcon)
        }
    }
}

/**
 * Keeps the user's picks local until the confirm button is tapped. A tap on a row changes only
 * currentSelection and reports nothing.
 */
@Composable
private fun FilterOptionsBottomSheet(
    model: FilterButtonModel.FilterContextMenuModel,
    onClose: () -> Unit,
    onSelect: (action: Action) -> Unit,
) {
    val isSingleSelect = model.isSingleSelect
    // Starts from the options marked isSelected in the model. In single-select mode the row
    // handlers replace it with a one-item list, and the confirm handler reads it through
    // firstOrNull.
    val currentSelection = remember { mutableStateOf(model.options.filter {  it.isSelected }) }

    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = screenDefaultHorizontalPadding)
                .padding(bottom = paddingMedium),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = model.title ?: stringResource(R.string.filter_button_bottom_sheet_default_title),
                color = defaultFontColor,
                fontWeight = FontWeight.Bold,
                lineHeight = typography.displaySmall.fontSize,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = typography.displaySmall,
            )
            // The reset control exists only in multi-select mode. It empties the local selection
            // without closing the sheet or sending anything.
            if (!isSingleSelect) {
                Spacer(modifier = Modifier.weight(1f))
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(50))
                        .background(enabledButtonLightColor)
                        .clickable(onClick = {
                            currentSelection.value = emptyList()
                        })
                        .padding(
                            horizontal = screenDefaultHorizontalPadding,
                            vertical = paddingMedium,
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.filter_alt_off_20px),
                        contentDescription = null,
                        modifier = Modifier
                            .size(18.dp),
                        alignment = Alignment.Center,
                        contentScale = ContentScale.FillWidth,
                    )
                    Spacer(modifier = Modifier.width(paddingSmall))
                    Text(
                        text = stringResource(R.string.filter_button_bottom_sheet_reset_button_text),
                        color = defaultFontColor,
                        fontWeight = FontWeight.Medium,
                        lineHeight = typography.labelSmall.fontSize,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = typography.labelSmall,
                    )
                }
            }
        }

        // Weighting with fill = false inside the Column lets the list shrink to its items but
        // never push the divider and confirm button off the sheet.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                // Size is determined by content with cap
                .weight(1f, fill = false)
                .selectableGroup()
                .padding(bottom = paddingMedium)

        ) {
            // An option without text emits nothing and can't be tapped, but if the model marked it
            // isSelected it still stays in currentSelection.
            items(model.options) { option: FilterButtonModel.FilterContextMenuModel.FilterOptionsModel ->
                if (option.text == null) return@items

                // Membership is tested with equals on the option model.
                val selected = currentSelection.value.any {  it == option }
                // In single-select mode the chosen row is disabled, so tapping it again can't
                // clear the only selection. In multi-select mode every row toggles.
                val enabled = !isSingleSelect || !selected

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .selectable(
                            selected = selected,
                            enabled = enabled,
                            onClick = {
                                val newSelection = if (isSingleSelect) {
                                    // Each branch builds a new list instead of changing the
                                    // current one, so the write to currentSelection is seen by
                                    // Compose and the rows recompose.
                                    listOf(option)
                                } else if (selected) {
                                    currentSelection.value
                                        .toMutableList()
                                        .also { it.remove(option) }
                                } else {
                                    currentSelection.value
                                        .toMutableList()
                                        .also { it.add(option) }
                                }
                                currentSelection.value = newSelection
                            },
                            role = if (isSingleSelect) Role.RadioButton else Role.Checkbox,
                        )
                        .padding(horizontal = screenDefaultHorizontalPadding, vertical = paddingMedium),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (isSingleSelect) {
                        // onClick = null leaves clicks to the row's selectable, so the whole row
                        // is one touch target and the control only shows the state.
                        RadioButton(
                            selected = selected,
                            onClick = null,
                            colors = RadioButtonDefaults.colors(
                                selectedColor = formColor,
                                unselectedColor = Color.Unspecified,
                            )
                        )
                    } else {
                        Checkbox(
                            checked = selected,
                            onCheckedChange = null,
                            colors = CheckboxDefaults.colors(
                                checkedColor = formColor,
                                uncheckedColor = Color.Unspecified,
                            )
                        )
                    }
                    Spacer(modifier = Modifier.width(screenDefaultHorizontalPadding))
                    Text(
                        text = option.text,
                        color = defaultFontColor,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = typography.labelMedium,
                    )
                }
            }
        }
        HorizontalDivider(
            thickness = Dp.Hairline,
            modifier = Modifier.padding(horizontal = screenDefaultHorizontalPadding),
        )
        // Single-select enables confirm only if the picked option carries its own action.
        // Multi-select needs only the menu's shared onClick, so even an empty selection can be
        // confirmed.
        val isEnabled = if (isSingleSelect) {
            currentSelection.value.firstOrNull()?.onClick != null
        } else {
            model.onClick != null
        }
        // The shadow is drawn before the background, and the inner padding sits inside the
        // clickable area. The clickable is disabled together with the greyed colors when isEnabled
        // is false.
        Box(
            modifier = Modifier
                .padding(
                    horizontal = screenDefaultHorizontalPadding,
                    vertical = screenDefaultVerticalPadding,
                )
                .fillMaxWidth()
                .shadow(
                    elevation = defaultShadowElevation,
                    shape = RoundedCornerShape(paddingMedium),
                )
                .background(
                    color = if (isEnabled) {
                        formColor
                    } else {
                        disabledButtonLightColor
                    }
                )
                .clickable(
                    enabled = isEnabled,
                    onClick = {
                        if (isSingleSelect) {
                            val selectedOption = currentSelection.value.firstOrNull()
                            if (selectedOption != null) {
                                // Confirming the option that was already selected when the sheet
                                // opened only closes the sheet and sends no action.
                                if (selectedOption.isSelected) {
                                    onClose()
                                } else {
                                    // Otherwise the option's own action goes to onSelect, which
                                    // hides the sheet and then passes the action on.
                                    selectedOption.onClick?.let(onSelect)
                                }
                            }
                        } else {
                            val baseAction = model.onClick
                            if (baseAction != null) {
                                // Nothing happens, and the sheet stays open, unless the action has
                                // a jsonObject with a paramNameForSelectedIds entry.
                                baseAction.jsonObject?.let { json ->
                                    val paramName = json.nullableString("paramNameForSelectedIds")
                                    if(paramName != null) {
                                        // The URL is read only when the menu's action is a
                                        // ReloadAction; any other action type leaves url null.
                                        val url = (model.onClick as? ReloadAction)?.url
                                        // Ids are quoted and comma-joined, and options with a null
                                        // value are skipped. For example, values a and b give "a",
                                        // "b".
                                        var ids = ""
                                        currentSelection.value.forEach {
                                            val id = it.value
                                            if(id != null) {
                                                ids = if (ids.isBlank()) {
                                                    "$ids\"$id\""
                                                } else {
                                                    "$ids, \"$id\""
                                                }
                                            }
                                        }
                                        // With url u and paramName p, the example above yields
                                        // u&p=["a", "b"]. An empty selection gives u&p=[].
                                        val newUrl = "$url&$paramName=[$ids]"
                                        // JSONObject.put changes json, the object returned by
                                        // jsonObject, in place and returns it. The new
                                        // ReloadAction is therefore built on that same object, now
                                        // holding the rewritten url.
                                        val action = ReloadAction(json.put("url", newUrl), "")
                                        onSelect(action)
                                    }
                                }
                            }
                        }
                    },
                )
                .padding(
                    horizontal = screenDefaultHorizontalPadding,
                    vertical = screenDefaultVerticalPadding,
                ),
            contentAlignment = Alignment.Center
        ) {
            // The label color follows the same isEnabled flag as the button background.
            Text(
                text = stringResource(R.string.filter_button_bottom_sheet_button_text),
                color = if (isEnabled) {
                    selectedFontColor
                } else {
                    disabledButtonFontColor
                },
                fontWeight = FontWeight.Medium,
                lineHeight = typography.labelLarge.fontSize,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = typography.labelLarge,
            )
        }
    }
}
