/*
 * Renders an expandable accordion card from an AccordionItemModel. AccordionItemsComponent picks a
 * corner shape from the item's position in its group and passes it to AccordionItem, which holds
 * the expanded flag and flips it when the card or the arrow is tapped. That flag drives both the
 * arrow's rotation and ExpandableItem's animated reveal of the timeline rows. Each row pairs a
 * bullet-and-line marker from TimeLineItem with two-style text from timeLineMultiFormatText, so
 * rows whose line portions run BOTTOM, FULL…, TOP draw one continuous vertical line.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jaltetix.jaltetix.compose.domain.model.components.AccordionItemModel
import com.jaltetix.jaltetix.compose.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.domain.model.components.LinePortion

/**
 * Accordion item whose corners are rounded according to its position in the group.
 */
@Composable
fun AccordionItemsComponent(accordionItemModel: AccordionItemModel) {
    val cornerRadius = 10.dp
    // Only the top item rounds its top corners and only the bottom item rounds its bottom corners;
    // every other type, such as AccordionItemCenter, stays square, so stacked items read as one
    // card with rounded outer corners.
    val itemShape = when (accordionItemModel.type) {
        ComponentType.AccordionItemTop -> RoundedCornerShape(topStart = cornerRadius, topEnd = cornerRadius)
        ComponentType.AccordionItemBottom -> RoundedCornerShape(
            bottomStart = cornerRadius,
            bottomEnd = cornerRadius
        )
        else -> RectangleShape
    }
    AccordionItem(accordionItemModel, itemShape)
}

/**
 * Common Expandable Item
 */
@Composable
fun AccordionItem(item: AccordionItemModel, borderShape: Shape) {
    val interactionSource = remember { MutableInteractionSource() }
    // item.expanded is only the initial value: the saved flag survives recomposition and
    // configuration changes, and a later change to the model does not reset it.
    var isExpanded by rememberSaveable { mutableStateOf(item.expanded) }
    val transition = updateTransition(isExpanded, label = "trans")
    // The spring animates between 0° when expanded, so the up arrow points up, and 180° when
    // collapsed, so it points down.
    val iconChangeOnExpand: Float by transition.animateFloat(label = "icon change",
        transitionSpec = { spring() }) { expanded ->
        if (expanded) 0f else 180f
    }
    val borderCornerShape = borderShape
    // Padding comes before shadow and background, so the shadow and the white fill are inset by
    // horizontalPadding on each side rather than spanning the full width.
    val modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = item.horizontalPadding.dp)
        .shadow(2.dp, borderCornerShape, false)
        .background(Color.White, borderCornerShape)

    // The clickable sits before the 16dp inner padding, so the whole card including its padding is
    // tappable, and indication = null suppresses the ripple. The IconButton takes its own taps, so
    // a tap on the arrow flips the flag once, not twice.
    Column(modifier = modifier.clickable(interactionSource = interactionSource, indication = null) {
        isExpanded = !isExpanded
    }.padding(horizontal = 16.dp)) {
        // The 48dp minimum height keeps the header tall enough for the icon button even when the
        // title is short.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 48.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = item.title)
            IconButton(onClick = { isExpanded = !isExpanded }) {
                Icon(imageVector = Icons.Default.KeyboardArrowUp,
                    contentDescription = "Expand Icon",
                    modifier = Modifier.rotate(degrees = iconChangeOnExpand))
            }
        }
        ExpandableItem(isExpanded, item.expandableItems)
    }
}

@Composable
fun ExpandableItem(
    isExpanded: Boolean, expandableItems: List<AccordionItemModel.TimelineItem>
) {
    // remember builds the transition once instead of on every recomposition; the height grows over
    // 300ms from the top edge while alpha fades from 0.3 to 1 with tween's default duration.
    val enter = remember {
        expandVertically(
            animationSpec = tween(durationMillis = 300),
            expandFrom = Alignment.Top
        ) + fadeIn(
            animationSpec = tween(),
            // change alpha here
            initialAlpha = 0.3f
        )
    }
    // This mirrors the enter transition: the height collapses toward the top while alpha fades to
    // 0.3, and the content then leaves composition.
    val exit = remember {
        shrinkVertically(
            animationSpec = tween(durationMillis = 300),
            shrinkTowards = Alignment.Top
        ) + fadeOut(
            animationSpec = tween(),
            // change alpha here
            targetAlpha = 0.3f
        )
    }
    AnimatedVisibility(visible = isExpanded, enter = enter, exit = exit) {
        Column(modifier = Modifier) {
            for (item in expandableItems) {
                Box(contentAlignment = Alignment.TopStart) {
                    // IntrinsicSize.Min gives the row the height of its tallest child, which is
                    // the text plus its 8dp vertical padding. TimeLineItem's fillMaxHeight then
                    // stretches the line segments across the full row, so adjacent rows' lines
                    // touch.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(IntrinsicSize.Min),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        TimeLineItem(
                            bulletPoint = item.bulletPoint, linePortion = item.linePortion
                        )
                        // The marker column is only as wide as the bullet, so this spacer keeps
                        // the text off the line.
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = timeLineMultiFormatText(item),
                            modifier = Modifier.padding(vertical = 8.dp)
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun TimeLineItem(
    bulletPoint: Boolean,
    bulletPointSize: Dp = 6.dp,
    linePortion: LinePortion?,
    timeLineColor: Color = Color.Black
) {
    // The box is as wide as its widest child, normally the bullet, and as tall as the row; Center
    // alignment runs the 2dp line through the middle of the bullet.
    Box(
        modifier = Modifier
            .fillMaxHeight(1f)
            .background(color = Color.White),
        contentAlignment = Alignment.Center
    ) {
        // With bulletPoint false the bullet is transparent but still takes up its size, so text in
        // rows with and without bullets stays aligned.
        Box(
            modifier = Modifier
                .size(bulletPointSize)
                .background(
                    color = if (bulletPoint) timeLineColor else Color.Transparent, CircleShape
                )
        )
        // A null linePortion draws no line. Otherwise two equal-weight halves split the height: in
        // a 40dp row, each half is 20dp. TOP colours the upper half, BOTTOM the lower half and
        // FULL both. The line is drawn after the bullet and so lies on top of it.
        if (linePortion != null) {
            Column(modifier = Modifier.fillMaxHeight()) {
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .width(2.dp)
                        .background(
                            color = when (linePortion) {
                                LinePortion.TOP, LinePortion.FULL -> timeLineColor
                                else -> Color.Transparent
                            }
                        )
                ) {}
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .width(2.dp)
                        .background(
                            color = when (linePortion) {
                                LinePortion.BOTTOM, LinePortion.FULL -> timeLineColor
                                else -> Color.Transparent
                            }
                        )
                ) {}
            }
        }
    }
}

/**
 * The result is leadingTitle, then a space, then title, each with its own colour and weight. The
 * space is added even when title is empty. FontWeight requires a weight from 1 to 1000 and throws
 * otherwise; for example, 400 is the normal weight.
 */
fun timeLineMultiFormatText(timeLineItem: AccordionItemModel.TimelineItem): AnnotatedString {
    return buildAnnotatedString {
        withStyle(
            SpanStyle(
                color = timeLineItem.leadingTitleColor,
                fontWeight = FontWeight(timeLineItem.leadingTitleFontWeight)
            )
        ) {
            append("${timeLineItem.leadingTitle} ")
        }
        withStyle(
            SpanStyle(
                color = timeLineItem.titleColor,
                fontWeight = FontWeight(timeLineItem.titleFontWeight)
            )
        ) {
            append(timeLineItem.title)
        }
    }
}

@Preview
@Composable
fun TimeLineItemPreview() {
    // The fixed 40dp height gives fillMaxHeight a bound, so the preview shows a bullet with a 20dp
    // line below its centre.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp), contentAlignment = Alignment.TopStart
    ) {
        TimeLineItem(bulletPoint = true, linePortion = LinePortion.BOTTOM)
    }
}

@Preview
@Composable
fun ExpandableAccordionItemExpandedPreview() {
    // The base item uses BOTTOM and the list ends with a TOP copy, so the line starts at the first
    // bullet, runs through the FULL rows and stops at the last bullet. The copy without a bullet
    // shows a plain line segment.
    val timeLineItem = AccordionItemModel.TimelineItem(
        "TimelineItemCenter",
        LinePortion.BOTTOM,
        true,
        10,
        "Leading Title",
        Color.Black,
        400,
        "Title",
        Color.Black,
        400
    )
    // This differs from the collapsed preview only in its ninth constructor argument and its
    // non-empty timeline list.
    AccordionItem(
        AccordionItemModel(
            ComponentType.AccordionItemCenter,
            emptyList(),
            "",
            "Access Group Activity Log",
            Color.Blue,
            4,
            Color.Yellow,
            true,
            true,
            listOf(
                timeLineItem,
                timeLineItem.copy(linePortion = LinePortion.FULL, bulletPoint = false),
                timeLineItem.copy(linePortion = LinePortion.FULL, bulletPoint = true),
                timeLineItem.copy(linePortion = LinePortion.FULL, bulletPoint = true),
                timeLineItem.copy(linePortion = LinePortion.TOP, bulletPoint = true)
            )
        ), RectangleShape
    )
}

@Preview
@Composable
fun ExpandableAccordionItemCollapsedPreview() {
    // With an empty timeline list, ExpandableItem has no rows to show even when the card is
    // expanded.
    AccordionItem(
        AccordionItemModel(
            ComponentType.AccordionItemCenter,
            emptyList(),
            "",
            "Access Group Activity Log",
            Color.Blue,
            4,
            Color.Yellow,
            true,
            false,
            emptyList()
        ),
        RectangleShape
    )
}
