package com.jaltetix.jaltetix.compose.base.ui.componentdetail.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowCompat

import com.jaltetix.jaltetix.compose.base.domain.model.ComponentDetailScreenItem
import com.jaltetix.jaltetix.compose.base.ui.componentdetail.components.collapsibletoolbar.CollapsibleToolBar
import com.jaltetix.jaltetix.compose.base.ui.util.getActivity
import com.jaltetix.jaltetix.compose.common.domain.model.components.BasicListItemModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.ComponentModel
import com.jaltetix.jaltetix.compose.common.domain.model.components.children.CacheKey
import com.jaltetix.jaltetix.compose.common.ui.components.ComponentMapper
import com.jaltetix.jaltetix.compose.common.ui.components.ProfileHeaderV2Component
import com.jaltetix.jaltetix.compose.common.ui.components.children.ImageComponent

import org.json.JSONObject

/**
 * The loaded page: top bar (with its top detail), bottom bar, and between them the collapsible
 * toolbar or the profile header above the components. content is the list to show, which search
 * results may replace; the rest comes from componentDetailScreenItem.
 */
@Composable
fun ComponentDetailContent(
    componentDetailScreenItem: ComponentDetailScreenItem,
    content: List<ComponentModel>?,
    runAction: (JSONObject) -> Unit,
    reloadWithUrl: (String) -> Unit,
    rootPaddingValues: PaddingValues,
    triggerOnViewActions: () -> Unit,
    currentUrl: String,
    checkComponentVisibility: (CacheKey) -> Boolean,
) {
    val view = LocalView.current
    // Keyed on Unit, so this runs when the page enters composition, not on every recomposition.
    // The page's view actions (onLoad, then onFocus) are triggered at that point too.
    LaunchedEffect(Unit) {
        // The activity's window; in a bottom sheet or modal the view's context wraps the activity.
        val window = view.context.getActivity()!!.window
        // Uses barColor when set, otherwise the screen background.
        val statusBarColor = componentDetailScreenItem.barColor?.toArgb() ?: componentDetailScreenItem.backgroundColor.toArgb()
        window.statusBarColor = statusBarColor
        val windowInsetsController = WindowCompat.getInsetsController(window, view)
        // Above 0.2 luminance the status bar counts as light and gets dark icons.
        windowInsetsController.isAppearanceLightStatusBars =
            ColorUtils.calculateLuminance(statusBarColor) > 0.2
        val isLightBackground = ColorUtils.calculateLuminance(componentDetailScreenItem.backgroundColor.toArgb()) > 0.2
        // The navigation bar is plain white or black by background lightness, with its icons
        // matched to it.
        window.navigationBarColor = if (isLightBackground) Color.White.toArgb() else Color.Black.toArgb()
        windowInsetsController.isAppearanceLightNavigationBars = isLightBackground
        triggerOnViewActions()
    }

    val profileHeaderModel = componentDetailScreenItem.profileHeaderV2Model
    val collapsibleToolBarModel = componentDetailScreenItem.collapsibleToolBarModel
    Scaffold(
        topBar = {
            BoxWithConstraints {
                val width = maxWidth
                Column {
                    // The top inset goes inside the top bar, so the Scaffold's content padding
                    // already accounts for it.
                    Spacer(Modifier.height(rootPaddingValues.calculateTopPadding()))
                    if (!componentDetailScreenItem.hideTopBar) {
                        TopBar(
                            color = componentDetailScreenItem.backgroundColor,
                            image = componentDetailScreenItem.leftImage,
                            text = componentDetailScreenItem.largeTitle,
                            centerImage = componentDetailScreenItem.centerImage,
                            centerText = componentDetailScreenItem.title,
                            buttons = componentDetailScreenItem.rightButtons,
                            componentSpacing = width,
                            topDetail = componentDetailScreenItem.topDetail,
                            onLink = reloadWithUrl,
                            screenUrl = currentUrl,
                            onClick = runAction,
                        )
                    }
                }
            }
        },
        bottomBar = {
            BoxWithConstraints {
                val width = maxWidth
                Column {
                    componentDetailScreenItem.bottomDetail?.let {
                        BottomBar(
                            spacing = width,
                            model = it,
                            backgroundColor = componentDetailScreenItem.backgroundColor,
                            runAction = runAction,
                            onUrl = reloadWithUrl,
                            screenUrl = currentUrl,
                        )
                    }
                    // The bottom inset is added after the bottom bar, so it is kept even when
                    // there is no bottom detail.
                    Spacer(Modifier.height(rootPaddingValues.calculateBottomPadding()))
                }
            }
        },
        containerColor = componentDetailScreenItem.backgroundColor,
    ) { paddingValues ->
        Box(modifier = Modifier.fillMaxSize().background(componentDetailScreenItem.backgroundColor)) {
            componentDetailScreenItem.backgroundImage?.let {
                ImageComponent(modifier = Modifier.fillMaxSize(), model = it)
            }
            if (collapsibleToolBarModel != null) {
                // The collapsible toolbar scrolls away above the components.
                CollapsibleToolBar(collapsibleToolBarModel, paddingValues, runAction) {
                    ComponentBody(content, null, runAction, reloadWithUrl, currentUrl, checkComponentVisibility)
                }
            } else {
                Column(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
                    val maxOffset = with(LocalDensity.current) { 250.dp.roundToPx().toFloat() }
                    val minOffset = with(LocalDensity.current) { 50.dp.roundToPx().toFloat() }
                    // Starts expanded.
                    val offset = remember { mutableStateOf(maxOffset) }
                    // Collapses the profile header before the components themselves scroll.
                    val nestedScrollConnection = remember {
                        object : NestedScrollConnection {
                            /**
                             * Takes vertical scroll for the header before the list sees it. The
                             * offset stays within minOffset..maxOffset and only the change applied
                             * is consumed, so the list scrolls by the rest.
                             */
                            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                                val previousOffset = offset.value
                                offset.value = (previousOffset + available.y).coerceIn(minOffset, maxOffset)
                                return Offset(0f, offset.value - previousOffset)
                            }
                        }
                    }
                    // 0 when the header is fully expanded, 1 when fully collapsed.
                    val collapseRatio = 1f - ((offset.value - minOffset) / (maxOffset - minOffset))

                    if (profileHeaderModel != null) {
                        ProfileHeaderV2Component(profileHeaderModel, collapseRatio, runAction)
                    }
                    ComponentBody(
                        content,
                        if (profileHeaderModel != null) nestedScrollConnection else null,
                        runAction,
                        reloadWithUrl,
                        currentUrl,
                        checkComponentVisibility,
                    )
                }
            }
        }
    }
}

@Composable
private fun ComponentBody(
    components: List<ComponentModel>?,
    connection: NestedScrollConnection?,
    runAction: (JSONObject) -> Unit,
    reloadWithUrl: (String) -> Unit,
    screenUrl: String,
    checkComponentVisibility: (CacheKey) -> Boolean,
) {
    // A null list draws nothing.
    if (components == null) return
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .run { connection?.let { nestedScroll(connection = it) } ?: this },
        contentAlignment = Alignment.TopCenter,
    ) {
        LazyColumn(modifier = Modifier.fillMaxSize(), state = rememberLazyListState()) {
            items(components) { component ->
                // A list item with a cache key is shown only while its key allows it.
                val visible = (component as? BasicListItemModel)?.cacheKey?.let(checkComponentVisibility) ?: true
                ComponentMapper(
                    maxWidth,
                    component,
                    runAction,
                    reloadWithUrl,
                    screenUrl = screenUrl,
                    visible = visible,
                )
            }
        }
    }
}
