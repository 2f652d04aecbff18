/*
 * Draws a card from a BasicCardItemModel as a vertical column with up to three optional sections:
 * a top section for avatars, a center section for texts and an optional item group, and a bottom
 * section for a title and an item group. The outer column applies the margin, an optional aspect
 * ratio, shadow, border, background, opacity and the click handling. It also measures its own
 * rendered width into state, and that width sizes the top-right avatar. Every section gets the
 * same onClick callback. Section heights are split by weights on a 0 to 100 scale.
 */
package com.jaltetix.jaltetix.compose.common.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.jaltetix.jaltetix.compose.common.domain.model.components.BasicCardItemModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.AvatarModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.CenterModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.AvatarComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.ItemGroupComponent
import com.jaltetix.jaltetix.compose.common.ui.components.children.TextComponent
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingSmall
import com.jaltetix.jaltetix.compose.common.ui.util.applyBorderModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyPaddingModel
import com.jaltetix.jaltetix.compose.common.ui.util.applyShadowModel
import com.jaltetix.jaltetix.compose.common.ui.util.nullableWeight
import com.jaltetix.jaltetix.compose.common.ui.util.toAlignment
import com.jaltetix.jaltetix.compose.common.ui.util.toArrangement

import org.json.JSONObject

/**
 * The size parameter is passed as spacing to the center and bottom item groups. The top-right
 * avatar uses the card's measured width instead.
 */
@Composable
fun BasicCardItemComponent(size: Dp,
                           model: BasicCardItemModel,
                           onClick: (JSONObject) -> Unit,
                           aspectRatio: Float?,
                           screenUrl: String) {
    val topWeight = model.top?.weight
    val bottomWeight = model.bottom?.weight
    // The shadow is given this shape, so a shadow follows the border's shape; with no border, both
    // are rectangular.
    val cardShape = model.border?.toShape() ?: RectangleShape

    val modifier = Modifier
        .applyPaddingModel(model.margin)
        .let { aspectRatio?.let { ratio -> it.aspectRatio(ratio, matchHeightConstraintsFirst = true) } ?: it }

    // This is 0.dp on the first composition, so the top section first sees a zero width. After
    // layout, onGloballyPositioned writes the real width, and that triggers a recomposition with
    // the measured value.
    val displayWidthInDpState = remember { mutableStateOf(0.dp) }
    val displayDensity = LocalDensity.current

    // Each configured action is passed to onClick in list order. A null list does nothing.
    fun onItemClick() {
        model.onClick?.forEach { action ->
            onClick(action.jsonObject)
        }
    }

    Column(modifier = modifier
        .applyShadowModel(cardShape, model.shadow)
        .applyBorderModel(model.border)
        .background(model.backgroundColor)
        .clickable(
            enabled = !model.onClick.isNullOrEmpty(),
        ) {
            onItemClick()
        }
        .onGloballyPositioned {
            // Converts the pixel width with the current density; for example, 720 px at density
            // 2.0 becomes 360 dp.
            displayWidthInDpState.value = with(displayDensity) { it.size.width.toDp() }
        }
        .alpha(model.opacity),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        model.top?.let {
            TopSection(
                model = it,
                modifier = Modifier.nullableWeight(this, topWeight),
                topRightAvatar = model.topRightAvatar,
                size = displayWidthInDpState.value,
                onClick = onClick,
            )
        }
        // A missing top or bottom weight counts as 0 here, so a card with neither weight gives the
        // center a weight of 100.
        model.center?.takeIf { (topWeight ?: 0f) + (bottomWeight ?: 0f) < 100f }?.let {
            // The center takes whatever remains of 100 after the top and bottom weights.
            val centerWeight = 100f - (topWeight ?: 0f) - (bottomWeight ?: 0f)
            // For example, top 20 and bottom 30 leave the center 50. Compose rejects a weight that
            // is not above zero, so the center is left out when top plus bottom reach 100.
            CenterSection(
                model = it,
                modifier = Modifier.weight(centerWeight),
                size,
                onClick,
                screenUrl,
            )
        }
        model.bottom?.let {
            BottomSection(
                size = size,
                model = it,
                modifier = Modifier.nullableWeight(this, bottomWeight),
                onClick,
                screenUrl,
            )
        }
    }
}

/**
 * Stacks the main avatar column and an optional top-right avatar in one Box; the avatar drawn
 * later sits above the earlier one.
 */
@Composable
private fun TopSection(model: BasicCardItemModel.TopModel,
                       modifier: Modifier,
                       topRightAvatar: AvatarModel?,
                       size: Dp,
                       onClick: (JSONObject) -> Unit) {
    val displayDensity = LocalDensity.current
    // Starts at 1.dp, so the main avatar first gets a container width of 1 and receives the real
    // width only after the column has been laid out.
    val avatarWidthInDpState = remember { mutableStateOf(1.dp) }
    Box(modifier = modifier, contentAlignment = model.alignContent.toAlignment()) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .applyPaddingModel(model.padding)
                .onGloballyPositioned {
                    // The column measures itself, and its width in dp becomes the containerWidth
                    // of the avatar it contains.
                    avatarWidthInDpState.value = with(displayDensity) { it.size.width.toDp() }
                },
            verticalArrangement = model.alignContent.y.toArrangement(),
            horizontalAlignment = model.alignContent.x
        ) {
            AvatarComponent(
                model = model.avatar,
                containerWidth = avatarWidthInDpState.value.value,
                onClick = onClick
            )
        }
        // The overlay is aligned to the top-end corner and inset by paddingSmall on every side.
        if (topRightAvatar != null) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(paddingSmall),
                contentAlignment = Alignment.TopStart
            ) {
                AvatarComponent(
                    model = topRightAvatar,
                    containerWidth = size.value,
                    onClick = onClick)
            }
        }
    }
}

@Composable
private fun CenterSection(model: CenterModel,
                          modifier: Modifier,
                          size: Dp,
                          onClick: (JSONObject) -> Unit,
                          screenUrl: String) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .applyPaddingModel(model.padding),
        verticalArrangement = model.alignContent.y.toArrangement(),
        horizontalAlignment = model.alignContent.x,
    ) {
        // Because only this inner column has a weight, the item group below it is measured first.
        // This column then fills the remaining height, which keeps the item group at the bottom of
        // the center section.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = model.alignContent.y.toArrangement(),
            horizontalAlignment = model.alignContent.x,
        ) {
            // The title, subtitle and subsubtitle are always passed to TextComponent in this
            // order.
            TextComponent(
                model = model.title,
            )
            TextComponent(
                model = model.subtitle,
            )
            TextComponent(
                model = model.subsubtitle,
            )
        }
        // The item group is optional here, while the bottom section always renders one.
        model.itemGroup?.let {
            ItemGroupComponent(
                model = it,
                spacing = size,
                onClick = onClick,
                screenUrl = screenUrl,
            )
        }
    }
}

@Composable
private fun BottomSection(size: Dp,
                          model: BasicCardItemModel.BottomModel,
                          modifier: Modifier,
                          onClick: (JSONObject) -> Unit,
                          screenUrl: String) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .applyPaddingModel(model.padding),
        verticalArrangement = model.alignContent.y.toArrangement(),
        horizontalAlignment = model.alignContent.x,
    ) {
        TextComponent(
            model = model.title,
        )
        // The card's size parameter is used as the spacing, the same value the center section
        // passes.
        ItemGroupComponent(
            model = model.itemGroup,
            spacing = size,
            onClick = onClick,
            screenUrl = screenUrl,
        )
    }
}
