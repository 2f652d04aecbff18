/*
 * Renders one configurable list row from a BasicListItemModel. The row can hold a left avatar
 * column, a center column with text, a progress bar and an item group, a right item group and,
 * when a reorder scope is passed, a drag handle. Row weights act as percentages of 100. Measured
 * sizes feed back through remembered state: the outer box width sizes the left avatar, and the
 * center column's height becomes the minimum height of the left and right columns. A tap sends
 * each JSON action in the model to the caller's onClick, while a long press either starts a
 * reorder drag or toggles a context menu opened at the press point, never both.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.jaltetix.jaltetix.compose.common.domain.model.components.BasicListItemModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.CenterModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.AvatarComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.DualAvatarComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.IconComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.ItemGroupComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.TextComponent
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultDropDownMenuBorderColor
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.dragIcon
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingXXXSmall
import com.jaltetix.jaltetix.compose.common.ui.util.applyBorderModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyShadowModel
import com.jaltetix.jaltetix.compose.common.ui.util.getWeight
import com.jaltetix.jaltetix.compose.common.ui.util.toAlignment
import com.jaltetix.jaltetix.compose.common.ui.util.toArrangement
import org.json.JSONObject
import sh.calvin.reorderable.ReorderableCollectionItemScope

@Composable
fun BasicListItemComponent(
    iconSize: Dp,
    model: BasicListItemModel,
    onClick: (JSONObject) -> Unit,
    screenUrl: String,
    height: Dp?,
    aspectRatio: Float?,
    scope: ReorderableCollectionItemScope?,
) {
    // Starts at 0.dp and is set only after the center column is laid out, so the side columns
    // first compose with no minimum height and recompose once the real height arrives.
    val centerHeight = remember { mutableStateOf(0.dp) }
    // Holds the outer box width in dp. It is measured before the inner padding is applied, so the
    // value includes that padding.
    val maxRowWidth = remember { mutableStateOf(0.dp) }
    val contextMenuOpen = remember { mutableStateOf(false) }
    val offset = remember { mutableStateOf(DpOffset.Zero) }
    val haptic = LocalHapticFeedback.current
    val density = LocalDensity.current

    // Section weights are percentages of the row width; the drag handle takes a fixed share.
    val leftWeight = getWeight(model.left?.width, model.left?.weight) ?: if (model.left != null) 33f else null
    val rightWeight = getWeight(model.right?.width, model.right?.weight) ?: if (model.right != null) 33f else null
    // The drag handle reserves 20 percent only when the row is reorderable, and 0 otherwise, so
    // the center weight is unaffected without a scope.
    val dragWeight = if (scope != null) 20f else 0f

    // The same shape drives the shadow so it follows the bordered outline, with square corners
    // when there is no border.
    val shape = model.border?.toShape() ?: RectangleShape

    // Margin is applied before the background and border, so it stays outside the painted area,
    // and the aspect ratio constrains the box inside that margin.
    var finalModifier = Modifier
        .then(if (height != null) Modifier.height(height) else Modifier)
        .applyPaddingModel(model.margin)
        .then(if (aspectRatio != null) Modifier.aspectRatio(aspectRatio, true) else Modifier)
        .applyShadowModel(shape, model.shadow)
        .applyBorderModel(model.border)
        .background(model.backgroundColor)

    // A reorderable row uses long press for dragging, so the context menu is reachable only when
    // there is no scope.
    val canLongClick = scope == null && model.contextMenu != null

    val onLongClick: (() -> Unit)? = if (canLongClick) {
        {
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            // Toggling rather than opening means a second long press closes a menu that is already
            // open.
            contextMenuOpen.value = !contextMenuOpen.value
        }
    } else null

    // With a scope the whole row becomes the long-press drag handle, not just the icon; without
    // one the modifier passes through unchanged.
    finalModifier = scope?.run {
        finalModifier.longPressDraggableHandle(
            onDragStarted = {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            }
        )
    } ?: finalModifier

    // Empty action lists count as absent, so a row with no actions and no menu entries ignores
    // taps.
    val isClickable = !(model.onClick.isNullOrEmpty()) || !(model.contextMenu.isNullOrEmpty())
    finalModifier = finalModifier
        .onGloballyPositioned {
            maxRowWidth.value = with(density) { it.size.width.toDp() }
        }
        // Remembers the touch position so the context menu opens where the item was pressed.
        .pointerInteropFilter {
            // Returning false leaves the touch unconsumed, so combinedClickable further down the
            // chain still receives the press after its position is stored.
            offset.value = DpOffset(with(density) { it.x.toDp() }, with(density) { it.y.toDp() })
            false
        }
        .combinedClickable(
            enabled = isClickable,
            onLongClick = onLongClick,
            onClick = {
                model.onClick?.forEach {
                    // Every action in the list runs in order on a single tap.
                    onClick(it.jsonObject)
                }
            },
        )
        .applyPaddingModel(model.padding)

    Box(
        finalModifier
    ) {
        Row (
            verticalAlignment = Alignment.CenterVertically,
        ){
            model.left?.let {
                LeftSection(
                    it,
                    Modifier.weight(leftWeight ?: 33f),
                    (maxRowWidth.value) * (leftWeight ?: 33f) / 100,
                    centerHeight.value,
                    onClick,
                )
                // The gap is added only when another section follows, so a lone left column has no
                // trailing space.
                if (model.center != null || model.right != null) Spacer(Modifier.width(model.gap.dp))
            }
            // The center is dropped when the other weights reach 100, since the remaining weight
            // would be zero or negative, which Modifier.weight rejects.
            model.center?.takeIf { (leftWeight ?: 0f) + (rightWeight ?: 0f) + dragWeight < 100f }?.let {
                CenterSection(
                    it,
                    Modifier.weight(100 - (leftWeight ?: 0f) - (rightWeight ?: 0f) - (dragWeight)),
                    iconSize,
                    onClick,
                    screenUrl,
                ){
                    // Each layout of the center column pushes its height into shared state, which
                    // the side columns read as their minimum height.
                    centerHeight.value = it
                }
                if (model.right != null) Spacer(Modifier.width(model.gap.dp))
            }
            model.right?.let {
                RightSection(
                    iconSize,
                    it,
                    Modifier.weight(rightWeight ?: 33f),
                    it.itemGroup?.gap,
                    onClick,
                    screenUrl,
                    centerHeight.value
                )
            }
            // The handle is laid out last, so it sits at the trailing end after the right section.
            scope?.let { DragHandle(Modifier.weight(dragWeight)) }
        }
        // Declared after the Row, this avatar draws over the row content in the top-right corner.
        // It receives the full row width as its container width.
        model.topRightAvatar?.let {
            Box(
                modifier = Modifier.align(Alignment.TopEnd).padding(paddingSmall)
            ) {
                AvatarComponent(
                    model = it,
                    containerWidth = maxRowWidth.value.value,
                    onClick = onClick
                )
            }
        }
        Box{
            // The menu follows contextMenuOpen and is shifted by the stored touch offset.
            // Dismissing it by tapping outside only closes it.
            DropdownMenu(
                expanded = contextMenuOpen.value,
                onDismissRequest = { contextMenuOpen.value = false },
                offset = offset.value,
                containerColor = defaultComponentBackgroundColor,
                border = BorderStroke(paddingXXXSmall, defaultDropDownMenuBorderColor)
            ) {
                model.contextMenu?.forEach { data ->
                    DropdownMenuItem(
                        text = {
                            TextComponent(model = data.title)
                        },
                        onClick = {
                            data.onClick?.jsonObject?.let {
                                // A menu entry fires at most its single action and then always
                                // closes the menu.
                                onClick(it)
                            }
                            contextMenuOpen.value = false
                        },
                        leadingIcon = {
                            IconComponent(
                                model = if(
                                    data.icon?.font.isNullOrBlank().not()
                                    && data.icon?.name.isNullOrBlank().not()
                                ) data.icon else defaultIcon()
                            )
                        }
                    )
                }
            }
        }
    }
}

@Composable
private fun DragHandle(
    modifier: Modifier,
) {
    // Filling its weighted slot and centering lets the icon sit in the middle of the reserved 20
    // percent.
    Box(
        modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        IconComponent(
            model = dragIcon(),
        )
    }
}

@Composable
private fun LeftSection(
    model: BasicListItemModel.LeftModel,
    modifier: Modifier,
    avatarSize: Dp,
    minHeight: Dp,
    onItemClick: (JSONObject) -> Unit
) {
    // Using the center height as a minimum lets this column grow to match the center while still
    // allowing taller content.
    val finalModifier = modifier.heightIn(min = minHeight)
        .background(model.backgroundColor)
        .applyPaddingModel(model.padding)

    Column(
        modifier = finalModifier,
        verticalArrangement = model.alignContent.y.toArrangement(),
        horizontalAlignment = model.alignContent.x
    ) {
        // A dual avatar takes precedence, and the single avatar is used only when no dual avatar
        // is set.
        if (model.dualAvatar != null) {
            DualAvatarComponent(
                model.dualAvatar,
                avatarSize,
                onItemClick,
            )
        } else {
            AvatarComponent(
                model = model.avatar,
                containerWidth = avatarSize.value,
                onClick = onItemClick,
            )
        }
        TextComponent(model = model.title)
    }
}
@Composable
private fun CenterSection(
    model: CenterModel,
    modifier: Modifier,
    iconSize: Dp,
    onItemClick: (JSONObject) -> Unit,
    screenUrl: String,
    onCenterHeightChange: (Dp) -> Unit
) {
    val density = LocalDensity.current
    // Height is read before padding is applied, so the reported height includes this column's
    // padding.
    val finalModifier = modifier.fillMaxHeight()
        .onGloballyPositioned { onCenterHeightChange(with(density) { it.size.height.toDp() }) }
        .applyPaddingModel(model.padding)

    Column(
        modifier = finalModifier,
        verticalArrangement = model.alignContent.y.toArrangement(),
        horizontalAlignment = model.alignContent.x
    ) {
        TextComponent(model = model.title)
        TextComponent(model = model.subtitle)
        TextComponent(model = model.subsubtitle)
        model.progressBar?.let { ProgressBar(it) }
        model.itemGroup?.let { itemGroup ->
            if(model.hasText()) Spacer(Modifier.height(paddingMedium))
            FlowRow(
                modifier = Modifier.fillMaxHeight(),
                horizontalArrangement = Arrangement.spacedBy(paddingSmall),
                verticalArrangement = Arrangement.spacedBy(paddingSmall),
                maxItemsInEachRow = itemGroup.maxItemsInRow
            ) {
                ItemGroupComponent(itemGroup, iconSize, onItemClick, screenUrl)
            }
        }
    }
}
@Composable
private fun RightSection(
    iconSize: Dp,
    model: BasicListItemModel.RightModel,
    modifier: Modifier,
    gap: Int?,
    onItemClick: (JSONObject) -> Unit,
    screenUrl: String,
    minHeight: Dp,
) {
    val contentAlignment = model.alignContent.toAlignment()

    val finalModifier = modifier
        .heightIn(min = minHeight)
        .applyPaddingModel(model.padding)

    Box(
        modifier = finalModifier,
        contentAlignment = contentAlignment
    ) {
        // Content appears only when the caller passes a gap, which comes from the right item
        // group. A right section without one still takes its weight but draws nothing.
        if (gap != null) {
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(gap.dp),
            ) {
                ItemGroupComponent(model.itemGroup, iconSize, onItemClick, screenUrl)
            }
        }
    }
}
@Composable
private fun ProgressBar(
    model: CenterModel.ProgressBarModel,
) {
    // Without a percentage the bar is not drawn at all, and none of its margin or height is used.
    val percentage = model.percentage ?: return
    // A 50 percent corner radius turns the bar and its fill into pill shapes.
    val shape = RoundedCornerShape(50)
    var finalModifier = Modifier
        .applyPaddingModel(model.margin)
        .height(model.height)
        .fillMaxWidth(model.width)
        .clip(shape)
        .background(model.backgroundColor)
        .border(
            paddingXXXSmall,
            model.color.copy(alpha = if(percentage > 0) 1f else 0.1f),
            shape = shape
        )
        .padding(paddingXXXSmall)

    Box(
        modifier = finalModifier,
        contentAlignment = Alignment.CenterStart
    ) {
        Spacer(
            Modifier.fillMaxHeight()
                .fillMaxWidth(percentage)
                .clip(shape)
                .background(model.color)
        )
    }
}
