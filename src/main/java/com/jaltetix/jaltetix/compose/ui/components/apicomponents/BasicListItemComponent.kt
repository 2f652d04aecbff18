/*
 * Renders one list row as a horizontal Row with an optional left avatar, a center block of text
 * and an item group, and an optional right item group with a corner avatar. A drag icon is added
 * at the end when reordering is enabled. Section widths are weights on a 100-point scale, computed
 * inside BoxWithConstraints so the left avatar size can be derived from maxWidth. The center
 * section measures its own height after layout and writes it into shared state. The left and right
 * sections read that state as their minimum height on the next recomposition. Taps forward the
 * JSON of each configured action to the caller.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.jaltetix.jaltetix.compose.domain.model.components.BasicListItemModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.AvatarModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.CenterModel
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.common.AvatarComponent
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.common.IconComponent
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.common.ItemGroupComponent
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.common.TextComponent
import com.jaltetix.jaltetix.compose.ui.theme.dragIcon
import com.jaltetix.jaltetix.compose.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.ui.util.applyBorderModel
import com.jaltetix.jaltetix.compose.ui.util.applyPaddingModel
import com.jaltetix.jaltetix.compose.ui.util.applyShadowModel
import com.jaltetix.jaltetix.compose.ui.util.getWeight
import com.jaltetix.jaltetix.compose.ui.util.toAlignment
import com.jaltetix.jaltetix.compose.ui.util.toArrangement

import org.json.JSONObject

import sh.calvin.reorderable.ReorderableCollectionItemScope

/**
 * Lays out the row. A non-null reorderScope turns on both a long-press drag on the whole item and
 * a trailing drag icon. When overrideHeight is given, it fixes the row height before margins are
 * applied.
 */
@Suppress("NAME_SHADOWING")
@Composable
fun BasicListItemComponent(
    containerHeight: Dp,
    model: BasicListItemModel,
    onClick: (JSONObject) -> Unit,
    screenUrl: String,
    overrideHeight: Dp?,
    reorderScope: ReorderableCollectionItemScope?
) {
    // Height of the center section, used as the minimum height of the side sections
    var columnHeight by remember { mutableStateOf(0.dp) }

    // BoxWithConstraints supplies maxWidth, which sizes both the left avatar and the top-right
    // avatar.
    BoxWithConstraints {
        val leftWeight = getWeight(model.left?.width, model.left?.weight)
        val rightWeight = getWeight(model.right?.width, model.right?.weight)
        // The drag handle claims 20 of the 100 weight points only while reordering is active,
        // which shrinks the center to make room.
        val dragLeadWeight = if (reorderScope != null) 20f else 0f
        val shape = model.border?.shape ?: RectangleShape
        // Modifier order matters here. Margin comes before shadow, background and border so it
        // stays outside them. Padding comes after clickable, so the padded area still responds to
        // taps.
        val boxModifier = Modifier
            .run { if (overrideHeight != null) height(overrideHeight) else this }
            .applyPaddingModel(model.margin)
            .applyShadowModel(shape, model.shadow)
            .background(model.backgroundColor)
            .applyBorderModel(model.border)
            .run {
                // The drag is attached to the whole item, so a long press anywhere drags it. The
                // trailing icon only shows that the row can be moved.
                if (reorderScope != null)
                    with(reorderScope) {
                        longPressDraggableHandle()
                    }
                else this
            }
            .clickable(
                enabled = model.onClick?.isNotEmpty() == true, onClick = {
                    model.onClick?.forEach {
                        // One tap fires every action in the list, in order. Clicking is disabled
                        // when the list is null or empty.
                        onClick(it.jsonObject)
                    }
                })
            .applyPaddingModel(model.padding)
        Row(horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = boxModifier) {
            model.left?.let {
                // Turns the weight share into an avatar size. With leftWeight 25 and maxWidth
                // 360dp this gives 90dp. A missing weight falls back to 33, roughly a third of the
                // width.
                val width = ((leftWeight ?: 33f) * maxWidth.value / 100).dp
                LeftSection(
                    left = it,
                    width = width,
                    columnHeight = columnHeight,
                    modifier = Modifier.weight(leftWeight ?: 33f)
                )
            }
            model.center?.let {
                // The center takes whatever the other sections leave. With left 20, no right and a
                // drag handle, it gets 100 - 20 - 0 - 20 = 60. Missing weights count as 0 in this
                // sum.
                val centerSectionWeight = 100f - (leftWeight ?: 0f) - (rightWeight ?: 0f) - dragLeadWeight
                // setMinHeight writes the measured height into columnHeight, which recomposes the
                // row so the side sections use it as their minimum height.
                CenterSection(
                    center = it,
                    containerHeight = containerHeight,
                    onClick = onClick,
                    screenUrl = screenUrl,
                    setMinHeight = { height: Dp -> columnHeight = height },
                    modifier = Modifier.weight(centerSectionWeight)
                )
            }
            // The right section, including the top-right avatar, is drawn only when its item group
            // has a gap value. Without one, nothing appears on the right.
            model.right?.let { right ->
                right.itemGroup?.gap?.let {
                    RightSection(
                        containerHeight = containerHeight,
                        model = right,
                        modifier = Modifier.weight(rightWeight ?: 33f),
                        gap = it,
                        avatar = model.topRightAvatar,
                        columnHeight = columnHeight,
                        maxWidth = maxWidth,
                        onClick = onClick,
                        screenUrl = screenUrl
                    )
                }
            }
            // Composed last, so the drag icon sits at the row's trailing end.
            reorderScope?.let {
                DragHandle(
                    modifier = Modifier.weight(dragLeadWeight)
                )
            }
        }
    }
}

@Composable
private fun DragHandle(modifier: Modifier) {
    // Fills its weighted slot so the icon is centered both ways within it.
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        IconComponent(dragIcon())
    }
}

@Composable
private fun LeftSection(
    left: BasicListItemModel.LeftModel, modifier: Modifier, columnHeight: Dp, width: Dp
) {
    // heightIn keeps this column at least as tall as the measured center. On the first pass
    // columnHeight is 0.dp, so no minimum applies yet.
    Row(modifier = modifier
        .heightIn(min = columnHeight)
        .background(left.backgroundColor)
        .applyPaddingModel(left.padding),
        horizontalArrangement = left.alignContent.x.toArrangement(),
        verticalAlignment = left.alignContent.y) {
        // The avatar gets the full weighted width computed by the caller, not the width left after
        // this section's padding.
        AvatarComponent(avatarModel = left.avatar, size = width)
    }
}

@Composable
private fun CenterSection(
    center: CenterModel,
    modifier: Modifier,
    containerHeight: Dp,
    onClick: (JSONObject) -> Unit,
    screenUrl: String,
    setMinHeight: (Dp) -> Unit
) {
    // Density is captured here because onGloballyPositioned reports pixels, while the shared
    // height is kept in dp.
    val density = LocalDensity.current
    Column(
        modifier = modifier
            .fillMaxHeight()
            .onGloballyPositioned { coordinates ->
                setMinHeight(with(density) {
                    // This modifier sits before the padding, so the reported height includes the
                    // center's own padding.
                    coordinates.size.height.toDp()
                })
            }
            .applyPaddingModel(center.padding),
        verticalArrangement = center.alignContent.y.toArrangement(),
        horizontalAlignment = center.alignContent.x,
    ) {
        // Title, subtitle and subsubtitle stack vertically in this order, above any item group.
        TextComponent(model = center.title)
        TextComponent(model = center.subtitle)
        TextComponent(model = center.subsubtitle)
        center.itemGroup?.let {
            // The spacer is added only when text sits above the group, so a group on its own
            // starts right at the top padding.
            if (center.hasText()) {
                Spacer(Modifier.height(paddingMedium))
            }
            // FlowRow lets the group's items wrap onto further lines, with paddingSmall between
            // them both horizontally and vertically.
            FlowRow(
                modifier = Modifier.fillMaxHeight(),
                horizontalArrangement = Arrangement.spacedBy(paddingSmall),
                verticalArrangement = Arrangement.spacedBy(paddingSmall),
            ) {
                ItemGroupComponent(
                    containerHeight = containerHeight,
                    itemGroup = center.itemGroup,
                    onClick = onClick,
                    screenUrl = screenUrl
                )
            }
        }


    }
}

@Composable
private fun RightSection(
    containerHeight: Dp,
    model: BasicListItemModel.RightModel,
    modifier: Modifier,
    gap: Int,
    avatar: AvatarModel?,
    columnHeight: Dp,
    maxWidth: Dp,
    onClick: (JSONObject) -> Unit,
    screenUrl: String
) {
    // Converts alignContent into a two-axis alignment that places the item group inside the Box.
    val alignment = model.alignContent.toAlignment()

    Box(
        modifier = modifier
            .heightIn(min = columnHeight)
            .applyPaddingModel(model.padding),
        contentAlignment = alignment
    ) {
        // Items are spaced horizontally by gap read as dp; for example, gap 8 gives 8.dp between
        // items.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(gap.dp)
        ) {
            ItemGroupComponent(
                containerHeight = containerHeight,
                itemGroup = model.itemGroup,
                onClick = onClick,
                screenUrl = screenUrl
            )
        }
        avatar?.let {
            // Drawn in the same Box after the item group, so the avatar overlays the top-end
            // corner instead of taking space in the flow.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(4.dp)
            ) {
                // Sized from the outer row's maxWidth, passed down from BoxWithConstraints, rather
                // than from this section's own width.
                AvatarComponent(avatarModel = it, size = maxWidth)
            }
        }
    }
}
