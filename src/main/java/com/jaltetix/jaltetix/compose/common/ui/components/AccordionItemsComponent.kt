/*
 * Renders a collapsible card whose header row toggles a list of timeline rows drawn with bullets
 * and vertical connector segments. AccordionItemsComponent picks the card's corner rounding from
 * the model's component type and hands off to AccordionItem. AccordionItem holds the expanded flag
 * in saveable state seeded from the model and feeds it both to an arrow-rotation transition and to
 * ExpandableItem. ExpandableItem animates the list in and out and, for each timeline entry, places
 * a TimeLineItem marker beside text built by timeLineMultiFormatText. The previews exercise the
 * marker alone and the card in its expanded and collapsed states.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloat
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

import com.jaltetix.jaltetix.compose.common.domain.model.components.AccordionItemModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentType
import com.jaltetix.jaltetix.compose.common.domain.model.components.LinePortion

@Composable
fun AccordionItemsComponent(accordionItemModel: AccordionItemModel) {
    val borderRadius = 10.dp
    // Top items round only their upper corners and bottom items only their lower ones, so stacked
    // items read as one card; every other type, including center items, gets square corners.
    val shape = when (accordionItemModel.type) {
        ComponentType.AccordionItemTop -> RoundedCornerShape(
            topStart = borderRadius,
            topEnd = borderRadius
        )

        ComponentType.AccordionItemBottom -> RoundedCornerShape(
            bottomStart = borderRadius,
            bottomEnd = borderRadius
        )

        else -> RectangleShape
    }
    AccordionItem(item = accordionItemModel, borderShape = shape)
}

@Composable
fun AccordionItem(
    item: AccordionItemModel,
    borderShape: Shape,
) {
    val interactionSource = remember {
        MutableInteractionSource()
    }

    // rememberSaveable keeps the toggle across recomposition and configuration changes;
    // item.expanded is read only for the initial value, so a later change to the model's flag does
    // not reset an already shown item.
    var expand by rememberSaveable {
        mutableStateOf(item.expanded)
    }

    val transition = updateTransition(
        targetState = expand,
        label = "trans"
    )

    // The arrow icon points up, so it stays at 0 degrees when expanded and turns 180 degrees to
    // point down when collapsed; the transition interpolates between the two whenever expand
    // flips.
    val iconRotation by transition.animateFloat(label = "icon change") {
        if (it) 0f else 180f
    }

    // Modifier order matters here: the outer padding insets the card from its container, shadow
    // and background then paint with borderShape, clickable covers only the painted area, and the
    // inner 16dp padding only indents content. Moving clickable before the outer padding would
    // make the margin tappable too.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = item.horizontalPadding.dp)
            .shadow(2.dp, borderShape)
            .background(Color.White, borderShape)
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) { expand = !expand }
            .padding(horizontal = 16.dp),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 48.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {

            Text(
                text = item.title,
            )


            // The button toggles the same state as the card. It handles the tap itself, so the
            // card's clickable is not also triggered and the two toggles do not cancel out.
            IconButton(onClick = { expand = !expand }) {
                Icon(
                    modifier = Modifier.rotate(iconRotation),
                    imageVector = Icons.Default.KeyboardArrowUp,
                    contentDescription = "Expand Icon"
                )
            }
        }

        ExpandableItem(expand, item.expandableItems)
    }
}

@Composable
fun ExpandableItem(
    expand: Boolean,
    expandableItems: List<AccordionItemModel.TimelineItem>
) {
    // The transitions are remembered so the same objects are reused on every recomposition. Height
    // grows from the top edge over 300ms while alpha goes from 0.3 to 1 with tween's default
    // duration. The exit mirrors this, shrinking toward the top and fading down to 0.3.
    val enterTransition = remember {
        expandVertically(
            animationSpec = tween(300),
            Alignment.Top
        ) + fadeIn(
            animationSpec = tween(),
            initialAlpha = 0.3f
        )
    }
    val exitTransition = remember {
        shrinkVertically(
            animationSpec = tween(300),
            Alignment.Top
        ) + fadeOut(
            animationSpec = tween(),
            targetAlpha = 0.3f
        )
    }
    AnimatedVisibility(
        visible = expand,
        enter = enterTransition,
        exit = exitTransition
    ) {
        Column {
            // Each entry becomes one row; an empty list yields an empty column, so expanding shows
            // nothing below the header.
            expandableItems.forEach {
                Box(
                    contentAlignment = Alignment.TopStart,
                ) {
                    // IntrinsicSize.Min fixes the row's height to what its content minimally
                    // needs, mostly the text. TimeLineItem's fillMaxHeight can then stretch to
                    // exactly that height, so connector segments of neighbouring rows meet edge to
                    // edge.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(IntrinsicSize.Min),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        TimeLineItem(
                            bulletPoint = it.bulletPoint,
                            portion = it.linePortion
                        )

                        Spacer(modifier = Modifier.width(8.dp))

                        Text(
                            modifier = Modifier.padding(vertical = 8.dp),
                            text = timeLineMultiFormatText(it)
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
    bulletSize: Dp = 6.dp,
    portion: LinePortion?,
    color: Color = Color.Black
) {
    Box(
        modifier = Modifier
            .fillMaxHeight(1f)
            .background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .size(bulletSize)
                .background(
                    color = if (bulletPoint) color else Color.Transparent,
                    shape = CircleShape
                ),
        )


        // A null portion draws no connector at all, leaving only the bullet, or nothing visible
        // when bulletPoint is false.
        portion?.let {
            Column(
                modifier = Modifier.fillMaxHeight()
            ) {
                // The column is split into two equal-weight halves. The top half is coloured for
                // TOP or FULL, the bottom half for BOTTOM or FULL. TOP therefore runs from the
                // row's top edge to its centre, BOTTOM from the centre to the bottom edge, and
                // FULL spans the whole row.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .width(2.dp)
                        .background(
                            color = if (portion == LinePortion.TOP || portion == LinePortion.FULL) color else Color.Transparent
                        )
                ) { }
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .width(2.dp)
                        .background(
                            color = if (it == LinePortion.BOTTOM || it == LinePortion.FULL) color else Color.Transparent
                        )
                ) { }

            }

        }
    }

}

/**
 * Two spans are appended in order, each with its own colour and weight. FontWeight accepts only
 * values from 1 to 1000 and throws for anything else, so both model weights must lie in that
 * range.
 */
fun timeLineMultiFormatText(
    timeLineItem: AccordionItemModel.TimelineItem
): AnnotatedString = buildAnnotatedString {
    withStyle(
        SpanStyle(
            color = timeLineItem.leadingTitleColor,
            fontWeight = FontWeight(timeLineItem.leadingTitleFontWeight)
        )
    ) {
        // The trailing space is always appended, so an empty leading title still leaves one space
        // before the title.
        append(timeLineItem.leadingTitle + " ")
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


@Preview(showBackground = true)
@Composable
fun TimeLineItemPreview() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // A 40dp box lets the marker's fillMaxHeight show the BOTTOM segment running from the
        // bullet down to the bottom edge.
        TimeLineItem(bulletPoint = true, portion = LinePortion.BOTTOM)
    }
}


@Preview(showBackground = true)
@Composable
fun ExpandableAccordionItemExpandedPreview() {
    // The five rows use BOTTOM, FULL, FULL, FULL, TOP, which together draw one continuous line. It
    // starts at the first bullet and ends at the last. The second row has no bullet, so the line
    // passes through it unbroken.
    val portion = LinePortion.BOTTOM
    val activityLogModel = AccordionItemModel.TimelineItem(
        template = "TimelineItemCenter",
        linePortion = portion,
        bulletPoint = true,
        horizontalPadding = 10,
        leadingTitle = "Leading Title",
        leadingTitleColor = Color.Black,
        leadingTitleFontWeight = 400,
        title = "Title",
        titleColor = Color.Black,
        titleFontWeight = 400
    )

    val item2 = activityLogModel.copy(
        linePortion = LinePortion.FULL,
        bulletPoint = false
    )

    val item3 = activityLogModel.copy(
        linePortion = LinePortion.FULL,
        bulletPoint = true
    )


    val item4 = activityLogModel.copy(
        linePortion = LinePortion.FULL,
        bulletPoint = true
    )

    val item5 = activityLogModel.copy(
        linePortion = LinePortion.TOP,
        bulletPoint = true
    )




    val dummyModel = AccordionItemModel(
        type = ComponentType.AccordionItemCenter,
        tags = emptyList(),
        id = "",
        title = "Access Group Activity Log",
        color = Color.Blue,
        horizontalPadding = 4,
        expandedColor = Color.Yellow,
        expandable = true,
        expanded = true,
        expandableItems = listOf(
            activityLogModel,
            item2,
            item3,
            item4,
            item5
        )
    )
    // RectangleShape is passed directly, skipping the type-based corner choice made by
    // AccordionItemsComponent.
    AccordionItem(
        item = dummyModel,
        borderShape = RectangleShape
    )
}


@Preview(showBackground = true)
@Composable
fun ExpandableAccordionItemCollapsedPreview() {
    // With expanded set to false and no items, the preview shows only the header, with the arrow
    // rotated to point down.
    val dummyModel = AccordionItemModel(
        type = ComponentType.AccordionItemCenter,
        tags = emptyList(),
        id = "",
        title = "Access Group Activity Log",
        color = Color.Blue,
        horizontalPadding = 4,
        expandedColor = Color.Yellow,
        expandable = true,
        expanded = false,
        expandableItems = emptyList()
    )
    AccordionItem(
        item = dummyModel,
        borderShape = RectangleShape
    )
}
