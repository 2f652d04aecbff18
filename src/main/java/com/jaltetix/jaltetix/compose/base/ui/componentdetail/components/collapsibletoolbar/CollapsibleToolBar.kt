/*
 * Renders a collapsing toolbar scaffold whose header fades and shrinks as the content below it
 * scrolls. CollapsibleToolBar owns the scaffold state and passes its collapse progress into
 * ToolBar on every recomposition. ToolBar derives all header sizes from the screen height,
 * cross-fades an expanded header and a compact bar from that progress, and forwards every click
 * JSON to runAction. The fallback background colour is resolved in both functions, so the
 * light/dark choice matches the colour actually drawn behind the toolbar.
 */
package com.jaltetix.jaltetix.compose.base.ui.componentdetail.components.collapsibletoolbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

import com.jaltetix.jaltetix.compose.common.domain.model.components.CollapsibleToolBarModel
import com.jaltetix.jaltetix.compose.common.ui.components.children.AvatarComponent
import com.jaltetix.jaltetix.compose.common.ui.theme.defaultComponentBackgroundColor
import com.jaltetix.jaltetix.compose.common.ui.theme.paddingMedium
import com.jaltetix.jaltetix.compose.common.ui.theme.screenDefaultHorizontalPadding
import com.jaltetix.jaltetix.compose.common.ui.util.isLightColor

import kotlin.math.min

import me.onebone.toolbar.CollapsingToolbarScaffold
import me.onebone.toolbar.CollapsingToolbarScope
import me.onebone.toolbar.ScrollStrategy
import me.onebone.toolbar.rememberCollapsingToolbarScaffoldState

import org.json.JSONObject

@Composable
fun CollapsibleToolBar(
    model: CollapsibleToolBarModel,
    paddingValues: PaddingValues,
    runAction: (actionJson: JSONObject) -> Unit,
    content: @Composable () -> Unit
) {
    // The state is kept here because its toolbarState.progress is the only input that drives the
    // fade in ToolBar; with ExitUntilCollapsed the toolbar shrinks to its collapsed size before
    // the content itself scrolls.
    val toolBarState = rememberCollapsingToolbarScaffoldState()
    CollapsingToolbarScaffold(
        modifier = Modifier
            .padding(paddingValues)
            .fillMaxSize(),
        state = toolBarState,
        scrollStrategy = ScrollStrategy.ExitUntilCollapsed,
        toolbarModifier = Modifier.background(
            model.collapsibleBackground?.color ?: defaultComponentBackgroundColor
        ),
        toolbar = {
            ToolBar(model, toolBarState.toolbarState.progress, runAction)
        }
    ) {
        content()
    }
}

@Composable
private fun CollapsingToolbarScope.ToolBar(
    model: CollapsibleToolBarModel,
    percentage: Float,
    runAction: (actionJson: JSONObject) -> Unit,
) {
    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp.dp
    // Only the first 40% of progress fades the expanded header: progress 0.2 gives 0.5, and
    // anything at or above 0.4 is clamped to 1.
    val normalizedPercentage = min(percentage / 0.4f, 1f)
    // This is the inverse fade for the compact title, so it is fully visible only when
    // normalizedPercentage is 0.
    val alpha = (1 - normalizedPercentage)

    val toolBarBackgroundColor = model.collapsibleBackground?.color ?: defaultComponentBackgroundColor
    val isLightBackground = toolBarBackgroundColor.isLightColor()
    // On an 800dp-tall screen this gives a total of 240dp, split into 180dp of expanding content
    // and a 60dp header row, with a 105dp avatar.
    val totalToolBarHeight = screenHeight * 0.3f //30% of screen
    val expandingContentHeight = totalToolBarHeight * 0.75f
    val expandHeaderHeight = totalToolBarHeight - expandingContentHeight
    val avatarSize = expandHeaderHeight * 1.75f

    Box(
        modifier = Modifier
            .alpha(normalizedPercentage)
            .parallax(0.75f),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.height(totalToolBarHeight),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            CollapsibleBackground(
                model.collapsibleBackground,
                expandingContentHeight,
                0.1f,
                0.6f,
                -20f,
                isLightBackground,
                runAction
            )
            // The left margin is the avatar's start padding plus its size plus a gap, so the title
            // starts to the right of the avatar.
            ExpandedHeader(
                model.title,
                model.subtitle,
                expandHeaderHeight,
                leftMargin = screenDefaultHorizontalPadding + avatarSize + paddingMedium
            )
        }
        // Half the header height minus half of the avatar's overhang: with a 60dp header and a
        // 105dp avatar this is 30 - 22.5 = 7.5dp, which keeps the avatar's centre on the header
        // row.
        val expandedAvatarPadding =
            ((expandHeaderHeight / 2) - ((avatarSize - expandHeaderHeight) / 2))

        // The avatar is bottom-aligned in the Box and is taller than the header row, so it
        // overlaps the bottom of the expanding content.
        AvatarComponent(
            model = model.avatar,
            modifier = Modifier
                .padding(
                    start = screenDefaultHorizontalPadding,
                    bottom = expandedAvatarPadding
                )
                .size(avatarSize),
            containerWidth = configuration.screenWidthDp.toFloat(),
            boxModifier = Modifier.align(Alignment.BottomStart),
            onClick = runAction
        )
    }
    // This bar sits outside the faded Box, so it is not affected by that alpha; it is 60dp tall on
    // an 800dp screen, and its own alpha peaks at 0.6.
    CompactToolBar(
        height = screenHeight * 0.075f,
        title = model.title,
        titleAlpha = alpha,
        buttons = model.rightButtons,
        alpha = (normalizedPercentage * 0.6f),
        selected = isLightBackground,
        runAction = runAction
    )
}
