/*
 * Renders a screen built from server-described components: ComponentDetailScreen collects the view
 * model's UI state and crossfades between a loading icon, an error screen and the loaded content.
 * ComponentContent styles the system bars from the screen's colors, reports the view, then fills a
 * Scaffold with an optional top bar, an optional bottom detail and a scrolling body. When a
 * profile header is present, a nested scroll connection shared with ComponentBody shrinks a header
 * offset from 250dp to 50dp before the list itself scrolls, and the header is drawn from the
 * resulting collapse ratio. Every tap or action is forwarded as a JSONObject through runAction.
 */
package com.jaltetix.jaltetix.compose.ui.componentdetail

import android.app.Activity
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.pulltorefresh.PullToRefreshContainer
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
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
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.graphics.ColorUtils
import androidx.core.view.WindowCompat
import com.jaltetix.jaltetix.R
import com.jaltetix.jaltetix.compose.domain.model.ComponentDetailScreenItem
import com.jaltetix.jaltetix.compose.domain.model.components.ButtonModel
import com.jaltetix.jaltetix.compose.domain.model.components.ComponentModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.BottomDetailModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.CacheKey
import com.jaltetix.jaltetix.compose.domain.model.components.common.ImageModel
import com.jaltetix.jaltetix.compose.domain.model.components.common.TextModel
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.ButtonComponent
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.ComponentMapper
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.ProfileHeaderV2Component
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.common.ImageComponent
import com.jaltetix.jaltetix.compose.ui.components.apicomponents.common.TextComponent
import com.jaltetix.jaltetix.compose.ui.components.common.CommonErrorScreen
import com.jaltetix.jaltetix.compose.ui.components.common.CommonLoadingIcon
import com.jaltetix.jaltetix.compose.ui.theme.defaultDividerColor
import com.jaltetix.jaltetix.compose.ui.theme.lightShadowColor
import com.jaltetix.jaltetix.compose.ui.theme.paddingXXSmall
import org.json.JSONObject

@Composable
fun ComponentDetailScreen(
  viewModel: ComponentDetailViewModel,
  pullToRefreshState: PullToRefreshState?,
  rootPaddingValues: PaddingValues,
  loadingHeightPercentage: Float,
) {
  // The box fills the full width but only the fraction of height given by loadingHeightPercentage,
  // so 0.5 covers half the available height; the loading and error views receive the same
  // fraction.
  Box(
    modifier = Modifier.fillMaxWidth().fillMaxHeight(loadingHeightPercentage),
    contentAlignment = Alignment.TopCenter,
  ) {
    val data = viewModel.componentsState.collectAsState().value
    // Crossfade animates whenever the collected state changes, so moving from Loading to Loaded or
    // Error fades rather than swapping instantly.
    Crossfade(data, label = "") { state ->
      when (state) {
        ComponentDetailUiState.Loading -> {
          CommonLoadingIcon(loadingHeightPercentage)
        }
        is ComponentDetailUiState.Loaded ->
          ComponentContent(
            componentDetailScreenItem = state.componentDetailScreenItem,
            runAction = viewModel::runAction,
            rootPaddingValues = rootPaddingValues,
            onView = viewModel::onView,
            screenUrl = viewModel.screenUrl,
            checkComponentVisibility = viewModel::checkComponentVisibility,
          )
        is ComponentDetailUiState.Error -> {
          val errorItemModel = state.errorItemModel
          CommonErrorScreen(
            errorItemModel.errorMessage,
            errorItemModel.errorIcon,
            errorItemModel.retry,
            loadingHeightPercentage,
          )
        }
        else -> {}
      }
    }
    // The effect is composed only while refreshing; keyed on a constant, it calls reload once per
    // entry into the refreshing state and is cancelled when that state ends.
    if (pullToRefreshState?.isRefreshing == true) {
      LaunchedEffect(true) { viewModel.reload() }
    }
    // Drawn after the content so the refresh indicator sits above it at the top center.
    pullToRefreshState?.let { PullToRefreshContainer(state = it, modifier = Modifier.align(Alignment.TopCenter)) }
  }
}

@Composable
private fun ComponentContent(
  componentDetailScreenItem: ComponentDetailScreenItem,
  runAction: (JSONObject) -> Unit,
  rootPaddingValues: PaddingValues,
  onView: () -> Unit,
  screenUrl: String,
  checkComponentVisibility: (CacheKey) -> Boolean,
) {
  val view = LocalView.current
  // Keyed on Unit, this runs once each time this content enters composition, not on every
  // recomposition.
  LaunchedEffect(Unit) {
    // Requires the view's context to be an Activity; any other context makes this cast throw.
    val window = (view.context as Activity).window
    // barColor takes precedence; without it the status bar uses the screen background.
    val statusBarColor = componentDetailScreenItem.barColor?.toArgb() ?: componentDetailScreenItem.backgroundColor.toArgb()
    window.statusBarColor = statusBarColor
    val windowInsetsController = WindowCompat.getInsetsController(window, view)
    // Luminance above 0.2 turns on dark status icons: white (luminance 1.0) gives true, black
    // (0.0) gives false.
    windowInsetsController.isAppearanceLightStatusBars =
      ColorUtils.calculateLuminance(statusBarColor) > 0.2
    val isLightBackground = ColorUtils.calculateLuminance(componentDetailScreenItem.backgroundColor.toArgb()) > 0.2
    // The navigation bar is set to plain white or black by background luminance, not to the
    // background color itself.
    window.navigationBarColor = if (isLightBackground) Color.White.toArgb() else Color.Black.toArgb()
    WindowCompat.getInsetsController(window, view).isAppearanceLightNavigationBars = isLightBackground
    // Reported after the bars are styled, once per run of this effect.
    onView()
  }

  val profileHeaderModel = componentDetailScreenItem.profileHeaderV2Model
  val components = componentDetailScreenItem.components
  Scaffold(
    topBar = {
      Column {
        // Adds the root top inset inside the top bar, so it applies even when hideTopBar removes
        // the bar.
        Spacer(Modifier.height(rootPaddingValues.calculateTopPadding()))
        if (!componentDetailScreenItem.hideTopBar) {
          TopBar(
            backgroundColor = componentDetailScreenItem.backgroundColor,
            leftImage = componentDetailScreenItem.leftImage,
            leftTitle = componentDetailScreenItem.leftTitle,
            centerImage = componentDetailScreenItem.centerImage,
            centreTitle = componentDetailScreenItem.centreTitle,
            actions = componentDetailScreenItem.rightButtons,
            onClick = runAction,
          )
        }
      }
    },
    bottomBar = {
      BoxWithConstraints {
        Column {
          componentDetailScreenItem.bottomDetail?.let {
            BottomDetail(
              containerHeight = maxHeight,
              model = it,
              backgroundColor = componentDetailScreenItem.backgroundColor,
              runAction = runAction,
              screenUrl = screenUrl,
            )
          }
          Spacer(Modifier.height(rootPaddingValues.calculateBottomPadding()))
        }
      }
    },
  ) { paddingValues ->
    Column(
      modifier = Modifier.fillMaxSize().background(componentDetailScreenItem.backgroundColor).padding(paddingValues)
    ) {
      // Offsets are in pixels; with density 1, the header moves between 50 and 250 and starts
      // fully expanded at 250.
      val maxOffset = with(LocalDensity.current) { 250.dp.roundToPx().toFloat() }
      val minOffset = with(LocalDensity.current) { 50.dp.roundToPx().toFloat() }
      val offset = remember { mutableStateOf(maxOffset) }
      // Collapses the profile header before the body itself scrolls.
      val nestedScrollConnection = remember {
        object : NestedScrollConnection {
          /**
           * Only vertical movement is consumed, and the consumed amount is returned so the list
           * receives just the remainder.
           */
          override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            val previousOffset = offset.value
            // With density 1, offset 250 and a drag of -80 give 170 and consume all of it, so the
            // list stays put; at 60 a drag of -30 clamps to 50, consumes -10 and passes -20 to the
            // list.
            offset.value = (previousOffset + available.y).coerceIn(minOffset, maxOffset)
            return Offset(0f, offset.value - previousOffset)
          }
        }
      }
      // 0 means fully expanded and 1 fully collapsed; an offset of 150 between 50 and 250 gives 1
      // - 100/200 = 0.5.
      val collapseRatio =
        1f - ((offset.value - minOffset) / (maxOffset - minOffset))

      if (profileHeaderModel != null) {
        ProfileHeaderV2Component(
          profileHeaderModel,
          collapseRatio,
          runAction,
        )
      }
      if (components != null) {
        ComponentBody(
          components = components,
          connection = if (profileHeaderModel != null) nestedScrollConnection else null,
          runAction = runAction,
          screenUrl = screenUrl,
          checkComponentVisibility = checkComponentVisibility,
        )
      }
    }
  }
}

@Composable
private fun TopBar(
  backgroundColor: Color,
  leftImage: ImageModel?,
  leftTitle: TextModel?,
  centerImage: ImageModel?,
  centreTitle: TextModel?,
  actions: List<ButtonModel>?,
  onClick: (JSONObject) -> Unit,
) {
  // The top margin and background apply to the title row, and a shadow strip of fixed height is
  // drawn below it.
  Column(
    modifier =
    Modifier.fillMaxWidth()
      .background(backgroundColor)
      .padding(top = dimensionResource(R.dimen.activity_vertical_margin)),
  ) {
    Title(leftImage, leftTitle, centerImage, centreTitle, actions, onClick)
    Spacer(
      Modifier.fillMaxWidth()
        .height(dimensionResource(R.dimen.nav_bar_shadow_height))
        .background(lightShadowColor)
    )
  }
}

@Composable
private fun Title(
  leftImage: ImageModel?,
  leftTitle: TextModel?,
  centerImage: ImageModel?,
  centreTitle: TextModel?,
  actions: List<ButtonModel>?,
  onClick: (JSONObject) -> Unit,
) {
  // Title content follows a fixed precedence: a center image with a url, else a center title with
  // a value, else a start-aligned row with the left image and title.
  Box(
    modifier =
    Modifier.fillMaxWidth()
      .padding(horizontal = dimensionResource(R.dimen.activity_horizontal_margin))
  ) {
    if (centerImage?.url != null) {
      ImageComponent(
        Modifier.height(dimensionResource(R.dimen.nav_bar_image_height))
          .align(Alignment.Center),
        centerImage,
      )
    } else if (centreTitle?.value != null) {
      TextComponent(centreTitle)
    } else {
      // Aligned to the start; the left image is shown only when it has a url.
      Row(modifier = Modifier.align(Alignment.CenterStart), verticalAlignment = Alignment.Top) {
        if (leftImage?.url != null) {
          ImageComponent(
            Modifier.height(dimensionResource(R.dimen.nav_bar_image_height)),
            leftImage,
          )
        }
        TextComponent(leftTitle)
      }
    }
    // Action buttons are always placed at the end of the bar, whichever title branch was drawn.
    Row(
      modifier = Modifier.align(Alignment.CenterEnd),
      horizontalArrangement = Arrangement.spacedBy(paddingXXSmall),
      verticalAlignment = Alignment.Top,
    ) {
      // A null list leaves the row empty; each button sits in its own Box.
      actions?.forEach {
        Box { ButtonComponent(it, onClick) }
      }
    }
  }
}

/**
 * Draws nothing when model.components is null; otherwise a divider is followed by each component,
 * all sized against containerHeight, which is the height available to the bottom bar.
 */
@Composable
fun BottomDetail(
  containerHeight: Dp,
  model: BottomDetailModel,
  backgroundColor: Color,
  runAction: (JSONObject) -> Unit,
  screenUrl: String,
) {
  model.components?.let {
    Column(Modifier.fillMaxWidth().background(backgroundColor)) {
      HorizontalDivider(color = defaultDividerColor)
      it.forEach { component ->
        ComponentMapper(
          containerHeight,
          component,
          runAction = runAction,
          screenUrl = screenUrl,
        )
      }
    }
  }
}

@Composable
private fun ComponentBody(
  components: List<ComponentModel>,
  connection: NestedScrollConnection?,
  runAction: (JSONObject) -> Unit,
  screenUrl: String,
  checkComponentVisibility: (CacheKey) -> Boolean,
) {
  // The nestedScroll modifier is added only when a connection is given; otherwise the elvis
  // operator returns the modifier unchanged.
  BoxWithConstraints(
    modifier =
      Modifier.fillMaxSize()
        .run { connection?.let { nestedScroll(connection = it) } ?: this },
    contentAlignment = Alignment.TopCenter,
  ) {
    // The list state is remembered so the scroll position survives recomposition.
    LazyColumn(modifier = Modifier.fillMaxSize(), state = rememberLazyListState()) {
      // Each component receives the box's maxHeight, the height available to the body, as its
      // container height.
      items(components) { component ->
        ComponentMapper(
          containerHeight = maxHeight,
          model = component,
          runAction = runAction,
          screenUrl = screenUrl,
          checkComponentVisibility = checkComponentVisibility,
        )
      }
    }
  }
}
