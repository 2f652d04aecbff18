/*
 * Renders a card as a vertical column split into up to three weighted sections: an avatar area on
 * top, three text lines in the middle and an item group at the bottom. Section heights are weights
 * out of a total of 100, and the center takes whatever the top and bottom leave. The outer
 * modifier chain sizes the card by aspect ratio, draws shadow, background and border, and hands
 * each configured action's JSON to the caller's onClick. containerHeight, onClick and screenUrl
 * pass through unchanged to the bottom section's item group.
 */
package com.jaltetix.jaltetix.compose.ui.components.apicomponents

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.unit.dp
import com.jaltetix.jaltetix.compose.domain.model.actions.Action
import com.jaltetix.jaltetix.compose.domain.model.components.BasicCardItemModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.CenterModel
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.common.AvatarComponent
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.common.ItemGroupComponent
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.common.TextComponent
import com.jaltetix.jaltetix.compose.ui.util.applyBorderModel
import com.jaltetix.jaltetix.compose.ui.util.applyPaddingModel
import com.jaltetix.jaltetix.compose.ui.util.applyShadowModel
import com.jaltetix.jaltetix.compose.ui.util.toArrangement
import org.json.JSONObject

@Composable
fun BasicCardItemComponent(
    containerHeight: Float,
    model: BasicCardItemModel,
    onClick: (JSONObject) -> Unit,
    aspectRatio: Float,
    screenUrl: String
) {
    // A missing section takes no space; a section without a weight defaults to 33
    val topWeight = model.top?.let { it.weight ?: 33f } ?: 0f
    val bottomWeight = model.bottom?.let { it.weight ?: 33f } ?: 0f

    // Order matters: the margin sits outside the aspect-ratio box, the shadow is drawn before the
    // background, and the border is drawn over it. With matchHeightConstraintsFirst the width is
    // derived from the available height, e.g. 200dp tall at ratio 0.75 gives 150dp wide.
    Column(
        modifier = Modifier
            .applyPaddingModel(model.margin)
            .aspectRatio(
                aspectRatio = aspectRatio,
                matchHeightConstraintsFirst = true
            )
            .applyShadowModel(shape = model.border?.shape ?: RectangleShape, model = model.shadow)
            .background(color = model.backgroundColor)
            .applyBorderModel(model.border)
            .clickable(enabled = !(model.onClick.isNullOrEmpty())) {
                // The click is enabled only for a non-empty action list, and each action is sent
                // separately in list order.
                model.onClick?.let { actionList: List<Action> ->
                    for (action in actionList) {
                        onClick(action.jsonObject)
                    }
                }
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        model.top?.let {
            TopSection(
                model = it, modifier = Modifier.weight(topWeight)
            )
        }

        // Column weights must be positive, so the center is dropped when nothing is left. With
        // both default weights of 33, the center gets 34; with a top of 60 and a bottom of 40, it
        // is skipped.
        model.center?.takeIf { topWeight + bottomWeight < 100f }?.let {
            CenterSection(
                model = it, modifier = Modifier.weight(100f - topWeight - bottomWeight)
            )
        }

        model.bottom?.let {
            BottomSection(
                containerHeight,
                model = it,
                modifier = Modifier.weight(bottomWeight),
                onClick = onClick,
                screenUrl = screenUrl
            )
        }


    }
}

@Composable
private fun TopSection(
    model: BasicCardItemModel.TopModel, modifier: Modifier
) {
    val density = LocalDensity.current
    // Starts at 1.dp, so the avatar's first composition sees that width until layout reports the
    // real one.
    var maxWidth by remember {
        mutableStateOf(1.dp)
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .applyPaddingModel(model.padding)
            .onGloballyPositioned {
                // Converts the measured pixel width to dp; writing the state recomposes the avatar
                // with the actual container width.
                maxWidth = with(density) { it.size.width.toDp() }
            },
        verticalArrangement = model.alignContent.y.toArrangement(),
        horizontalAlignment = model.alignContent.x
    ) {
        AvatarComponent(model = model.avatar, containerWidth = maxWidth)
    }
}

@Composable
private fun CenterSection(
    model: CenterModel, modifier: Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .applyPaddingModel(model.padding),
        verticalArrangement = model.alignContent.y.toArrangement(),
        horizontalAlignment = model.alignContent.x
    ) {
        // The three text models stack in this order, placed by the section's alignContent.
        TextComponent(model = model.title)
        TextComponent(model = model.subtitle)
        TextComponent(model = model.subsubtitle)
    }
}

@Composable
private fun BottomSection(
    containerHeight: Float,
    model: BasicCardItemModel.BottomModel,
    modifier: Modifier,
    onClick: (JSONObject) -> Unit,
    screenUrl: String
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .applyPaddingModel(model.padding),
        verticalArrangement = model.alignContent.y.toArrangement(),
        horizontalAlignment = model.alignContent.x
    ) {
        // onClick is passed positionally as the third argument.
        ItemGroupComponent(
            containerHeight = containerHeight,
            model = model.itemGroup,
            onClick,
            screenUrl = screenUrl
        )

    }

}
