/*
 * Renders a view-model-driven detail screen by collecting its component state, content, refreshing
 * flag and back-interception flag as Compose state. It crossfades between a loading icon, an error
 * screen with retry and the loaded content wrapped in a refresh box. The loaded branch hands view
 * model method references down, so nested content can run actions, reload with a new URL, trigger
 * on-view actions and check component visibility.
 */
package com.jaltetix.jaltetix.compose.base.ui.componentdetail

import androidx.activity.compose.BackHandler
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.jaltetix.jaltetix.compose.base.ui.componentdetail.components.ComponentDetailContent
import com.jaltetix.jaltetix.compose.base.ui.componentdetail.components.ComponentDetailRefreshBox
import com.jaltetix.jaltetix.compose.common.ui.components.common.CommonErrorScreen
import com.jaltetix.jaltetix.compose.common.ui.components.common.CommonLoadingIcon

@Composable
fun ComponentDetailScreen(
    viewModel: ComponentDetailViewModel,
    isRefreshEnabled: Boolean,
    rootPaddingValues: PaddingValues,
    heightFraction: Float,
) {
    // heightFraction caps the box at that share of the available height (0.5f takes half), and the
    // same fraction sizes the loading and error views.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(heightFraction),
        contentAlignment = Alignment.TopCenter
    ) {
        val componentsState = viewModel.componentsState.collectAsState()
        val contentState = viewModel.content.collectAsState()
        val refreshingState = viewModel.isRefreshingFlow.collectAsState()
        // Only the component state is the crossfade key, so changes to content or the refreshing
        // flag recompose the loaded branch in place without a fade.
        Crossfade(
            targetState = componentsState.value,
            label = "",
        ) { screenState ->
            when (screenState) {
                ComponentDetailUiState.Loading -> {
                    CommonLoadingIcon(heightFraction)
                }

                is ComponentDetailUiState.Loaded -> {
                    // Pull-to-refresh works only when isRefreshEnabled is true, and the indicator
                    // follows the view model's refreshing flow.
                    ComponentDetailRefreshBox(
                        usePullToRefresh = isRefreshEnabled,
                        reload = viewModel::reload,
                        isRefreshing = refreshingState.value
                    ) {
                        ComponentDetailContent(
                            componentDetailScreenItem = screenState.componentDetailScreenItem,
                            content = contentState.value,
                            runAction = viewModel::runAction,
                            reloadWithUrl = viewModel::reloadNewUrl,
                            rootPaddingValues = rootPaddingValues,
                            triggerOnViewActions = viewModel::triggerOnViewActions,
                            currentUrl = viewModel.screenUrl,
                            checkComponentVisibility = viewModel::checkComponentVisibility,
                        )
                    }
                }

                is ComponentDetailUiState.Error -> {
                    val errorItem = screenState.errorItemModel
                    CommonErrorScreen(
                        errorItem.errorMessage,
                        errorItem.errorIcon,
                        errorItem.retry,
                        heightFraction,
                    )
                }
            }
        }
    }
    val interceptBackPress = viewModel.interceptBackPressFlow.collectAsState()
    // While the flag is false, back behaves as usual; while true, a back press runs the close
    // actions instead.
    BackHandler(enabled = interceptBackPress.value) {
        viewModel.executeOnCloseActions()
    }
}
